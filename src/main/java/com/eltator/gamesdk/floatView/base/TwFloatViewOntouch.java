/*
 * Singleton touch listener that drags the floating popup and reports results to the float view's
 * Handler as integer message codes. setTwFloatViewOntouch must run before any touch, since onTouch
 * uses the stored handler, view and context. Pressing a shrunk button only requests a restore
 * (10021) and ignores the moves of that gesture. Otherwise moves follow the raw finger offset, and
 * lifting snaps the popup to the nearer screen edge and sends the docking code. The float view
 * writes the small, menu-shown and timer flags back here.
 */
package com.eltator.gamesdk.floatView.base;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.eltator.gamesdk.utils.TwUtils;

/**
 *
 * <p>
 *  悬浮窗移动监听类
 * </p>
 */
public class TwFloatViewOntouch implements View.OnTouchListener {
    private TwBaseFloatView mFloatLayout;
    /**
     * Raw coordinates of the last accepted press, used both as the drag origin and for telling a
     * tap from a drag.
     */
    private int lastX, lastY;
    /**
     * mScreenX is 0 after a left dock and the screen width after a right dock, and is added to
     * each move offset.
     */
    private int dx, dy , mScreenX;
    /**
     * Public because the float view reads it to keep the vertical position when it docks right or
     * shrinks.
     */
    public int mScreenY;
    private int[] location = new int[2];
    private static TwFloatViewOntouch instance;
    private Context mContext;
    private Handler mHander;
    private boolean mIsFloatSmall = false;
    private boolean mIsPopShow = false;
    /**
     * Armed by each countdown after the first; the next drag move then sends 10023 once to pause
     * it.
     */
    private boolean mIsStartTimer = false;
    /**
     * False from a restore press until the next release, so moves in that gesture do not drag.
     */
    private boolean mIsSendMsg = true;

    /**
     * 得到TwFloatViewOntouch对象
     */
    public static TwFloatViewOntouch getInstance() {
        if (instance == null) {
            instance = new TwFloatViewOntouch();
        }
        return instance;
    }

    /**
     * 设置控制悬浮窗所需的参数
     */
    public void setTwFloatViewOntouch(Context context, Handler handler, TwBaseFloatView floatView) {
        // Replaces any earlier registration; only the latest float view gets messages.
        mHander = handler;
        mFloatLayout = floatView;
        mContext = context;
    }

    public void setIsFloatSmall(boolean isFloatSmall) {
        mIsFloatSmall = isFloatSmall;
    }

    public void setIsPopShow(boolean isPopShow) {
        mIsPopShow = isPopShow;
    }


    /**
     * 悬浮窗移动后的消息
     */
    private Message floatViewToGo(View view, MotionEvent event, Message msg) {
        int[] v_XY = new int[2];
        view.getLocationOnScreen(v_XY);
        // Halves the screen width by shifting, e.g. width 1080 splits at 540: x = 539 docks left,
        // x = 540 docks right.
        if (v_XY[0] < TwUtils.getScreenWidth(mContext)>>1) {//是否在屏幕左边
            //显示在左边
            mScreenX = 0 ;
            mFloatLayout.update(0, mScreenY, -1, -1);
            msg.what = 10026;
        } else {
            //显示在右边
            mFloatLayout.getContentView().measure(0,0);//重新测量一下mFloatLayout宽高
            mScreenX = TwUtils.getScreenWidth(mContext);
            // E.g. screen 1080 and content width 162 place the popup at x = 918.
            mFloatLayout.update(TwUtils.getScreenWidth(mContext) - mFloatLayout.getContentView().getWidth(),
                    mScreenY, -1, -1);
            msg.what = 10022;
        }
        return msg;
    }

    public void isStartTimer(boolean isStartTimer){
        mIsStartTimer = isStartTimer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            {
                if(mIsFloatSmall){//是小窗口，恢复正常样式
                    Message msg = mHander.obtainMessage();
                    msg.what = 10021;
                    msg.obj = false;
                    mHander.sendMessage(msg);
                    mIsSendMsg = false;
                    // Consumes the press without recording lastX/lastY, so this gesture never
                    // starts a drag.
                    return true;
                }
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                // Only on Android N and later is mScreenY read back from the popup's current
                // screen position; below that it keeps the value from the last release.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mFloatLayout.getContentView().getLocationOnScreen(location);
                    mScreenY = location[1];
                    // Seeding dy means a tap with no move releases at the same height.
                    dy =mScreenY;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE:
            {
                //开始拖动时暂停计时器
                if(mIsStartTimer ) {
                    Message mMesssage = mHander.obtainMessage();
                    mMesssage.what = 10023;
                    mHander.sendMessage(mMesssage);
                    mIsStartTimer = false;
                }
                if(!mIsSendMsg ){//是否发送信息
                   return false;
                }
                if(mIsPopShow){
                    return false;
                }
                // E.g. pressed at raw x 100, now at 160, docked left (mScreenX 0): dx = 60.
                dx = (int) event.getRawX() - lastX + mScreenX;
                dy = (int) event.getRawY() - lastY + mScreenY;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mFloatLayout.getContentView().measure(0, 0);
                    // Half the content height; dy is clamped to 0..screenHeight minus full height,
                    // e.g. height 162 on 1920 gives 0..1758, and any dy below 81 snaps to 0.
                    int win_height = mFloatLayout.getContentView().getHeight() / 2;
                    if(dy < win_height)
                    {
                        dy = 0;
                    }
                    if(dy > (TwUtils.getScreenHeight(mContext) - win_height*2) )
                    {
                        dy = TwUtils.getScreenHeight(mContext) - win_height*2;
                    }
                }
                mFloatLayout.update(dx, dy, -1, -1);
            }
            break;
            case MotionEvent.ACTION_UP:
            {
                mIsSendMsg = true;//悬浮窗拖动结束了
                // Commits the dragged height so the docking update and later drags start from it.
                mScreenY = dy;
                Message mMesssage = mHander.obtainMessage();
                mMesssage = floatViewToGo(mFloatLayout.getContentView(), event, mMesssage);

                // Movement under 10 pixels on both axes counts as a tap: returning false lets the
                // view's click listener run, while a drag returns true and consumes the release.
                if (Math.abs((int) event.getRawX() - lastX) < 10 && Math.abs((int) event.getRawY() -
                        lastY) < 10) {//click event
                    mMesssage.obj = false;
                    mHander.sendMessage(mMesssage);
                    return false;
                } else {
                    mMesssage.obj = true;
                    mHander.sendMessage(mMesssage);
                    return true;
                }
            }
             default:
                 break;
        }
        return false;
    }

    public void onDestory() {
        // Resets only coordinates; the flags and the registered handler stay as they were.
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
    }

    public void isFloatHint(boolean isHint, int msgWhat) {
        // Does nothing until a handler has been registered; otherwise it posts the given code with
        // the boolean as obj.
        if (null != mHander) {
            Message mMesssage = mHander.obtainMessage();
            mMesssage.obj = isHint;
            mMesssage.what = msgWhat;
            mHander.sendMessage(mMesssage);
        }
    }
}
