// Stand-in for JPTabBar: a row of tabs (icon over title); a tap or a page change of the linked ViewPager selects a tab.
package com.jpeng.jptabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class JPTabBar extends LinearLayout {

    private static final int NORMAL_COLOR = Color.GRAY;
    private static final int SELECTED_COLOR = Color.rgb(0x1E, 0x88, 0xE5);

    private String[] titles = new String[0];
    private int[] icons = new int[0];
    private int selected = -1;
    private OnTabSelectListener listener;
    private ViewPager container;

    public JPTabBar(Context context) {
        this(context, null);
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public JPTabBar setTitles(String... titles) {
        this.titles = titles;
        return this;
    }

    public JPTabBar setNormalIcons(int... icons) {
        this.icons = icons;
        return this;
    }

    public void generate() {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setTextColor(NORMAL_COLOR);
            // Only normal icons can be set here, so a selected tab changes only its text colour;
            // JPTabBar can also swap to a selected icon.
            if (i < icons.length) tab.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            tab.setOnClickListener(v -> setSelectTab(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        selected = -1;
        if (titles.length > 0) show(0);
    }

    public void setSelectTab(int index) {
        if (index == selected || index < 0 || index >= getChildCount()) return;
        if (listener != null && listener.onInterruptSelect(index)) return;
        show(index);
        if (container != null && container.getCurrentItem() != index) container.setCurrentItem(index, false);
        if (listener != null) listener.onTabSelect(index);
    }

    private void show(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setSelected(i == index);
        }
    }

    public void setContainer(ViewPager pager) {
        container = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectTab(position);
            }
        });
        if (selected >= 0 && pager.getCurrentItem() != selected) pager.setCurrentItem(selected, false);
    }
}
