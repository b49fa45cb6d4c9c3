/*
 * Lists users by nickname, setting in bold every character that also appears in the current search
 * string, and registers the name view as a child click target. The search string is set separately
 * through setSearchString and must be non-null before rows bind, because convert calls indexOf on
 * it.
 */
package com.bramerix.cbn4android.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.User;

import java.util.List;

public class SearchLinkAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    /**
     * Matched one character at a time, not as a substring.
     */
    private String mSearchString;

    public SearchLinkAdapter(List<User> data) {
        super(R.layout.item_search_link, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, User item) {
        String s = item.getNickname();
        TextView nameView = helper.getView(R.id.tv_isl_name);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // For example, with search "ab" and nickname "bad", b and a become bold and d stays
            // plain, giving "<b>b</b><b>a</b>d".
            int result = mSearchString.indexOf(c);
            // escape nickname characters so they are not parsed as markup
            String escaped = TextUtils.htmlEncode(String.valueOf(c));
            if (result == -1) {
                builder.append(escaped);
            }else {
                builder.append("<b>");
                builder.append(escaped);
                builder.append("</b>");
            }
        }
        nameView.setText(Html.fromHtml(builder.toString()));
        // Taps on the name arrive through the base adapter's child-click callback.
        helper.addOnClickListener(R.id.tv_isl_name);
    }

    public void setSearchString(String searchString) {
        mSearchString = searchString;
    }
}
