/*
 * Robolectric tests of PermissionManager's one-at-a-time permission flow inside GameActivity,
 * whose onCreate has already asked for the first permission with request code 1. Results are fed
 * by calling onRequestPermissionsResult directly, one permission at a time, and requests are
 * observed as the shadow activity's last requested permissions. A denial shows the shared common
 * dialog under the tag showRequestDialog. Its right button asks again, its left button finishes
 * the activity, and the fourth confirm opens the app settings page instead; returning from that
 * page makes the manager check the grants again.
 */
package com.eltator.gamesdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.example.GameActivity;
import com.eltator.gamesdk.utils.TwUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 运行时权限：逐个申请、拒绝后的提示框、设置页面及返回；宿主是 README 中的 GameActivity
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    /**
     * The order in which the manager asks, one permission per request; only all five together
     * count as granted.
     */
    private static final String[] ORDER = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS,
            Manifest.permission.SEND_SMS};
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private ActivityController<GameActivity> controller;
    private Activity activity;
    private PermissionManager manager;
    private int granted;
    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onAllPermissionGranted() {
            granted++;
        }
    };

    @Before
    public void setUp() {
        // setup runs the full lifecycle, so GameActivity has already made the first request.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        manager = PermissionManager.getDefault();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowActivity.PermissionsRequest lastRequest() {
        return shadowOf(activity).getLastRequestedPermission();
    }

    private void answer(int requestCode, String permission, int result, PermissionListener callback) {
        // Feeds a single result as the system would deliver it; idle lets any dialog transaction
        // finish.
        manager.onRequestPermissionsResult(activity, requestCode, new String[]{permission}, new int[]{result}, callback);
        idle();
    }

    private void grantUpTo(int count) {
        for (int i = 0; i < count; i++) {
            // Each grant moves the manager on to the next permission, so this leaves it asking for
            // ORDER[count].
            answer(1, ORDER[i], GRANTED, listener);
        }
    }

    private TwCommomDialog dialog() {
        return (TwCommomDialog) activity.getFragmentManager().findFragmentByTag("showRequestDialog");
    }

    private void clickDialog(String button) {
        dialog().getView().findViewById(TwUtils.addRInfo(activity, "id", "eltator_btn_commom_" + button)).performClick();
        idle();
    }

    @Test
    public void grantsChainThroughEveryPermissionThenNotifyOnce() {
        // Nothing is granted yet, so a request is needed; it uses code 1.
        assertTrue(manager.isNeedrequestPermissons(activity));
        assertEquals(1, lastRequest().requestCode);
        for (int i = 0; i < ORDER.length; i++) {
            // Each grant makes the manager request exactly the next permission in ORDER.
            assertArrayEquals(new String[]{ORDER[i]}, lastRequest().requestedPermissions);
            answer(1, ORDER[i], GRANTED, listener);
        }
        // The listener fires once, after the fifth grant.
        assertEquals(1, granted);
    }

    @Test
    public void nothingIsAskedWhenAllAreGrantedAndOnlyAllFiveCountAsGranted() {
        // Four of the five granted is not enough.
        shadowOf(activity.getApplication()).grantPermissions(ORDER[0], ORDER[1], ORDER[2], ORDER[3]);
        assertFalse(manager.isPermissionResultByGranted(activity));

        shadowOf(activity.getApplication()).grantPermissions(ORDER[4]);
        assertTrue(manager.isPermissionResultByGranted(activity));
        ShadowActivity.PermissionsRequest before = lastRequest();
        // With all five granted, init and the check request nothing: the last request stays the
        // same object.
        manager.init(activity);
        assertFalse(manager.isNeedrequestPermissons(activity));
        assertSame(before, lastRequest());
    }

    @Test
    public void denialShowsDialogThatRetriesThenOpensSettingsOnTheFourthConfirm() {
        // Two grants, then a denial of READ_PHONE_STATE, the third permission.
        grantUpTo(2);
        answer(1, ORDER[2], DENIED, listener);

        // Back and outside touches cannot dismiss the dialog, and its content names the denied
        // permission.
        assertFalse(dialog().isCancelable());
        View view = dialog().getView();
        assertEquals("权限设置", ((TextView) view.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_commom_title"))).getText().toString());
        assertTrue(((TextView) view.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_commom_content"))).getText().toString().contains("获取手机信息权限"));

        // Each of the first three confirms closes the dialog and asks for the same permission
        // again, which is denied again.
        for (int confirm = 1; confirm <= 3; confirm++) {
            clickDialog("right");
            assertNull(dialog());
            assertArrayEquals(new String[]{ORDER[2]}, lastRequest().requestedPermissions);
            answer(1, ORDER[2], DENIED, listener);
        }
        // The fourth confirm opens this app's details settings page for a result, with the package
        // uri and the PERMISSIONREQUEST code.
        clickDialog("right");

        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        assertEquals(PermissionManager.PERMISSIONREQUEST, settings.requestCode);
        assertEquals(0, granted);
    }

    @Test
    public void cancelOnTheDenialDialogFinishesTheActivity() {
        // The left button cancels: the dialog goes away and the activity finishes.
        answer(1, ORDER[0], DENIED, listener);
        clickDialog("left");

        assertNull(dialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returnFromSettingsNotifiesTheStoredListenerOrAsksAgain() {
        // The denial stores the listener; on return from settings with four granted, the manager
        // asks for the fifth instead of notifying.
        answer(1, ORDER[0], DENIED, listener);

        shadowOf(activity.getApplication()).grantPermissions(ORDER[0], ORDER[1], ORDER[2], ORDER[3]);
        manager.onActivityForResult(activity, PermissionManager.PERMISSIONREQUEST, Activity.RESULT_OK, null);
        assertEquals(0, granted);
        assertArrayEquals(new String[]{ORDER[4]}, lastRequest().requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(ORDER[4]);
        // A second return with all five granted notifies the stored listener once, whether the
        // data intent is null or not.
        manager.onActivityForResult(activity, PermissionManager.PERMISSIONREQUEST, Activity.RESULT_OK, new Intent());
        assertEquals(1, granted);
    }

    @Test
    public void otherRequestCodeOrNullListenerChangesNothing() {
        ShadowActivity.PermissionsRequest before = lastRequest();
        // A result with another request code, or with a null listener, is ignored: no new request
        // and no dialog.
        answer(2, ORDER[0], GRANTED, listener);
        answer(1, ORDER[0], GRANTED, null);
        answer(2, ORDER[0], DENIED, listener);

        assertSame(before, lastRequest());
        assertNull(dialog());
        // A proper grant afterwards still moves from the first permission to the second, so the
        // ignored calls left the position where it was.
        answer(1, ORDER[0], GRANTED, listener);
        assertArrayEquals("the list did not move on", new String[]{ORDER[1]}, lastRequest().requestedPermissions);
        assertEquals(0, granted);
    }
}
