/*
 * Robolectric tests that run the float button inside GameActivity on a 640x360 dp screen and drive
 * it with synthetic touches on the button view. Each test clears the manager singleton, then runs
 * the activity through its lifecycle up to window focus, which starts the float view; the logo
 * kind is chosen by injecting the manifest meta-data flag before that point. The button's size is
 * read from its background's intrinsic width, its position from the popup window's layout x, and
 * open menus and pages from the latest popup and from fragment tags. Shrinking is driven by a
 * timer, so those tests use real sleeps followed by draining the main looper.
 */
package com.eltator.gamesdk.floatView;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.eltator.gamesdk.dialog.TwAccountDialog;
import com.eltator.gamesdk.dialog.TwContactCustomerServicesDialog;
import com.eltator.gamesdk.dialog.TwGiftBagDialog;
import com.eltator.gamesdk.dialog.TwUserCenterDialog;
import com.eltator.gamesdk.example.GameActivity;
import com.eltator.gamesdk.floatView.base.TwBaseFloatView;
import com.eltator.gamesdk.floatView.base.TwFloatViewOntouch;
import com.eltator.gamesdk.floatView.view.TwFloatViewNormal;
import com.eltator.gamesdk.floatView.view.nologo.TwFloatViewNologo;
import com.eltator.gamesdk.utils.TwUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 悬浮窗：启动、拖动停靠、缩小与恢复、菜单和页面、生命周期；宿主是 README 中的 GameActivity
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp")
public class TwFloatViewManagerTest {
    /**
     * The tests compare these against the background's intrinsic width to tell a full button from
     * a shrunk one.
     */
    private static final int FULL_WIDTH = 162;  // eltator_toolbar_normalbtn
    private static final int SMALL_WIDTH = 80;  // eltator_toolbar_normalbtn_left

    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void setUp() {
        // Without this, a test would get the float view left over from the previous test's
        // activity.
        TwFloatViewManager.mInstance = null;
    }

    @After
    public void tearDown() {
        // Destroying the activity runs onDestroyFloatView through GameActivity; idling runs what
        // that posted, so nothing spills into the next test.
        controller.pause().stop().destroy();
        idle();
    }

