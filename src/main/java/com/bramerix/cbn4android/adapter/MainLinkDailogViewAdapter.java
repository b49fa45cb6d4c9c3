/*
 * Binds a list of BindingDeviceAndColumnBean items into item_link_dialog_mange rows through
 * BaseQuickAdapter, showing a title, a user nickname, a selection highlight and an optional close
 * icon. setCheck and closeStatus hold the state that convert reads on each bind.
 */
package com.bramerix.cbn4android.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.tab.BindingDeviceAndColumnBean;
import com.bramerix.cbn4android.utils.OnLineUtils;

import java.util.List;

public class MainLinkDailogViewAdapter extends BaseQuickAdapter<BindingDeviceAndColumnBean, BaseViewHolder> {
    
    private boolean mShowClose;
    
    /**
     * Title or nickname of the checked item; convert compares it against each row to decide the
     * highlight.
     */
    private String mCheckTitle = "";
    
    public MainLinkDailogViewAdapter(List<BindingDeviceAndColumnBean> data) { 
        super(R.layout.item_link_dialog_mange, data);
        
    }

    @Override
    protected void convert(BaseViewHolder helper, BindingDeviceAndColumnBean item) {
        View iv_close = helper.getView(R.id.im_ildm_close);
        TextView title =  helper.getView(R.id.tv_ildm_title);
        TextView doc =  helper.getView(R.id.tv_ildm_doc);
        doc.setText(item.getTitle());
        //当前选中状态
        int checkType = item.getCheckType();
        // For checkType 6 the match is on the user's nickname, and getUserObj() is read without a
        // null check, so these items need a user object.
        if (checkType == 6) {
            boolean isSelected = (mCheckTitle.equals(item.getUserObj().getNickname()));
            // An empty nickname clears the title.
            if (!TextUtils.isEmpty(item.getUserObj().getNickname())){
                title.setText(item.getUserObj().getNickname());
            } else {
                title.setText("");
            }
            doc.setSelected(isSelected);
            title.setSelected(isSelected);
        }else{
            boolean isSelected = (mCheckTitle.equals(item.getTitle()));
            if (item.getUserObj() != null && !TextUtils.isEmpty(item.getUserObj().getNickname())){
                title.setText(item.getUserObj().getNickname());
            } else {
                title.setText("");
            }
            // Other rows match on their title, and a matching row is highlighted only if
            // OnLineUtils.platformIsOnline returns true for its user id; a matching row without
            // that result looks unselected.
            if (isSelected && item.getUserObj() != null){
                boolean platIsOnLine = OnLineUtils.platformIsOnline(item.getUserObj().getUserId());
                doc.setSelected(platIsOnLine);
                title.setSelected(platIsOnLine);
            }else{
                doc.setSelected(false);
                title.setSelected(false);
            }
        }
        iv_close.setVisibility(mShowClose? View.VISIBLE:View.GONE);
        // Routes taps on the close icon to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.im_ildm_close);
    }

    /**
     * Rebinds all rows so every close icon picks up the new visibility.
     */
    public void closeStatus(boolean isShow){
        mShowClose = isShow;
        notifyDataSetChanged();
    }
    
    /**
     * Does not notify, so the new highlight appears only after the rows are rebound.
     */
    public void setCheck(String res){
        mCheckTitle = res;
    }
}
