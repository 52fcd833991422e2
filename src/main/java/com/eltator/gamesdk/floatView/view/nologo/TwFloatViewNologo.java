/*
 * Floating button variant whose tap toggles a left or right side menu through a
 * TwFloatMenuOnClick, with the base adapter's handler callbacks passed on to that listener to
 * close menus or switch sides. initOnClick must run before the handler methods, because they use
 * the listener without a null check.
 */
package com.eltator.gamesdk.floatView.view.nologo;

import com.eltator.gamesdk.floatView.adapter.TwFloatViewAdapter;

/**
 *     浮窗的菜单弹窗效果
 */
public class TwFloatViewNologo extends TwFloatViewAdapter {
    private TwFloatViewNologo mInstance;
    private TwFloatMenuOnClick mFloatViewOnClick;

    public TwFloatViewNologo getInstance() {
        if(mInstance == null) mInstance = new TwFloatViewNologo();
        return mInstance;
    }

    /**
     * 收起菜单
     */
    @Override
    public void handler_runonforeground() {
        mFloatViewOnClick.setPopToHint(false);
    }

    /**
     * 收起菜单并重置弹出状态
     */
    @Override
    public void handler_runonbackground() {
        mFloatViewOnClick.setPopToHint(true);
    }

    /**
     * 右侧
     */
    @Override
    public void handler_position_right() {
        mFloatViewOnClick.setPosition(10022);
    }
    /**
     * 左侧
     */
    @Override
    public void handler_position_left() {
        mFloatViewOnClick.setPosition(10026);
    }

    @Override
    public void initOnClick() {
        mFloatViewOnClick = new TwFloatMenuOnClick(mContext, mHandler, mFloatView, mParentView);
    }

    @Override
    public void setOnClick() {
        mFloatView.setOnClickListener(mFloatViewOnClick);
    }

    @Override
    public void ondestroyOnClickView() {
        if(mFloatViewOnClick != null){
            mFloatViewOnClick.destory();
            // Resetting to 10026 makes the next use of this listener start on the left, the
            // default side.
            mFloatViewOnClick.setPosition(10026);
        }
    }
}
