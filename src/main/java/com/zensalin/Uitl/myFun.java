/*
 * Smoothly scrolls a RecyclerView to bring an adapter position into view. It compares the target
 * with the layout positions of the first and last attached children and picks one of three scroll
 * strategies.
 */
package com.zensalin.Uitl;

import androidx.recyclerview.widget.RecyclerView;

public class myFun {
    private int mToPosition;
    private boolean mShouldScroll;
    public void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        //获取当前屏幕第一个可见项有对应的项
        int firstItemPosition = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItemPosition = mRecyclerView.getChildLayoutPosition(mRecyclerView
                .getChildAt(mRecyclerView.getChildCount() - 1));
        // A target above the first visible row is scrolled in directly from the top.
        if (position < firstItemPosition) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItemPosition) {
            // If the first visible row is 10 and the target is 13, the child index is 3, and that
            // child's top offset in pixels is the distance to scroll so it lands at the top.
            int movePosition = position - firstItemPosition;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                //调用该方法移动使item到最顶部
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            //bring the data items that need to be displayed to the off screen area
            //将需要显示的数据item移到到屏幕之外的区域
            mRecyclerView.smoothScrollToPosition(position);
            // The target and flag are recorded only in this case, where the item lies beyond the
            // last attached child.
            mToPosition = position;
            mShouldScroll = true;
        }

    }
}
