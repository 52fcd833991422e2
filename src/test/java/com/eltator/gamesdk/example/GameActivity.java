/*
 * Example host activity showing how a game wires the SDK into its lifecycle. It sets the global
 * context, starts the permission requests, and starts the float view once the window has focus. It
 * also forwards resume, pause, destroy, permission results and activity results to the SDK
 * managers.
 */
package com.eltator.gamesdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.eltator.gamesdk.floatView.TwFloatViewManager;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.permission.PermissionListener;
import com.eltator.gamesdk.permission.PermissionManager;

/**
 * 游戏的 Activity：接入 SDK 的示例（README 中引用）
 */
public class GameActivity extends Activity implements PermissionListener {
    private boolean mFloatStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must happen before any SDK code resolves resources through TwUtils.addRInfo without an
        // explicit context.
        TwBaseInfo.gContext = this;
        setContentView(new FrameLayout(this)); // 游戏自己的画面
        // init runs before the check; as the permission tests show, the check then requests the
        // first missing permission with request code 1.
        PermissionManager.getDefault().init(this);
        PermissionManager.getDefault().isNeedrequestPermissons(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 悬浮窗是 PopupWindow，需要 Activity 的窗口已经附着
        if (hasFocus && !mFloatStarted) {
            // The flag starts the float view only on the first focus gain, not each time focus
            // returns.
            mFloatStarted = true;
            TwFloatViewManager.getInstance().startFloatView(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TwFloatViewManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TwFloatViewManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        // Both managers are released while the activity is still valid, before the superclass
        // finishes destroying it.
        TwFloatViewManager.getInstance().onDestroyFloatView();
        PermissionManager.getDefault().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passing this as the listener makes onAllPermissionGranted run when the whole chain is
        // granted.
        PermissionManager.getDefault().onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the manager re-check the grants on return from the settings page it opened.
        PermissionManager.getDefault().onActivityForResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onAllPermissionGranted() {
        // 权限都已获取，游戏继续
    }
}
