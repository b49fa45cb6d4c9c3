/*
 * Binds the online-user list used to pick someone to mention, and adds section headers on the fly.
 * isColumn "-1" marks the entry for everyone, shown with a fixed icon and a top divider line. "1"
 * marks column members, and only the first of them gets the "栏目人员" header. "0" marks other users,
 * grouped by the uppercase first letter of their nickname. Headers depend on each row's neighbours
 * in mData, so the list must already be in that order. In search mode, headers, badges and
 * dividers are all hidden.
 */
package com.bramerix.cbn4android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.ChatOnlineUserBean;
import com.bramerix.cbn4android.utils.ChineseCharacterUtil;

import java.util.List;

/**
 * @Description 栏目艾特
 */
public class ColumnAitAdapter extends BaseQuickAdapter<ChatOnlineUserBean,BaseViewHolder>{

    /**
     * This flag is read on every bind. Changing it through setSearch affects only rows bound after
     * the change.
     */
    private boolean mIsSearch;

    public ColumnAitAdapter(List<ChatOnlineUserBean> datas,boolean isSearch) {
        super(R.layout.item_columu_ait, datas);
        this.mIsSearch = isSearch;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatOnlineUserBean item) {
        ImageView lineImg = helper.getView(R.id.iv_ica_top_line);
        TextView pinyinTxt = helper.getView(R.id.tv_ica_pinyin);
        ImageView headImg = helper.getView(R.id.tv_ica_head_image);
        ImageView bigImg = helper.getView(R.id.iv_ica_bigv);
        TextView nameTxt = helper.getView(R.id.tv_ica_name);

        if ("-1".equals(item.getIsColumn())) {
            headImg.setImageResource(R.mipmap.icon_ait_all);
        } else {
            ImageUtils.showCircleImage(item.getUserIcon(), ImageUtils.getTopicDetailImage(), headImg, R.mipmap.my_head);
        }
        nameTxt.setText(item.getNickname());
        // Search rows hide bigImg and lineImg too, so recycled views do not keep them.
        if (mIsSearch){
            pinyinTxt.setVisibility(View.GONE);
            bigImg.setVisibility(View.GONE);
            lineImg.setVisibility(View.GONE);
            return;
        }

        int level = item.getUserType();
        // A userType of 4, 8 or 9 shows the bigImg badge; any other value hides it.
        if (level == 4 || level == 8 || level == 9) {
            bigImg.setVisibility(View.VISIBLE);
        } else {
            bigImg.setVisibility(View.GONE);
        }
        lineImg.setVisibility("-1".equals(item.getIsColumn())?View.VISIBLE:View.GONE);
        String text = null;
        // A switch on a String throws NullPointerException when the value is null, so isColumn
        // must be set for entries bound outside search mode.
        switch (item.getIsColumn()) {
            case "-1":
                pinyinTxt.setVisibility(View.GONE);
                break;

            case "1":
                // The header shows on the first column member, at index 0, or at index 1 when row
                // 0 is the "-1" entry. Example: for isColumn values [-1, 1, 1], index 1 shows the
                // header and index 2 hides it.
                if (mData.indexOf(item) != 0 && (mData.indexOf(item) != 1 || !"-1".equals(mData.get(0).getIsColumn()))) {
                    pinyinTxt.setVisibility(View.GONE);
                } else {
                    pinyinTxt.setVisibility(View.VISIBLE);
                    text = "栏目人员";
                    pinyinTxt.setText(text);
                }
                break;

            case "0":
                // charAt(0) requires a non-empty nickname. The resulting letter is compared with
                // the previous row's letter to decide whether a new group starts.
                text = ChineseCharacterUtil.getUpperCase(item.getNickname().charAt(0), false);
                int index = mData.indexOf(item);
                if (index != 0) {
                    // The letter header is hidden only when the previous row is also a "0" user
                    // with the same first letter. For example, the nicknames "An", "Ai" and "Bo"
                    // show the headers A, none and B.
                    if ("0".equals(mData.get(index - 1).getIsColumn())
                            && text.equals(ChineseCharacterUtil.getUpperCase(mData.get(index - 1).getNickname().charAt(0), false))) {
                        pinyinTxt.setVisibility(View.GONE);
                        return;
                    }
                }
                pinyinTxt.setVisibility(View.VISIBLE);
                pinyinTxt.setText(text);
                break;
        }
    }

    /**
     * This does not refresh the list itself; the caller must rebind the rows for the new mode to
     * show.
     */
    public void setSearch(boolean search) {
        mIsSearch = search;
    }

}
