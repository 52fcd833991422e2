/*
 * The account dialog calls this when its logout button is tapped.
 */
package com.eltator.gamesdk.dialog.callback;

public interface LogOutListern {
    /**
     * 退出登录
     */
    void logOut();
}
