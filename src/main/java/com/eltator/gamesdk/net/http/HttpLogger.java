package com.eltator.gamesdk.net.http;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttp自定义日志输出类
 */
class HttpLogger implements HttpLoggingInterceptor.Logger {

    /**
     * Collects the lines of one exchange; each request's start line ("--> GET", "--> POST" ...)
     * clears it.
     */
    private StringBuilder mMessage = new StringBuilder();

    @Override
    public void log(String message) {
        Log.i("eltator", message);
        // 请求或者响应开始
        if (!TextUtils.isEmpty(message)) {
            // Every request start line resets the buffer; its "--> END" line does not.
            if (message.startsWith("--> ") && !message.startsWith("--> END")) {
                mMessage.setLength(0);
            }
            // 以{}或者[]形式的说明是响应结果的json数据
            if ((message.startsWith("{") && message.endsWith("}")) || (message.startsWith("[") && message.endsWith("]"))) {
            }
            // Every non-empty line is stored with a trailing newline, whatever branch it matched.
            mMessage.append(message.concat("\n"));
            // 响应结束
            if (message.startsWith("<-- END HTTP")) {

            }
        }
    }
}
