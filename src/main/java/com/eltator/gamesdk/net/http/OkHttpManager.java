/*
 * Keeps one shared OkHttp client, with 10-second limits and body-level logging, plus a fixed
 * header set built once at construction. It sends TwHttpRequest objects asynchronously. netWork
 * routes by the request's method either to a form-encoded POST or to a GET with the parameters
 * appended to the URL. Results go to the caller's okhttp3.Callback on OkHttp's threads.
 * Construction reads TwBaseInfo.gContext, which must already hold an Activity.
 */
package com.eltator.gamesdk.net.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.webkit.WebSettings;

import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.net.HttpUtility;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络连接工具
 */
@SuppressLint("NewApi")
public class OkHttpManager {

    private String TAG = "eltator";

    public OkHttpClient mOkHttpClient;

    private Headers mHeaders;
    private Callback<?> callback;

    public static volatile OkHttpManager instance;
    public static OkHttpManager getInstance(){

        // The null check is repeated inside the lock, so only one thread builds the client.
        if(instance == null){
            synchronized(OkHttpManager.class){
                if(instance == null) instance = new OkHttpManager();
            }
        }
        return instance;
    }
    public OkHttpManager(){

        initOkhttp();
    }

    public void initOkhttp() {

        // callTimeout bounds the whole call at 10 seconds, in addition to the separate connect,
        // read and write limits.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .callTimeout(10000, TimeUnit.MILLISECONDS)
                .addInterceptor(new HttpLoggingInterceptor(new HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY))
                .build();
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("Accept-Charset", "utf8");
        headerBuilder.add("Accept-Encoding", "utf8");
        headerBuilder.add("Accept", "utf8");
        headerBuilder.add("Content-Type", "utf8");
        headerBuilder.add("Cache-Control", "no-cache");
        headerBuilder.add("Pragma", "no-cache");
        // Above API 17 the WebView default user agent is used with a JXTW suffix; older versions
        // get a fixed user agent string with the same suffix.
        if (CommonFunctionUtils.getAPIVersion((Activity) TwBaseInfo.gContext) > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            headerBuilder.add("User-Agent",
                    WebSettings.getDefaultUserAgent(TwBaseInfo.gContext)
                            + "; JXTW");
        } else {
            headerBuilder
                    .add("User-Agent",
                            "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; JXTW");
        }
        mHeaders = headerBuilder.build();
    }

    public void netWork(TwHttpRequest request,okhttp3.Callback okcallback) {

        // Methods other than GET and POST are ignored, and the callback is not invoked for them.
        if (request.method == HttpUtility.HttpMethod.GET) {
            getNetWork(request,okcallback);
        } else if (request.method == HttpUtility.HttpMethod.POST) {
            postNetWork(request,okcallback);
        }
    }
    public void postNetWork(TwHttpRequest request,okhttp3.Callback okcallback) {
        Request.Builder requestBuild = new Request.Builder();
        requestBuild.url(request.url).headers(mHeaders);
        // mParameters must already be form-encoded text such as a=1&b=2; it is sent as the request
        // body as is.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), request.mParameters);
        requestBuild.method("POST", requestBody);
        Request req = requestBuild.build();

        Call okhttpCall = mOkHttpClient.newCall( req);
        okhttpCall.enqueue(okcallback);

    }

    public void getNetWork(TwHttpRequest request, okhttp3.Callback okcallback) {
        // For url U and mParameters a=1&b=2 the request goes to U?a=1&b=2; unlike POST, the shared
        // headers are not attached here.
        String url = request.url + "?" + request.mParameters;
        Request req = new Request.Builder()
                .url(url)
                .build();
        Call call = mOkHttpClient.newCall(req);
        call.enqueue(okcallback);
    }


}
