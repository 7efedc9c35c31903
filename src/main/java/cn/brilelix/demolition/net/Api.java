package cn.brilelix.demolition.net;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface Api {
    /**
     * post String类型 方法
     *
     * @param url
     * @param fields
     * @return
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> subFieldMap(@Url String url, @FieldMap Map<String, Object> fields);

    /**
     * GET URL进行传参
     *
     * @param url
     * @return
     */
    @GET
    Call<ResponseBody> getNoField(@Url String url);

    /**
     * 分页
     * @param url
     * @param pageSize
     * @param pageIndex
     * @return
     */
    @GET
    Call<ResponseBody> getNoFieldPages(@Url String url, @Query("pageSize") int pageSize, @Query("pageIndex") long pageIndex);

    /**
     * 下载进度
     * @param fileUrl
     * @return
     */
    @Headers("Accept-Encoding: identity")
    @GET
    Call<ResponseBody> getFileLength(@Url String fileUrl);

    /**
     * 图片上传 RequestBody
     * @param url
     * @param maps
     * @param file
     * @return
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadFileWithRequestBody(@Url String url, @PartMap Map<String, RequestBody> maps, @Part MultipartBody.Part file);

    /**
     * 图片上传 PartMap
     * @param url
     * @param maps
     * @param file
     * @return
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadFileWithPartMap(@Url String url, @PartMap Map<String, RequestBody> maps, @Part MultipartBody.Part file);

    /**
     * 图片上传 token,PeopleID,classID
     * @param url
     * @param maps
     * @param
     * @return
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadFileWith3Param(@Url String url, @PartMap Map<String, RequestBody> maps, @Part("token") RequestBody token, @Part("PeopleID") RequestBody PeopleID, @Part("classID") RequestBody classID);

    /**
     * 注册
     * @param url
     * @param maps
     * @param
     * @return
     */
    @Multipart
    @POST
    Call<ResponseBody> registerUser(@Url String url, @PartMap Map<String, RequestBody> maps,  @Part("caseType") RequestBody caseType);


}
