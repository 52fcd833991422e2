/*
 * A two-button prompt dialog configured by chained setters that store the title, content, text
 * size, cancelability and left and right click handlers. onCreateView then applies them to views
 * found by resource name. getDefault lazily creates one shared instance, so its fields keep the
 * last caller's values and each caller sets what it needs before showing it.
 */
package com.eltator.gamesdk.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * 通用提示框：标题、内容，左边【取消】右边【确定】
 */
public class TwCommomDialog extends DialogFragment {
    /**
     * Shared by every getDefault caller and created on first use.
     */
    private static TwCommomDialog instance;
    private String mTitle;
    private String mContent;
    private int mTextSize;
    private View.OnClickListener mLiftClickListener;
    private View.OnClickListener mRightClickListener;

    public static TwCommomDialog getDefault() {
        if (instance == null) {
            instance = new TwCommomDialog();
        }
        return instance;
    }

    public TwCommomDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public TwCommomDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * 内容的字号（sp）
     */
    public TwCommomDialog setTextSize(int textSize) {
        mTextSize = textSize;
        return this;
    }

    /**
     * Wraps setCancelable, which returns nothing, so the call can sit in a setter chain.
     */
    public TwCommomDialog setDiaCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public TwCommomDialog setLiftClickListener(View.OnClickListener listener) {
        mLiftClickListener = listener;
        return this;
    }

    public TwCommomDialog setRightClickListener(View.OnClickListener listener) {
        mRightClickListener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_dialog_commom"), container, false);
        ((TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_commom_title"))).setText(mTitle);
        TextView content = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_commom_content"));
        content.setText(mContent);
        // Zero is the default when setTextSize was never called, and it keeps the layout's own
        // size; TextView.setTextSize reads the value as sp.
        if (mTextSize > 0) {
            content.setTextSize(mTextSize);
        }
        // A null listener leaves that button with no click action.
        view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_commom_left")).setOnClickListener(mLiftClickListener);
        view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_commom_right")).setOnClickListener(mRightClickListener);
        return view;
    }
}
