/*
 * Floating button whose tap opens the user-center dialog unless the inherited small-state flag is
 * set; the button is hidden on pause and shown again on resume. initOnClick must run before
 * setOnClick, because setOnClick attaches whatever listener is stored at that moment.
 */
package com.eltator.gamesdk.floatView.view;

import android.view.View;

import com.eltator.gamesdk.dialog.TwUserCenterDialog;
import com.eltator.gamesdk.floatView.adapter.TwFloatViewAdapter;

public class TwFloatViewNormal extends TwFloatViewAdapter{
    private TwFloatViewNormal mInstance;
    private View.OnClickListener mFloatViewOnClick;




    /**
     * Creates another instance in this object's field on the first call and returns that same one
     * afterwards.
     */
    public TwFloatViewNormal getInstance() {
        if(mInstance == null){
            mInstance = new TwFloatViewNormal();
        }
        return mInstance;
    }

    @Override
    public void initOnClick() {

        mFloatViewOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mIsFloatViewSmall){
                    TwUserCenterDialog twUserCenterDialog = new TwUserCenterDialog();
                    twUserCenterDialog.show(mContext.getFragmentManager(), "twUserCenterDialog");
                }
            }
        };
    }

    @Override
    public void setOnClick() {
        mFloatView.setOnClickListener(mFloatViewOnClick);
    }

    @Override
    public void onresume() {
        if(mFloatView != null) mFloatView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onpause() {
        if(mFloatView != null) mFloatView.setVisibility(View.INVISIBLE);
    }
}
