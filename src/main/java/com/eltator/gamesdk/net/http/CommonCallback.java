package com.eltator.gamesdk.net.http;

import android.text.TextUtils;

/**
 * 所有http请求统一回调的基类
 */
public abstract class CommonCallback {


    /**
     * 请求成功
     *
     * @param json
     * @param url       请求地址
     * @param parameter 请求参数
     */
    public abstract void onSuccess(String json, String url, String parameter);

    /**
     * 请求失败
     *
     * @param code
     * @param errInfo
     * @param url
     * @param parameter
     * @param json
     */
    public abstract void onFail(int code, String errInfo, String url, String parameter, String json);

    /**
     * An empty or null body is reported as failure code -10000 with an empty json argument, so
     * onSuccess only ever receives non-empty text.
     */
    public void onAfter(String json, TwHttpRequest twHttpRequest) {
        if (!TextUtils.isEmpty(json)) {
            onSuccess(json, twHttpRequest.url, twHttpRequest.mParameters);
        } else {
            onFail(-10000, "json is null " + json, twHttpRequest.url, twHttpRequest.mParameters, "");
        }
    }

}
