/*
 * Sends one HTTP request per instance and hands the outcome to a callback. Each instance holds a
 * URL and a parameter map, and its constructor builds an OkHttp client with 8-second connect, read
 * and write timeouts, then a Retrofit ApiService stored in the shared static field. Every send
 * method enqueues an ApiService call and sends responses through getData: a non-2xx status or a
 * missing body leads to onError, and otherwise the body text goes to onSuccess. Transport failures
 * call onError and show a toast. postGetCookie applies the same checks but also passes back the
 * Set-Cookie header.
 */
package com.xl.ShuiYuYuan.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Builder for one request: create(url), chain add(key, value), then call one send method. The
 * callbacks are delivered on the main thread, as Retrofit does on Android, on any host.
 */
public class RetrofitRequest {
    private static final String TAG = "RetrofitRequest";
    /**
     * Because this field is static, each new RetrofitRequest replaces it. Every instance therefore
     * uses the service built last, which has the same configuration as any other.
     */
    private static ApiService apiService;
    private String url;
    private Map<String, Object> params;

    private RetrofitRequest(String url) {
        this.url = url;
        params = new HashMap<>(0);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .writeTimeout(8, TimeUnit.SECONDS).build();
        // The base URL only matters for relative urls; an absolute @Url replaces its scheme and
        // host.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://way.jd.com/").client(okHttpClient)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        apiService = retrofit.create(ApiService.class);
    }

    public static RetrofitRequest create(String url) {
        return new RetrofitRequest(url);
    }

    /**
     * A later add with the same key overwrites the earlier value. The map is sent by both post
     * methods, postBjxHb and postGetCookie; get, getWithUserAgent and postSz only log it.
     */
    public RetrofitRequest add(String key, Object value) {
        params.put(key, value);
        return this;
    }


    public void get(RequestCallBack<String> callBack) {
        // Only the URL is sent, so any query parameters must already be part of url.
        Call<ResponseBody> call = apiService.get(url);
        Log.e(TAG, "get: 发送请求: \n url： " + url + "\nparams: " + JSON.toJSONString(params));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                getData(response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onError();
                ToastUtils.show("网络错误: " + t.getMessage());
            }
        });
    }

    public void getWithUserAgent(String userAgent, RequestCallBack<String> callBack) {
        Call<ResponseBody> call = apiService.getWithUserAgent(url, userAgent);
        Log.e(TAG, "getWithUserAgent: 发送请求: \n url： " + url + "\nparams: " + JSON.toJSONString(params));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                getData(response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onError();
                ToastUtils.show("网络错误: " + t.getMessage());
            }
        });
    }

    public void post(RequestCallBack<String> callBack) {
        Call<ResponseBody> call = apiService.post(url, params);
        Log.e(TAG, "post: 发送请求: \n url： " + url + "\nparams: " + JSON.toJSONString(params));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                getData(response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onError();
                ToastUtils.show("网络错误: " + t.getMessage());
            }
        });
    }

    public void postBjxHb(RequestCallBack<String> callBack) {
        // The params map is serialized by fastjson into the JSON body, so add("a", 1) yields
        // {"a":1}.
        final MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        Call<ResponseBody> call = apiService.postBjxHb(url, RequestBody.create(mediaType, JSON.toJSONString(params)));
        Log.e(TAG, "postBjxHb: 发送请求: \n url： " + url + "\nparams: " + JSON.toJSONString(params));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                getData(response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onError();
                ToastUtils.show("网络错误: " + t.getMessage());
            }
        });
    }

    public void postSz(RequestCallBack<String> callBack) {
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        // The form body is a fixed string, and values given to add() do not reach this request.
        RequestBody requestBody = RequestBody.create(mediaType, "PageSize=60&action=getRealDatas&PageIndex=1");
        Call<ResponseBody> call = apiService.postSzData(url, requestBody);
        Log.e(TAG, "postSz: 发送请求: \n url： " + url + "\nparams: " + JSON.toJSONString(params));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                getData(response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onError();
                ToastUtils.show("网络错误: " + t.getMessage());
            }
        });
    }

    public void post(String cookie, RequestCallBack<String> callBack) {
        // Same as post(callBack), but with a Cookie header, such as the value returned by
        // postGetCookie.
        Call<ResponseBody> call = apiService.post(url, cookie, params);
        Log.e(TAG, "postWithCookie:发送请求: \n url： " + url + "\nparams: " + JSON.toJSONString(params));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                getData(response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onError();
                ToastUtils.show("网络错误: " + t.getMessage());
            }
        });
    }

    /**
     * body.string() reads the whole body and closes it, so it can be read only once, and it
     * decodes with the charset from Content-Type or UTF-8. An IOException shows a toast and calls
     * onError. Any other exception, including one thrown inside onSuccess itself, is printed and
     * shown in a toast without calling onError.
     */
    private void getData(Response<ResponseBody> response, RequestCallBack<String> callBack) {
        if (!response.isSuccessful()) {
            callBack.onError();
            return;
        }
        ResponseBody body = response.body();
        if (body == null) {
            callBack.onError();
            return;
        }
        try {
            callBack.onSuccess(body.string());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show("网络错误: " + e.getMessage());
            callBack.onError();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("加载失败: " + e.getMessage());
        }
    }


    public void postGetCookie(GetCookieCallBack callBack) {
        Call<ResponseBody> call = apiService.post(url, params);
        Log.e(TAG, "postGetCookie发送请求: \n url： " + url + "\nparams: " + JSON.toJSONString(params));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    callBack.onError();
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    callBack.onError();
                    return;
                }
                try {
                    // OkHttp returns the last Set-Cookie value when the response has several, and
                    // null when it has none, so the cookie passed to onSuccess may be null.
                    String cookie = response.headers().get("Set-Cookie");
                    String string = body.string();
                    Log.e(TAG, "收到数据: " + string);
                    callBack.onSuccess(string, cookie);
                } catch (IOException e) {
                    e.printStackTrace();
                    callBack.onError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onError();
                ToastUtils.show("网络错误: " + t.getMessage());
            }
        });
    }

    /**
     * s is the response body text; cookie is the Set-Cookie header value or null.
     */
    public interface GetCookieCallBack {
        void onSuccess(String s, String cookie);

        void onError();
    }
}
