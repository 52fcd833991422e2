/*
 * Popup side menu for the right-hand position, built from a layout and ids resolved by name, with
 * four buttons wired to one click handler that opens the account, gift or customer-service dialog
 * and then closes the menu. Touches on the radio group to the right of the floating button's left
 * edge also close it. Every dismissal posts what=10025 with obj=false to the shared handler.
 */
package com.eltator.gamesdk.floatView.view.nologo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eltator.gamesdk.dialog.TwAccountDialog;
import com.eltator.gamesdk.dialog.TwContactCustomerServicesDialog;
import com.eltator.gamesdk.dialog.TwGiftBagDialog;
import com.eltator.gamesdk.dialog.callback.LogOutListern;
import com.eltator.gamesdk.floatView.base.TwFloatViewOntouch;
import com.eltator.gamesdk.utils.TwUtils;

public class TwMenuRight extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    private Context mContext;
    private Handler mHandler;
    private ImageButton mFloatView;
    private View mMeunView;
    private RadioGroup mRGroup;
    private RadioButton mRbtnHomepage;//账户信息
    private RadioButton mRbtnMSG;//信息
    private RadioButton mRbtnGift;//礼包
    private RadioButton mRbtnCustomService;//客服

    public TwMenuRight(Context context, Handler handler, ImageButton floatView) {
        this.mContext = context;
        this.mHandler = handler;
        this.mFloatView = floatView;

        initMenu();
    }

    private void initMenu() {
        // This menu resolves its resources through the addRInfo overload that takes no context.
        mMeunView = LayoutInflater.from(mContext)
                .inflate(TwUtils.addRInfo( "layout","eltator_floatview_right_bg"), null, false);//加载窗口页面布局
        mRGroup = mMeunView.findViewById(TwUtils.addRInfo( "id", "eltator_rg_float_radiogroup_right"));
        mRbtnHomepage = mMeunView.findViewById(TwUtils.addRInfo( "id","eltator_rbtn_float_account_right"));
        mRbtnMSG = mMeunView.findViewById(TwUtils.addRInfo( "id","eltator_rbtn_float_msg_right"));
        mRbtnGift = mMeunView.findViewById(TwUtils.addRInfo( "id","eltator_rbtn_float_gift_right"));
        mRbtnCustomService = mMeunView.findViewById(TwUtils.addRInfo( "id","eltator_rbtn_float_customservice_right"));

        //  装载进入View
        setContentView(mMeunView);
        // Registered on the group rather than the buttons, so onTouch sees touches anywhere on it.
        mRGroup.setOnTouchListener(this);
        mRbtnHomepage.setOnClickListener(this);
        // The message button gets a listener, but onClick has no branch for it, so tapping it only
        // closes the menu and calls isFloatHint.
        mRbtnMSG.setOnClickListener(this);
        mRbtnGift.setOnClickListener(this);
        mRbtnCustomService.setOnClickListener(this);

        //    设置Pop自身属性
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both sizes are set to wrap the inflated layout, because the no-argument PopupWindow
        // starts at 0 by 0.
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //  菜单关闭时通知主 Handler
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Message msg = mHandler.obtainMessage();
                msg.what = 10025;
                msg.obj = false;
                mHandler.sendMessage(msg);
            }
        });

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both x values are on the screen: the touch's raw x and the button's left edge.
        int[] floatXY = new int[2];
        mFloatView.getLocationOnScreen(floatXY);
        // Example: on a 1080 px screen with the button's left edge at 980, a touch at raw x=900
        // keeps the menu open and one at 1000 closes it.
        if(event.getRawX() > floatXY[0]){
            TwMenuRight.this.dismiss();
        }
        // False leaves the touch unconsumed for the group's own handling.
        return false;
    }


    @Override
    public void onClick(View v) {
        if (v == mRbtnHomepage){//跳转到用户中心
            TwAccountDialog twUserCenterDialog = new TwAccountDialog();
            twUserCenterDialog.setLogOutListern(new LogOutListern() {
                @Override
                public void logOut() {
                    TwMenuRight.this.dismiss();
                }
            });
            twUserCenterDialog.show(((Activity) mContext).getFragmentManager(), "twUserCenterDialog");
        } else if (mRbtnGift == v) {//礼包页面
            TwGiftBagDialog twGiftBagDialog = new TwGiftBagDialog();
            twGiftBagDialog.show(((Activity) mContext).getFragmentManager(), "twGiftBagDialog");
        } else if(mRbtnCustomService == v){//客服窗口
            TwContactCustomerServicesDialog twContactCustomerServicesDialog = new TwContactCustomerServicesDialog();
            twContactCustomerServicesDialog.show(((Activity) mContext).getFragmentManager(), "twContactCustomerServicesDialog");
        }
        // Runs for every click, the message button included, before the touch singleton is
        // notified with false and 10024.
        TwMenuRight.this.dismiss();
        TwFloatViewOntouch.getInstance().isFloatHint(false, 10024);
    }
}
