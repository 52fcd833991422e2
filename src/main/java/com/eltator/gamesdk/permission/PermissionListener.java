/*
 * PermissionManager calls this once the full permission list is granted.
 */
package com.eltator.gamesdk.permission;

public interface PermissionListener {
    /**
     * 所有运行时权限都已获取
     */
    void onAllPermissionGranted();
}
