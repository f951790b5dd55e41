// Stand-in for MagicIndicator's IPagerTitleView: a title told when its page is selected, and how far its page has scrolled in or out.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent runs from 0 (page fully shown) to 1 (page gone). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent runs from 0 (page not shown) to 1 (page fully shown). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
