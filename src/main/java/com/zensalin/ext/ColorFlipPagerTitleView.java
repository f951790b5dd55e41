package com.zensalin.ext;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Pager title whose colour flips between the normal and the selected colour halfway through the
 * page swipe, instead of blending.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    //颜色切换的位置0~1
    private float mChangePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // When leaving, the title turns normal once leavePercent reaches 0.5. At 0.4 it stays
        // selected.
        setTextColor(leavePercent >= mChangePercent ? getNormalColor() : getSelectedColor());
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // When entering, the title turns selected once enterPercent reaches 0.5, mirroring
        // onLeave.
        setTextColor(enterPercent >= mChangePercent ? getSelectedColor() : getNormalColor());
    }
}
