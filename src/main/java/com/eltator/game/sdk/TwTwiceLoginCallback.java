/*
 * Holds empty success and failure hooks that a subclass can override.
 */
package com.eltator.game.sdk;

public class TwTwiceLoginCallback {

    public void onAuthSuccess() {
    }

    public void onAuthFail() {
    }
}
