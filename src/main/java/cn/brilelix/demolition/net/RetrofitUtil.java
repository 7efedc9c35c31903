/*
 * Builds a Retrofit client for Constants.HOST_API with a Gson converter. Options are set through
 * chained setters that return this, and they take effect only when setRetrofit is called
 * afterwards, which assembles an OkHttpClient from them. When interception is switched on, each
 * request goes through the registered listener if one is set and otherwise proceeds unchanged.
 */
package cn.brilelix.demolition.net;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {

    private boolean isInterceptor;
    private OkHttpClient.Builder builder;
    private int mConnectTimeout;
    private int mReadTimeout;
    /**
     * Read on every intercepted request rather than when setRetrofit runs, so a listener
     * registered later still applies to clients already built.
     */
    private IInterceptorListener mInterceptorListener;
    private Retrofit retrofit;

    /**
     * 定义一个拦截器的接口
     */
    public interface IInterceptorListener {
        /**
         * Implementations must return a Response, normally by calling chain.proceed with the
         * original request or a changed one.
         */
        Response setResponse(Interceptor.Chain chain) throws IOException;

    }

    /**
     * 绑定拦截器的接口
     *
     * @param interceptorListener
     * @return
     */
    public RetrofitUtil addIInterceptorListener(IInterceptorListener interceptorListener) {
        this.mInterceptorListener = interceptorListener;
        return this;
    }

    /**
     * 日期转化处理
     */
    private final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    //过滤字段的名字
                    return true;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    //过滤掉的类名
                    return false;
                }
            }).create();


    /**
     * 创建Retrofit
     *
     * @return
     */
    public Retrofit setRetrofit() {


        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                if (mInterceptorListener != null)
                    return mInterceptorListener.setResponse(chain);
                else
                    return chain.proceed(chain.request());
            }
        };

        // The builder is kept in the field, so a later setRetrofit starts from it with any
        // interceptors added by earlier calls still present.
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }

        // Zero means unset and leaves OkHttp's default; values are in milliseconds, e.g. 15000 is
        // 15 seconds.
        if (mConnectTimeout != 0) {
            builder.connectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS);
        }

        if (mReadTimeout != 0) {
            builder.readTimeout(mReadTimeout, TimeUnit.MILLISECONDS);
        }

        // Without setInterceptor(true), the listener is never consulted.
        if (isInterceptor) {
            builder.addInterceptor(interceptor);
        }

        OkHttpClient client = builder.build();

        // 改造客户端
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.HOST_API)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        // HOST_API ends with a slash, as Retrofit's baseUrl requires; Api methods that take an
        // @Url with a full address bypass it.
        return retrofit;
    }

    /**
     * 设置是否启用拦截器
     *
     * @param isInterceptor
     * @return
     */
    public RetrofitUtil setInterceptor(boolean isInterceptor) {
        this.isInterceptor = isInterceptor;
        return this;
    }

    /**
     * 设置读超时
     *
     * @param readTimeout
     * @return
     */
    public RetrofitUtil setReadTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
        return this;
    }

    /**
     * 连接超时
     *
     * @param connectTimeout
     * @return
     */
    public RetrofitUtil setConnectTimeout(int connectTimeout) {
        this.mConnectTimeout = connectTimeout;
        return this;
    }

    /**
     * 设置可自定义builder用于扩展
     *
     * @param builder
     * @return
     */
    public RetrofitUtil setBuilder(OkHttpClient.Builder builder) {
        // The timeouts and interceptor are applied on top of this builder's own settings in
        // setRetrofit.
        this.builder = builder;
        return this;
    }
}
