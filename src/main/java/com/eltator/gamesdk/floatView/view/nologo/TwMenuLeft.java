/*
 * Popup side menu, inflated from a layout looked up by name, whose account, gift and
 * customer-service buttons open the matching dialog. A click on a wired button, a logout reported
 * by the account dialog, or a touch on the radio group to the right of the floating button's left
 * edge closes it. Each dismissal, whatever its cause, posts what=10025 with obj=false to the
 * shared handler, the counterpart of the 10020/true message sent when the menu opens.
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

public class TwMenuLeft extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    private Context mContext;
    private Handler mHandler;
    private ImageButton mFloatView;
    private View mMeunView;
    private RadioGroup mRGroup;
    private RadioButton mRbtnHomepage;//账户信息
    private RadioButton mRbtnMSG;//信息
    private RadioButton mRbtnGift;//礼包
    private RadioButton mRbtnCustomService;//客服

    public TwMenuLeft(Context context, Handler handler, ImageButton floatView) {
        this.mContext = context;
        this.mHandler = handler;
        this.mFloatView = floatView;

        initMenu();
    }

    private void initMenu() {
        // Inflating with no parent leaves the root without layout params, so the popup's size
        // comes from setWidth and setHeight below.
        mMeunView = LayoutInflater.from(mContext).inflate(TwUtils.addRInfo(mContext, "layout","eltator_floatview_left_bg"), null, false);
        mRGroup = mMeunView.findViewById(TwUtils.addRInfo(mContext, "id", "eltator_rg_float_radiogroup_left"));
        mRbtnHomepage = mMeunView.findViewById(TwUtils.addRInfo(mContext, "id","eltator_rbtn_float_account_left"));
        mRbtnMSG = mMeunView.findViewById(TwUtils.addRInfo(mContext, "id","eltator_rbtn_float_msg_left"));
        mRbtnGift = mMeunView.findViewById(TwUtils.addRInfo(mContext, "id","eltator_rbtn_float_gift_left"));
        mRbtnCustomService = mMeunView.findViewById(TwUtils.addRInfo(mContext, "id","eltator_rbtn_float_customservice_left"));

        //  装载进入View
        setContentView(mMeunView);
        // The listener is on the whole group rather than the buttons, so onTouch checks touches
        // anywhere on it.
        mRGroup.setOnTouchListener(this);
        mRbtnHomepage.setOnClickListener(this);
        mRbtnGift.setOnClickListener(this);
        mRbtnCustomService.setOnClickListener(this);

        // A PopupWindow built with the no-argument constructor has size 0 by 0, so both dimensions
        // must be set to wrap the inflated menu.
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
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
    public void onClick(View v) {
        if (v == mRbtnHomepage){//跳转到用户中心
            TwAccountDialog twUserCenterDialog = new TwAccountDialog();
            // A logout reported by the account dialog also dismisses this menu.
            twUserCenterDialog.setLogOutListern(new LogOutListern() {
                @Override
                public void logOut() {
                    TwMenuLeft.this.dismiss();
                }
            });
            twUserCenterDialog.show(((Activity) mContext).getFragmentManager(), "twUserCenterDialog");
        }  else if (mRbtnGift == v) {//礼包页面
            TwGiftBagDialog twGiftBagDialog = new TwGiftBagDialog();
            twGiftBagDialog.show(((Activity) mContext).getFragmentManager(), "twGiftBagDialog");
        } else if(mRbtnCustomService == v){//客服窗口
            TwContactCustomerServicesDialog twContactCustomerServicesDialog = new TwContactCustomerServicesDialog();
            twContactCustomerServicesDialog.show(((Activity) mContext).getFragmentManager(), "twContactCustomerServicesDialog");
        }
        // Runs after every click, so the menu closes even when v matches none of the branches
        // above.
        TwMenuLeft.this.dismiss();
        TwFloatViewOntouch.getInstance().isFloatHint(false, 10024);
    }

    /**
     * 触摸点在浮窗左边界右侧时 关闭窗口
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both x values are on the screen: the touch's raw x and the button's left edge.
        int[] floatXY = new int[2];
        mFloatView.getLocationOnScreen(floatXY);
        // Example: with the button's left edge at x=0, a touch at raw x=120 gives 120 > 0 and
        // closes the menu, while a touch exactly at 0 does not.
        if(event.getRawX() > floatXY[0]){
            TwMenuLeft.this.dismiss();
        }
        // Returning false leaves the event unconsumed, so the group still handles it normally.
        return false;
    }
}
