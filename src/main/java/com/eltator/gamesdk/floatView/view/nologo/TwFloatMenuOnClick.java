/*
 * Click listener for the floating button that toggles a side menu popup, picking the left or right
 * one from the stored position code: 10026 is left and the default, 10022 is right. Both popups
 * are created lazily on the first click and then reused. Every click sends one message to the
 * shared handler, with what=10020 and obj=true when a menu opens, and with its fields unset when a
 * menu closes. setPopToHint and destory dismiss whichever popup is showing.
 */
package com.eltator.gamesdk.floatView.view.nologo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.utils.TwUtils;

/**
 *      接收主 Activity 的消息 Handler 是否前台显示
 *      1.点击弹出菜单
 *      2.再次点击 关闭菜单
 *      3.点击左/右测的 按钮 跳转到对应的 窗口
 *
 */
public class TwFloatMenuOnClick implements View.OnClickListener {

    private Context mContext;
    private Handler mHandler;
    private ImageButton mFloatView;
    private TwMenuLeft mViewLeft;//左测的菜单
    private TwMenuRight mViewRight;//右测的菜单
    private View mParentView;
    private int[] v_XY;//当前 窗口的 XY坐标

    private boolean mIsPopShow = false;
    private int mPosition = 10026;//默认是左侧

    public TwFloatMenuOnClick(Context context, Handler handler, ImageButton floatview, View parentview) {
        this.mContext = context;
        this.mHandler = handler;
        this.mFloatView = floatview;
        this.mParentView = parentview;
    }

    /**
     * 记录浮窗的位置，以便弹出菜单
     * @param position
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * 在其他时候收回
     */
    public void setPopToHint(boolean isStop) {
        if(isStop) mIsPopShow = false;
        if(mViewLeft != null && mViewLeft.isShowing()) mViewLeft.dismiss();
        if(mViewRight != null && mViewRight.isShowing()) mViewRight.dismiss();
    }

    public void destory() {
        if(mViewLeft != null && mViewLeft.isShowing()) mViewLeft.dismiss();
        if(mViewRight != null && mViewRight.isShowing()) mViewRight.dismiss();
    }

    /**
     * 按钮点击 显示菜单
     * 再次点击 关闭
     * @param v
     */
    @Override
    public void onClick(View v) {

        // Must run first, because v_XY supplies the button's current screen position for the
        // placement below.
        getPoint();//点击菜单的位置
        Message msg = mHandler.obtainMessage();
        if(mViewLeft == null) mViewLeft = new TwMenuLeft(mContext, mHandler, mFloatView);
        if(mViewRight == null) mViewRight = new TwMenuRight(mContext, mHandler, mFloatView);

        // A position value other than 10026 or 10022 shows nothing, yet the message below is still
        // sent.
        switch(mPosition){
            case 10026://左测的菜单
                if(mViewLeft != null && mViewLeft.isShowing()) {
                    mViewLeft.dismiss();
                }else{
                    // The cast requires mContext to be an Activity; the decor view's first child
                    // serves as the anchor whose window hosts the popup.
                    ViewGroup decorView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
                    View anchorView = decorView.getChildAt(0);//获取显示View

                    // x is the button's left edge plus half its width, so a 100 px button at x=0
                    // puts the menu's left edge at 50, level with the button's top.
                    mViewLeft.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, v_XY[0] + mFloatView.getWidth()/2, v_XY[1]);
                    msg.obj = true;
                    msg.what = 10020;
                }
                break;
            case 10022://右测的菜单
                if(mViewRight != null && mViewRight.isShowing()) {
                    mViewRight.dismiss();
                }else {
                    // Measuring with unspecified specs gives the menu's natural width, which the x
                    // below needs before the popup has ever been laid out.
                    mViewRight.getContentView().measure(0, 0);
                    ViewGroup decorView1 = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
                    View anchorView1 = decorView1.getChildAt(0);//显示View
                    // The menu's right edge ends half a button from the screen edge: with a 1080
                    // px screen, a 400 px menu and a 100 px button, x = 1080 - 400 - 50 = 630.
                    mViewRight.showAtLocation(anchorView1, Gravity.LEFT | Gravity.TOP,
                            TwUtils.getScreenWidth(mContext) - mViewRight.getContentView().getMeasuredWidth() - mFloatView.getWidth()/2, v_XY[1]);
                    msg.obj = true;
                    msg.what = 10020;
                }
                break;
        }
        mHandler.sendMessage(msg);
    }

    /**
     * 获取悬浮窗的坐标，左是 x轴， 上是 y轴
     */
    private void getPoint() {
        v_XY = new  int[2];//获取浮窗在屏幕上的位置
        mFloatView.getLocationOnScreen(v_XY);//获取得到浮窗左上角的xy坐标
        Log.i("eltator", "x = " + v_XY[0] + "  y = " + v_XY[1]);
    }
}
