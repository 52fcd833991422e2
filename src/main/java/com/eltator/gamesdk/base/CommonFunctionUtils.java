/*
 * Reports the running device's Android API level, such as 28 on Android 9.
 */
package com.eltator.gamesdk.base;

import android.app.Activity;
import android.os.Build;

public class CommonFunctionUtils {

    /**
     * 设备的 API 版本
     */
    public static int getAPIVersion(Activity activity) {
        return Build.VERSION.SDK_INT;
    }
}
