/*
 * Resolves resource ids by name from the context's own package at runtime, and reads the screen
 * size in pixels from that context's display metrics.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.eltator.gamesdk.net.status.TwBaseInfo;

public class TwUtils {

    /**
     * 按名字查找游戏包中的资源 id，通过 TwBaseInfo.gContext
     */
    public static int addRInfo(String type, String name) {
        // Uses the global context, so TwBaseInfo.gContext must be set first, as
        // GameActivity.onCreate does; otherwise getResources is called on null.
        return addRInfo(TwBaseInfo.gContext, type, name);
    }

    /**
     * 按名字查找资源 id，type 如 layout、id、drawable
     */
    public static int addRInfo(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
