package com.eltator.gamesdk.net.http;

/**
 * http 请求结果的回调类型
 */
public interface Callback<T> {
}
