/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): the members the
 * sources call; titles and an indicator that follow a ViewPager. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title of the navigator; it is told when its page is selected or scrolled to or from. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
