package com.bramerix.cbn4android.view.tabLayout;

/**
 * What a SlidingTabLayout tells its screen.
 */
public interface OnTabSelectListener {
    /**
     * The tab at this index became the selected one (its page is showing).
     */
    void onTabSelect(int position);

    /**
     * A tab was clicked; position is the page to show for it.
     */
    void onTabReselect(int position);

    /**
     * The page before the tabs is showing, so no tab is selected.
     */
    void onTabEndSelect();
}
