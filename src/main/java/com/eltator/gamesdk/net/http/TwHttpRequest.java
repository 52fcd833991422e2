package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.net.HttpUtility;

/**
 * 一次 http 请求：地址、参数（已编码的 a=1&b=2 形式）和请求方式
 */
public class TwHttpRequest {
    public String url;
    /**
     * Sent as given, with no further encoding. GET appends it after "?" in the url, and POST sends
     * the same bytes as a form body.
     */
    public String mParameters;
    public HttpUtility.HttpMethod method;
}
