package com.bramerix.cbn4android.view.textbannerlibrary;

import com.bramerix.cbn4android.bean.column.OldSystemBean;

/**
 * A notice of the VerticalTextBannerView was clicked.
 */
public interface ITextBannerItemClickListener {
    void onItemClick(OldSystemBean.DataBean dataBean);
}
