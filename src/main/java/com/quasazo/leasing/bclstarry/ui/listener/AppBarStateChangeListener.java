/*
 * Turns AppBarLayout offset updates into three coarse states. onStateChanged is called only when
 * the new state differs from the stored one, so continuous scrolling fires one callback per
 * transition.
 */
package com.quasazo.leasing.bclstarry.ui.listener;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 监听 AppBarLayout 展开，和折叠
 */

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        // 展开
        EXPANDED,
        // 折叠
        COLLAPSED,
        // 中间
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset in the middle range fires no callback.
     */
    public State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    /**
     * 状态改变时回调
     *
     * @param appBarLayout  barlayout
     * @param state   展开  折叠状态
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);


}
