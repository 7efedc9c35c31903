/*
 * Synchronous HTTP helpers over Retrofit. Each call creates the Api service from the given
 * Retrofit instance and runs one request with execute(), which blocks the calling thread. It
 * returns the body as a string, a stream or a length. Failures are logged and become null, or 0
 * for lengths, rather than being thrown; the postMultiPic overload that takes a parameter map can
 * return INTERRUPTED instead. getByFieldMap builds a query string and hands it to getNoField,
 * while the upload methods wrap files and fields as RequestBody parts.
 */
package cn.brilelix.demolition.net.util;

import android.net.Uri;

import cn.brilelix.demolition.net.Api;
import cn.brilelix.demolition.util.Loger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

public class NetHelper {

    public static final String TAG = "cn.brilelix.demolition.net.util.NetHelper";
    /**
     * Result strings; of these, only INTERRUPTED is returned by a method in this class, through
     * interruptdIO.
     */
    public static final String INTERRUPTED="interrupted";
    public static final String ERROR="error";
    public static final String EMPTY="empty";
    public static final String OK="ok";

    /**
     * Returns 0 on I/O failure or when the reply gives no Content-Length.
     */
    public static long getFileLength(String url,Retrofit retrofit){
        // The length comes only from the header and no body is read. A non-numeric header value
        // also falls into the NumberFormatException branch and gives 0.
        Api downService = retrofit.create(Api.class);
        Response<ResponseBody> response = null;
        try {
            response = downService.getFileLength(url).execute();
            String lengthStr = response.headers().get("Content-Length");
            return Long.parseLong(lengthStr);
        } catch (IOException | NumberFormatException e) {
        e.printStackTrace();
        Loger.e("io is exception-->>"+e.getMessage());
        }
        return 0l;
    }

