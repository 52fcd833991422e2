/*
 * Base for a draggable floating button shown in a PopupWindow over an activity. startFloatView
 * inflates the layout and hands this view's Handler to the touch-listener singleton. It then runs
 * the subclass click hooks, shows the popup and starts a 3-second countdown that shrinks the
 * button to its edge style. The touch listener and other callers send integer message codes to
 * mHandler. These codes dock the button, pause or restart the countdown, and call the abstract
 * hooks. The small, menu-shown and timer flags are copied into the touch-listener singleton, which
 * reads them during gestures.
 */
package com.eltator.gamesdk.floatView.base;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.eltator.gamesdk.utils.TwUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮窗的基类
 */
public abstract class TwBaseFloatView extends PopupWindow{
    /**
     * Set by startFloatView; resource lookups, screen-size math and the layout all depend on it,
     * so no message may be handled before that call.
     */
    protected Activity mContext;
    private View mFloatLayout;
    protected ImageButton mFloatView;
    protected View mParentView;
    /**
     * True while the menu popup is reported open (code 10020); while set, the Handler cancels the
     * countdown after every message, so no shrink can happen.
     */
    private boolean mIsPopMenuShow;
    /**
     * The most recent countdown; the shrink step compares its own timer against this to ignore
     * countdowns that were replaced.
     */
    private Timer mTimer;
    protected boolean mIsFloatViewSmall;
    /**
     * The dock-left message code 10026, also used as the initial and reset position.
     */
    private final int POSITIONLEFT = 10026;
    private int mPosition = POSITIONLEFT;
    /**
     * Lets the very first countdown skip arming the touch listener's pause-on-drag flag; every
     * later countdown arms it.
     */
    private boolean mIsFirLogin = true;//第一次登陆
    private boolean isPopInRight = false;//判断pop窗口是否在右边
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this object; every case touches views.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                /**
                 * 到后台
                 */
                case 10002: {
                    mFloatLayout.setVisibility(View.GONE);
                    //运行在后台
                    handler_runonbackground();
                }
                break;
                /**
                 * 到前台
                 */
                case 10017:
                    // A button that is already shrunk stays small on return to the foreground;
                    // only a full-size one restarts its countdown.
                    if(!mIsFloatViewSmall) {//如果不是小窗口，则启动计时器
                        startTimer();
                    }
                    //显示悬浮框
                    mFloatLayout.setVisibility(View.VISIBLE);
                    //在前台运行
                    handler_runonforeground();
                    TwFloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                // The touch listener sends the literal 10026 for a left dock, so this constant and
                // that literal must stay equal.
                case POSITIONLEFT://停靠在屏幕左边
                {
                    isPopInRight = false;
                    //在左边
                    handler_position_left();
                    startTimer();//开始计时
                }
                break;
                case 10022://停靠在屏幕右边
                {
                    isPopInRight = true;
                    //在右边
                    handler_position_right();
                    startTimer();
                }
                break;
                case 10023://暂停计时器
                {
                    cancelTimer();//暂停计时
                }
                break;
                case 10025://PopWindow消失的时候，启动动时器
                {
                    mIsPopMenuShow = false;
                    TwFloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                }
                break;
                case 10020://PopWindow显示的时候，取消定时器
                {
                    mIsPopMenuShow = true;
                    TwFloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                }
                break;
                // Sent by the touch listener when a shrunk button is pressed; message obj is not
                // read here.
                case 10021: {
                   //显示悬浮窗正常的样式和背景
                    Resources res = mContext.getResources();
                    Drawable btnnormal = res.getDrawable(TwUtils.addRInfo("drawable","eltator_toolbar_normalbtn"));

                    //修改悬浮窗
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mFloatView.setBackground(btnnormal);
                    } else {
                        mFloatView.setBackgroundDrawable(btnnormal);//设置悬浮窗背景
                    }
                    if(isPopInRight ){
                        // Puts the full-width button flush with the right edge, e.g. screen 1080
                        // and content width 162 give x = 918.
                        update(TwUtils.getScreenWidth(mContext) - getContentView().getWidth(),
                                TwFloatViewOntouch.getInstance().mScreenY, -1, -1);
                    }
                    mIsFloatViewSmall = false;
                    TwFloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();//启动计时器，到时后悬浮窗变成小窗口
                }
                break;
                // Only clears the menu-shown flag in the touch listener; unlike 10025 it neither
                // resets mIsPopMenuShow nor restarts the countdown.
                case 10024:
                    TwFloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
            }
            // Runs after every case, so docking or restoring while the menu is open still leaves
            // no countdown running.
            if(mIsPopMenuShow){
                cancelTimer();
            }
        }
    };

    /**
     * 具体悬浮窗的点击事件设置
     */
    public abstract void setOnClick();

    /**
     * 悬浮窗点击事件的释放
     */
    public abstract void ondestroyOnClickView();

    /**
     * 初始化控件 的onclick事件
     */
    public abstract void initOnClick();

    /**
     * 停靠在左边
     */
    public abstract void handler_position_left();

    /**
     * 停靠在右边
     */
    public abstract void handler_position_right();

    /**
     * 前台主线程里面进行的操作
     */
    public abstract void handler_runonforeground();

    /**
     * 后台主线程里面进行的操作
     */
    public abstract void handler_runonbackground();

    /**
     * 到前台 运行的地方
     */
    public abstract void onresume();

    /**
     * 到后台 运行的地方
     */
    public abstract void onpause();

    //启动悬浮框
    public void startFloatView(Activity context) {
        this.mContext = context;
        // Must come after mContext is set and before startTimer, because the countdown's shrink
        // step uses mFloatView created here.
        initView();
        startTimer();
    }

    //初始化悬浮窗的界面
    private void initView() {
           //初始化View
        mFloatLayout = LayoutInflater.from(mContext).inflate(TwUtils.addRInfo("layout","eltator_service_floatwindow"), null, false);
        mFloatView = mFloatLayout.findViewById(TwUtils.addRInfo("id","img_floatwindows"));
        ViewGroup parent = (ViewGroup) mContext.getWindow().getDecorView();
        // The decor view's first child is the anchor that showPop places the popup against.
        mParentView = parent.getChildAt(0);
        //悬浮窗监听触屏事件
        TwFloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);
        mFloatView.setOnTouchListener(TwFloatViewOntouch.getInstance());
        //具体悬浮窗点击事件的监听
        initOnClick();
        //悬浮窗的点击事件
        setOnClick();
        //设置pop大小
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content must be set before showPop, or the popup would open with nothing in it.
        setContentView(mFloatLayout);
        // 显示小球窗口
        showPop();
    }

    /**
     * 启动计时器，3秒后隐藏悬浮窗到屏幕的边上
     */
    private void startTimer() {
        // Clears the touch listener's small flag at once, so a press during a fresh countdown is
        // treated as a drag, not a restore.
        TwFloatViewOntouch.getInstance().setIsFloatSmall(false);
        if (null != mTimer){
            mTimer.cancel();
        }
        if(!mIsFirLogin ) {
            TwFloatViewOntouch.getInstance().isStartTimer(true);
        }else{
            mIsFirLogin = false;
        }
        // Kept in a final local so the task can tell whether it is still the current countdown
        // when its shrink step runs.
        final Timer timer = new Timer();
        mTimer = timer;
        // Ticks every 100 ms: tick 28 (2.8 s) marks the view small ahead of time, tick 30 (3 s)
        // shrinks it. Each countdown keeps its own count, so a restart always waits the full 3 s.
        timer.schedule(new TimerTask() {
            private int mCnt;

            @Override
            public void run() {
                mCnt += 1;
                if (mCnt == 28) {//提前标记为小窗口
                    TwFloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                if (mCnt >= 30) {
                    // TimerTask runs on the Timer's own thread, so the view changes are posted to
                    // the button's UI thread.
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            // A countdown restarted since this tick keeps the button full size.
                            if (timer != mTimer) return;
                            mFloatView.setBackgroundResource(TwUtils.addRInfo("drawable","eltator_toolbar_normalbtn_left"));
                            mIsFloatViewSmall = true;
                            if(isPopInRight ){
                                getContentView().measure(0,0);
                                // Leaves 80/162 of the button visible at the right edge;
                                // multiplying before dividing avoids integer 80/162 = 0, e.g.
                                // width 162 and screen 1080 give x = 1000.
                                update(TwUtils.getScreenWidth(mContext) - getContentView().getWidth() * 80 / 162,
                                        TwFloatViewOntouch.getInstance().mScreenY, -1, -1);
                            }
                        }
                    });
                    timer.cancel();//只停止本次计时，不影响新启动的计时器
                }
            }
        }, 0, 100L);
    }

    /**
     * 关闭计时器
     */
    private void cancelTimer() {
        // A cancelled Timer cannot be scheduled again, which is why startTimer always builds a new
        // one.
        if (null != mTimer) {
            mTimer.cancel();
        }
    }

    public void onDestroyFloatView() {
        // Subclass click cleanup runs first, then the popup is dismissed and shared touch state is
        // reset, so a later start begins docked left at y = 0.
        ondestroyOnClickView();
        if(isShowing()){
            dismiss();
        }
        mPosition = POSITIONLEFT;
        isPopInRight = false;
        TwFloatViewOntouch.getInstance().setIsPopShow(false);
        // Zeroes the stored drag coordinates only; the small and timer flags in the listener keep
        // their values.
        TwFloatViewOntouch.getInstance().onDestory();
        cancelTimer();
    }

    public void showPop() {
        Log.i("eltator", "showPop");
        if (mParentView != null || !isShowing()) {
            // Android N and later place the popup with TOP|LEFT at (0,0); earlier versions pass
            // LEFT alone.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                showAtLocation(mParentView, Gravity.LEFT, 0, 0);
            } else {
            showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, 0, 0);
           }
        }
    }

    public void ondismiss() {
        // Forwards only to the subclass hook; the countdown and popup are left as they are.
        onpause();
    }

    public void resumePop() {
        onresume();
    }
}
