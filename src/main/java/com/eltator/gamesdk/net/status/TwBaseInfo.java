package com.eltator.gamesdk.net.status;

import android.content.Context;

/**
 * The game sets gContext in its onCreate. Until then, TwUtils.addRInfo(type, name) fails on a null
 * context.
 */
public class TwBaseInfo {
    /**
     * 游戏的 Activity，游戏在使用 SDK 之前设置
     */
    public static Context gContext;
}
