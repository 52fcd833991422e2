/*
 * Shows the account page, with its layout and logout button looked up by resource name at runtime
 * through TwUtils.addRInfo. A tap on logout first notifies the LogOutListern passed to
 * setLogOutListern and then dismisses the page, so the listener has to be set before the user can
 * tap.
 */
package com.eltator.gamesdk.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltator.gamesdk.dialog.callback.LogOutListern;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 账户页面（用户中心）：退出登录后关闭页面
 */
public class TwAccountDialog extends DialogFragment {
    private LogOutListern mLogOutListern;

    public void setLogOutListern(LogOutListern logOutListern) {
        mLogOutListern = logOutListern;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_dialog_account"), container, false);
        view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_account_logout")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, the button still closes the page.
                if (mLogOutListern != null) {
                    mLogOutListern.logOut();
                }
                dismiss();
            }
        });
        return view;
    }
}
