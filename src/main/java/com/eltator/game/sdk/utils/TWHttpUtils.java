/*
 * Reads a boolean meta-data flag from the app manifest's application entry, giving false when the
 * package lookup fails or the flag is absent.
 */
package com.eltator.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class TWHttpUtils {

    /**
     * 读取 AndroidManifest.xml 中 application 下的 meta-data 布尔值，没有时为 false
     */
    public static boolean getBooleanFromMateData(Context context, String name) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data, so it is checked before
            // reading the key.
            return appInfo.metaData != null && appInfo.metaData.getBoolean(name, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
