/*
 * Shows the contact customer service page by inflating a layout resolved by name, with
 * getActivity() as the context; it adds no behavior beyond that layout.
 */
package com.eltator.gamesdk.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * 联系客服页面
 */
public class TwContactCustomerServicesDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_dialog_contact_customer_services"), container, false);
    }
}
