/*
 * Older banner click callback that receives only the clicked item's position.
 */
package com.bramerix.cbn4android.view.banner.listener;

@Deprecated
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