    private void start(boolean logo) {
        controller = Robolectric.buildActivity(GameActivity.class).create();
        activity = controller.get();
        if (logo) {
            // The flag is injected after create but before window focus, which is when the float
            // kind is picked.
            Bundle metaData = new Bundle();
            metaData.putBoolean("H5GAME_ISTANWANLOGO", true);
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                    .applicationInfo.metaData = metaData;
        }
        // windowFocusChanged(true) makes GameActivity start the float view; idle then runs the
        // work it posted.
        controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits past the 3 s timer; with shrinks, until the button has shrunk (6 s at most). */
    private void waitForShrinkTime(boolean shrinks) throws InterruptedException {
        // The first sleep covers the 3 s timer; the loop polls every 100 ms at most 26 times, so
        // 3400 + 2600 caps the wait at 6000 ms, and with shrinks false only the first sleep runs.
        Thread.sleep(3400);
        idle();
        for (int i = 0; shrinks && i < 26 && buttonWidth() != SMALL_WIDTH; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    private TwBaseFloatView floatView() {
        return TwFloatViewManager.getInstance().mFlaotView;
    }

    private View button() {
        // Resolved through the global context that GameActivity set.
        return floatView().getContentView().findViewById(TwUtils.addRInfo("id", "img_floatwindows"));
    }

    private int buttonWidth() {
        // The background drawable changes when the button shrinks, so its width shows the state:
        // FULL_WIDTH or SMALL_WIDTH.
        return button().getBackground().getIntrinsicWidth();
    }

    private int popupX() {
        // The popup's root view carries the window layout params, whose x is the window's
        // horizontal screen position; 0 is the left edge.
        return ((WindowManager.LayoutParams) floatView().getContentView().getRootView().getLayoutParams()).x;
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        button().dispatchTouchEvent(event);
        // obtain takes the event from a shared pool, so it is returned after dispatch.
        event.recycle();
        idle();
    }

    private void tap() {
        // The up lands only 5 and 4 pixels from the down, which the tests treat as a tap that
        // opens a menu, not as a drag.
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_UP, 25, 24);
    }

    private void drag(int fromX, int toX) {
        // One move jumps straight to toX, and the up at the same point ends the drag there.
        touch(MotionEvent.ACTION_DOWN, fromX, 20);
        touch(MotionEvent.ACTION_MOVE, toX, 20);
        touch(MotionEvent.ACTION_UP, toX, 20);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The open menu, or null when the latest popup is not a menu or is closed. */
    private PopupWindow openMenu(String side) {
        PopupWindow popup = latestPopup();
        // A menu is a showing popup other than the float button whose root id matches that side's
        // radio group; a closed one or any other popup gives null.
        boolean isMenu = popup != floatView() && popup.isShowing()
                && popup.getContentView().getId() == TwUtils.addRInfo("id", "eltator_rg_float_radiogroup_" + side);
        return isMenu ? popup : null;
    }

    private void clickMenuItem(PopupWindow menu, String item) {
        // Items are looked up with the _left suffix, which fits the left-side menu these tests
        // click.
        menu.getContentView().findViewById(TwUtils.addRInfo("id", "eltator_rbtn_float_" + item + "_left")).performClick();
        idle();
    }

    private Fragment fragment(String tag) {
        // Each page is a fragment added under a fixed tag, so a tag lookup shows which page is
        // open.
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void startShowsMenuKindWithoutLogoMetaData() {
        start(false);

        // Without the logo flag the manager builds the no-logo kind and places it at the left
        // edge.
        assertTrue(floatView() instanceof TwFloatViewNologo);
        assertTrue(floatView().isShowing());
        assertNotNull(button());
        assertEquals(0, popupX());
    }

    @Test
    public void dragDocksAtTheNearerEdgeAndTheNextTapOpensThatMenu() {
        start(false);
        // Used to work out the right-edge dock position, which is this width minus the button's
        // own width.
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        // Moving the touch to x 420 passes the middle of the 640 dp screen, so the button docks
        // flush right.
        drag(20, 420);
        assertEquals(screenWidth - floatView().getContentView().getWidth(), popupX());
        assertSame("a drag is no tap", floatView(), latestPopup());
        tap();
        // After docking right, a tap opens the right-side menu; the second tap closes it before
        // the next drag.
        assertNotNull(openMenu("right"));
        tap();

        // Dragging to x 60 ends left of the middle, so the button docks at x 0 and the next tap
        // opens the left menu.
        drag(420, 60);
        assertEquals(0, popupX());
        tap();
        assertNotNull(openMenu("left"));
    }

    @Test
    public void buttonShrinksAfterThreeSecondsStaysSmallWhileHiddenAndATouchRestoresIt() throws Exception {
        start(false);
        // A new float view starts at full size.
        assertEquals(FULL_WIDTH, buttonWidth());

        // With no touch, the timer shrinks the button.
        waitForShrinkTime(true);
        assertEquals(SMALL_WIDTH, buttonWidth());

        // Hiding and then showing the float view, with the codes as passed here, leaves the shrunk
        // size unchanged.
        TwFloatViewOntouch.getInstance().isFloatHint(true, 10002);
        idle();
        TwFloatViewOntouch.getInstance().isFloatHint(false, 10017);
        idle();
        assertEquals(SMALL_WIDTH, buttonWidth());

        // A tap on the shrunk button only restores full size and creates no menu popup.
        tap();
        assertEquals(FULL_WIDTH, buttonWidth());
        assertSame("restoring opens nothing", floatView(), latestPopup());
    }

    @Test
    public void logoKindOpensUserCenterOnlyWhenFullSizeAndHidesWhilePaused() throws Exception {
        start(true);
        assertTrue(floatView() instanceof TwFloatViewNormal);

        // With the logo kind, a tap at full size opens the user center page instead of a menu.
        tap();
        Fragment userCenter = fragment("twUserCenterDialog");
        assertEquals(TwUserCenterDialog.class, userCenter.getClass());
        ((TwUserCenterDialog) userCenter).dismiss();
        idle();

        // Once the button has shrunk, a click opens no user center page.
        waitForShrinkTime(true);
        button().performClick();
        idle();
        assertNull(fragment("twUserCenterDialog"));

        // Pausing hides the button and resuming shows it again, through GameActivity forwarding
        // onPause and onResume.
        controller.pause();
        assertEquals(View.INVISIBLE, button().getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, button().getVisibility());
    }

    @Test
    public void menuOpensAndClosesAndItsItemsOpenTheirPages() {
        start(false);

        // Taps toggle the menu: the first opens it and the second closes it.
        tap();
        assertNotNull(openMenu("left"));
        tap();
        assertNull(openMenu("left"));

        tap();
        PopupWindow menu = openMenu("left");
        // The account item closes the menu and opens TwAccountDialog under the same
        // twUserCenterDialog tag that the logo kind uses for TwUserCenterDialog.
        clickMenuItem(menu, "account");
        assertFalse(menu.isShowing());
        TwAccountDialog account = (TwAccountDialog) fragment("twUserCenterDialog");
        assertEquals(TwAccountDialog.class, account.getClass());
        // Logout dismisses the page, and the menu stays closed.
        account.getView().findViewById(TwUtils.addRInfo("id", "eltator_btn_account_logout")).performClick();
        idle();
        assertNull(fragment("twUserCenterDialog"));
        assertFalse(menu.isShowing());

        // Each item needs a tap to reopen the menu first; the earlier menu reference is used for
        // the click.
        tap();
        clickMenuItem(menu, "gift");
        assertTrue(fragment("twGiftBagDialog") instanceof TwGiftBagDialog);
        assertFalse(menu.isShowing());

        tap();
        clickMenuItem(menu, "customservice");
        assertTrue(fragment("twContactCustomerServicesDialog") instanceof TwContactCustomerServicesDialog);
        assertFalse(menu.isShowing());
    }

    @Test
    public void buttonDoesNotShrinkWhileTheMenuIsOpen() throws Exception {
        start(false);
        // While the menu is open the button must not shrink, so only the initial wait is made.
        tap();
        assertNotNull(openMenu("left"));

        waitForShrinkTime(false);
        assertEquals(FULL_WIDTH, buttonWidth());
    }

    @Test
    public void hintHidesAndShowsTheButtonAndARestartShowsItAtTheLeftEdge() throws Exception {
        start(false);
        tap();
        PopupWindow menu = openMenu("left");

        // Hiding sets the content GONE and also closes the open menu; showing makes the content
        // VISIBLE again.
        TwFloatViewOntouch.getInstance().isFloatHint(true, 10002);
        idle();
        assertEquals(View.GONE, floatView().getContentView().getVisibility());
        assertFalse(menu.isShowing());
        TwFloatViewOntouch.getInstance().isFloatHint(false, 10017);
        idle();
        assertEquals(View.VISIBLE, floatView().getContentView().getVisibility());

        // Docking right before the destroy shows that a restart keeps no old position: the new
        // float view starts at x 0 and shrinks again on its own timer.
        drag(20, 420);
        TwFloatViewManager.getInstance().onDestroyFloatView();
        assertFalse(floatView().isShowing());

        TwFloatViewManager.getInstance().startFloatView(activity);
        idle();
        assertTrue(floatView().isShowing());
        waitForShrinkTime(true);
        assertEquals(SMALL_WIDTH, buttonWidth());
        assertEquals(0, popupX());
    }
}
