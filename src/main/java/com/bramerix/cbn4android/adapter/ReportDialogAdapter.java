/*
 * Shows report reasons as text rows, each drawn with a selected or unselected background according
 * to a parallel list of boolean flags.
 */
package com.bramerix.cbn4android.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.cbn4android.R;

import java.util.List;

public class ReportDialogAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    /**
     * Indexed like the data list. It needs at least as many entries as there are rows, since
     * convert looks a flag up by adapter position.
     */
    private List<Boolean> typeList;

    /**
     * Only swaps the reference; rows already drawn keep their backgrounds until they are bound
     * again.
     */
    public void setTypeList(List<Boolean> typeList) {
        this.typeList = typeList;
    }

    public ReportDialogAdapter(List<String> data, List<Boolean> typeList) {
        super(R.layout.item_report, data);
        this.typeList = typeList;
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.item_report_text);
        textView.setText(item);
        if (typeList.get(helper.getAdapterPosition())){
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_report_select));
        }else {
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_report_unselect));
        }
    }
}
