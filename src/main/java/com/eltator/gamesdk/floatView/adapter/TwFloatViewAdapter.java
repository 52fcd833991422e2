/*
 * Float view whose hooks are all empty, so it keeps the base class's inflating, dragging, edge
 * docking and shrink countdown. It has no click handling and does nothing extra on docking,
 * foreground, background or lifecycle changes.
 */
package com.eltator.gamesdk.floatView.adapter;

import com.eltator.gamesdk.floatView.base.TwBaseFloatView;

public class TwFloatViewAdapter extends TwBaseFloatView {
    @Override
    public void setOnClick() {

    }

    @Override
    public void ondestroyOnClickView() {

    }

    @Override
    public void initOnClick() {

    }

    @Override
    public void handler_position_left() {

    }

    @Override
    public void handler_position_right() {

    }

    @Override
    public void handler_runonforeground() {

    }

    @Override
    public void handler_runonbackground() {

    }

    @Override
    public void onresume() {

    }

    @Override
    public void onpause() {

    }
}
