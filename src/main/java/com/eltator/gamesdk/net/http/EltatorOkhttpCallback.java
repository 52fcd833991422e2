/*
 * Turns OkHttp's background-thread callbacks into main-thread onSuccess and onFail calls: each
 * outcome becomes a Message with a status in arg1 and a string in obj. The Message is posted to a
 * main-looper Handler, which calls onSuccess when arg1 is 1 and onFail otherwise, passing arg1 as
 * the code.
 */
package com.eltator.gamesdk.net.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class EltatorOkhttpCallback implements okhttp3.Callback {

    public abstract void onSuccess(String json);
    public abstract void onFail(String msg, int code);

    /**
     * Messages are handled on the main thread, so subclasses can update UI in either callback.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.arg1 == 1){
                onSuccess((String) msg.obj);
            }else{
                onFail((String) msg.obj,msg.arg1);
            }

        }
    };

    @Override
    public void onFailure(Call call, IOException e) {
        Message message = Message.obtain();
        message.obj = e.getMessage();
        // Status 0 marks a transport failure where no HTTP response arrived.
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Message msg = Message.obtain();
        try {
            if (response.code() == 200) {
                if (response != null && response.isSuccessful() && response.body() != null) {
                    msg.obj = response.body().string();
                    msg.arg1 = 1;


                } else {
                    msg.obj = "response.body() is null";
                    msg.arg1 = 301;

                }
            } else {
                if (response != null && response.body() != null) {
                    msg.obj = response.body().string();
                } else {
                    msg.obj = "response.body() is null";
                }
                // A non-200 status is passed through as the fail code; for example, 404 reaches
                // onFail with code 404 and the error body text.
                msg.arg1 = response.code();
            }

        } catch (Exception e) {

            msg.obj = e.getMessage();
            // 303 marks an exception while reading the body; 301 above marks a 200 with no body.
            msg.arg1 = 303;

        }
        handler.sendMessage(msg);
    }



}
