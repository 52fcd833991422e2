/*
 * Lazily creates one shared floating button and forwards lifecycle calls to it. The first
 * startFloatView reads the boolean H5GAME_ISTANWANLOGO flag through TWHttpUtils to pick the logo
 * or no-logo variant. Later calls reuse that same instance and start it again on the given
 * activity. onResume maps to resumePop and onPause maps to ondismiss. Each forwarder does nothing
 * until a view has been created.
 */
package com.eltator.gamesdk.floatView;

import android.app.Activity;

import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.floatView.base.TwBaseFloatView;
import com.eltator.gamesdk.floatView.view.TwFloatViewNormal;
import com.eltator.gamesdk.floatView.view.nologo.TwFloatViewNologo;
import com.eltator.gamesdk.log.Log;

/**
 *
 *
 *         悬浮窗管理类
 *
 */

public class TwFloatViewManager {
    public static TwFloatViewManager mInstance;
    public TwBaseFloatView mFlaotView;


    public static TwFloatViewManager getInstance() {
        if (mInstance == null) {
            mInstance = new TwFloatViewManager();
        }
        return mInstance;
    }


    public void startFloatView(Activity context) {
        // The variant is fixed by the first call, so a later change to the flag has no effect
        // while this manager lives.
        if (null != mFlaotView) {
            mFlaotView.startFloatView(context);
        } else {
            //是否显示湾小二的logo
            boolean isEltatorLogo = TWHttpUtils.getBooleanFromMateData(context, "H5GAME_ISTANWANLOGO");
            Log.i("eltator","isEltatorLogo = "+isEltatorLogo);
            if(isEltatorLogo) {//显示湾小二的logo
                mFlaotView = new TwFloatViewNormal();
            } else {
                mFlaotView = new TwFloatViewNologo();
            }
            mFlaotView.startFloatView(context);
        }
    }

    public void onDestroyFloatView() {
        if (null != mFlaotView) {
            mFlaotView.onDestroyFloatView();
        }
    }

    public void onResume(){
        if(null != mFlaotView){
            mFlaotView.resumePop();
        }
    }


    public void onPause(){
        if (null != mFlaotView )
            mFlaotView.ondismiss();
    }

}
