/*
 * Adapts ColumnBannerBean to BaseRecyclerViewAdapterHelper sections: one constructor builds a
 * header row, the other wraps a banner item.
 */
package com.bramerix.cbn4android.bean.column;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 如果想使用BaseSectionQuickAdapter，您的自定义Section必须继承 SectionEntity <>
 */

public class MySection extends SectionEntity<ColumnBannerBean> {
    public MySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MySection(ColumnBannerBean o) {
        super(o);
    }
}
