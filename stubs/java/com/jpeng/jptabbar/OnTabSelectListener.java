// Stand-in for JPTabBar's OnTabSelectListener: onInterruptSelect returning true stops the tab change.
package com.jpeng.jptabbar;

public interface OnTabSelectListener {

    void onTabSelect(int index);

    boolean onInterruptSelect(int index);
}
