/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served: what a
 * MagicIndicator hosts and forwards pager events to.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** 标题数量或内容变化后重建 */
    void notifyDataSetChanged();
}