    /**
     * @function 普通get请求（不带后缀）
     * @param url 不带后缀的地址
     * @return 响应体结果
     */
    public static String getNoField(String url,Retrofit retrofit){
        Api downService = retrofit.create(Api.class);
        Response<ResponseBody> response = null;
        String resultStr = null;
        try {
            response = downService.getNoField(url).execute();
            // Retrofit gives a null body for non-2xx replies, so those end as null. string() reads
            // the whole body into memory, and the close afterwards releases the connection.
            if (response.body() != null) {
                resultStr = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Loger.e("io is exception-->>"+e.getMessage());
        }
        return resultStr;
    }

    /**
     * @function 普通get分页请求
     * @param url 不带后缀的地址
     * @return 响应体结果
     */
    public static String getNoFieldPages(String url,Retrofit retrofit,int pageIndex,long pageSize){
        Api downService = retrofit.create(Api.class);
        Response<ResponseBody> response = null;
        String resultStr = null;
        try {
            // pageSize is cast to int and passed before pageIndex; sizes above Integer.MAX_VALUE
            // wrap around when cast.
            response = downService.getNoFieldPages(url,(int) pageSize,pageIndex).execute();
            if (response.body() != null) {
                resultStr = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            Loger.e("io is exception-->>"+e.getMessage());
        }
        return resultStr;
    }

    /**
     * Values are percent-encoded (UTF-8). A null value becomes "key=".
     */
    public static String getByFieldMap(String url, Retrofit retrofit, Map<String,Object> fieldMap){
        // Builds url?k1=v1&k2=v2 in the map's iteration order, with keys appended unencoded. For
        // example, url "a" with {q="x y"} gives "a?q=x%20y&", and the trailing "&" is then
        // dropped.
        StringBuilder fields = new StringBuilder();
        fields.append(url);
        fields.append("?");
        for (Map.Entry<String, Object> entry : fieldMap.entrySet()) {
            fields.append(entry.getKey());
            fields.append("=");
            if(entry.getValue() == null){
                fields.append("");
            }else{
                fields.append(Uri.encode(String.valueOf(entry.getValue())));
            }
            fields.append("&");
        }
        // Removes the last "&"; with an empty map it removes the "?" instead, leaving just the
        // url.
        fields.deleteCharAt(fields.length() - 1);
        // Logs the full request URL, values included.
        Loger.e(fields);
        return getNoField(fields.toString(), retrofit);
    }


    public static String postByFieldMap(String url, Retrofit retrofit, Map<String,Object> fieldMap){
        // Copies into a new map with nulls replaced by "", so the caller's map is left unchanged.
        Map<String,Object> fields = new HashMap<String,Object>();
        for(Map.Entry<String,Object> entry :fieldMap.entrySet()){
            if(entry.getValue()==null){
                fields.put(entry.getKey(), "");
            }else {
                fields.put(entry.getKey(), entry.getValue());
            }
        }
        Api downService = retrofit.create(Api.class);
        Response<ResponseBody> response = null;
        String resultStr = null;
        try {
            response = downService.subFieldMap(url,fields).execute();
            if (response.body() != null) {
                resultStr = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            Loger.e("io is exception-->>"+e.getMessage());
        }
        return resultStr;
    }

    public static String postMutiFileByFieldMap(String url, Retrofit retrofit, Map<String,Object> fieldMap){
        // Same copy-and-send path as postByFieldMap, through the same subFieldMap request.
        Map<String,Object> fields = new HashMap<String,Object>();
        for(Map.Entry<String,Object> entry :fieldMap.entrySet()){
            if(entry.getValue()==null){
                fields.put(entry.getKey(), "");
            }else {
                fields.put(entry.getKey(), entry.getValue());
            }
        }
        Api downService = retrofit.create(Api.class);
        Response<ResponseBody> response = null;
        String resultStr = null;
        try {
            response = downService.subFieldMap(url,fields).execute();
            if (response.body() != null) {
                resultStr = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            Loger.e("io is exception-->>"+e.getMessage());
        }
        return resultStr;
    }
    /**上传图片*/
    public static String postMultiPic(String url,Retrofit retrofit, List<File> files){
        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
        for(File  file : files){
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            // The key carries quote characters so that, once placed in a quoted form-data name,
            // the part reads name Filedata with this file's filename. Files with the same name
            // share a key, and the later file replaces the earlier one.
            params.put("Filedata\"; filename=\"" + file.getName(), requestBody);
        }
        Api downService = retrofit.create(Api.class);
        Response<ResponseBody> response = null;
        String resultStr = null;
        try {
            // Sent with the images as a part with no media type and a fixed value; the next
            // overload takes this value from its name argument.
            RequestBody caseType = RequestBody.create(null, "PartyVisit");
            response = downService.registerUser(url,params,caseType).execute();
            if (response.body() != null) {
                resultStr = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            Loger.e("io is exception-->>" + e.getMessage());

        }
        return resultStr;
    }
    /**上传图片*/
    public static String postMultiPic(String url,Retrofit retrofit, List<File> files,String name){
        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
        for(File  file : files){
            // Same image parts as the overload above; only the extra part differs.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            params.put("Filedata\"; filename=\"" + file.getName(), requestBody);
        }
        Api downService = retrofit.create(Api.class);
        Response<ResponseBody> response = null;
        String resultStr = null;
        try {
            RequestBody caseType = RequestBody.create(null, name);
            response = downService.registerUser(url,params,caseType).execute();
            if (response.body() != null) {
                resultStr = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            Loger.e("io is exception-->>" + e.getMessage());

        }
        return resultStr;
    }

    public static String postMultipartByMap(String url, Retrofit retrofit,Map<String,Object> fieldNameValue,String filePath){
        // Every field becomes a text/plain part, and null values are sent as empty text.
        MediaType textType = MediaType.parse("text/plain");
        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
        for(Map.Entry<String,Object> entry :fieldNameValue.entrySet()){
            if(entry.getValue()==null){
                params.put(entry.getKey(),RequestBody.create(textType, ""));
            }else {
                params.put(entry.getKey(), RequestBody.create(
                        textType, entry.getValue().toString()));
            }
        }
        String resultStr = null;
        File file = new File(filePath);
        // The file is read only when the request is written, so a missing path shows up as an
        // IOException during execute and the method returns null.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        // Sent as one part named Filedata, using the file's own name as its filename.
        MultipartBody.Part part = MultipartBody.Part.createFormData("Filedata", file.getName(), fileBody);
        Api downService = retrofit.create(Api.class);
        Response<ResponseBody> response;
        try {
            response = downService.uploadFileWithRequestBody(url,params,part).execute();
            if (response.body() != null) {
                resultStr = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            Loger.e("io is exception-->>" + e.getMessage());

        }
        return resultStr;
    }
    /**上传图片和其他参数 */
    public static String postMultiPic(String url,Retrofit retrofit, List<File> files,Map<String,Object> paramMap){
        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
        for(File  file : files){
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            params.put("Filedata\"; filename=\"" + file.getName(), requestBody);
        }
        Api downService = retrofit.create(Api.class);
        Response<ResponseBody> response = null;
        String resultStr = null;
        try {
            // token, peopleID and classID must all be present and non-null; a missing one throws
            // NullPointerException, which the IOException handler does not catch.
            RequestBody token = RequestBody.create(null, paramMap.get("token").toString());
            RequestBody peopleID = RequestBody.create(null,paramMap.get("peopleID").toString());
            RequestBody classID = RequestBody.create(null,paramMap.get("classID").toString());
            response = downService.uploadFileWith3Param(url,params,token,peopleID,classID).execute();
            if (response.body() != null) {
                resultStr = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            Loger.e("io is exception-->>" + e.getMessage());
            // Here a failure can yield INTERRUPTED instead of null.
            return interruptdIO(e);
        }
        return resultStr;
    }
    /**获取二进制流*/
    public static InputStream getFileStream(String url, Retrofit retrofit){
        Api downService = retrofit.create(Api.class);
        Response<ResponseBody> response = null;
        InputStream stream = null;
        try {
            response = downService.getNoField(url).execute();
            // Only 2xx replies give a stream; any other reply, or an I/O failure, gives null.
            if(response!=null&&response.isSuccessful()){
                // the caller reads and closes the stream
                stream=response.body().byteStream();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Loger.e("io is exception-->>"+e.getMessage());
        }
        return stream;
    }
    private static String interruptdIO(IOException e){
        // Compares simple class names, so only an exception whose class is named exactly
        // InterruptedIOException matches. Subclasses such as SocketTimeoutException have other
        // names and give null.
        return InterruptedIOException.class.getSimpleName().equals(e.getClass().getSimpleName())?INTERRUPTED:null;
    }


}
