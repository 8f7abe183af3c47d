/*
 * Declares a Retrofit service whose methods all take their target through @Url and return a raw
 * ResponseBody for the caller to parse. RetrofitRequest builds it against its base URL. The
 * methods differ only in how they send data: form fields from a map, a Cookie or User header, or a
 * prebuilt body sent with fixed headers.
 */
package com.xl.ShuiYuYuan.network;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@Url String url, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@Url String url, @Header("Cookie") String cookie, @FieldMap Map<String, Object> map);

    @GET
    Call<ResponseBody> get(@Url String url);

    /**
     * The value is sent in a header named User; RetrofitRequest.getWithUserAgent passes its
     * userAgent argument here.
     */
    @GET
    Call<ResponseBody> getWithUserAgent(@Url String url, @Header("User") String username);

    @GET
    Call<ResponseBody> get(@Url String url, @Header("Cookie") String cookie);

    @Headers({"x-app-token:YOUR_APP_TOKEN"})
    @POST
    Call<ResponseBody> postBjxHb(@Url String url, @Body RequestBody requestBody);

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST
    Call<ResponseBody> postSzData(@Url String url, @Body RequestBody requestBody);
}
