/*
 * Binds notice rows by type. Types 1 and 3 show a title and text; type 3 also shows the share
 * button and activity icon. Type 1 with a link colors the first URL found in its text and opens
 * the link when the text is tapped. Type 100 starts a per-item countdown that writes the remaining
 * seconds before the title each second. When the countdown finishes it removes the item from the
 * data and refreshes the list. The timers outlive individual binds and are tracked in three shared
 * collections.
 */
package com.bramerix.cbn4android.adapter.column;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.bean.column.OldSystemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColumnNoticeAdapter extends BaseQuickAdapter<OldSystemBean.DataBean, BaseViewHolder> {

    /**
     * Every timer ever started, in start order, exposed through getList. Entries are never removed
     * here, including after onFinish.
     */
    private List<CountDownTimer> list = new ArrayList<>();
    /**
     * One running timer per item, so rebinding a type 100 row never starts a second countdown.
     * Lookups rely on DataBean's equals and hashCode.
     */
    private Map<OldSystemBean.DataBean, CountDownTimer> timers = new HashMap<>();
    /**
     * The most recent title view bound for each countdown item. A timer writes through this map
     * instead of holding a view of its own.
     */
    private Map<OldSystemBean.DataBean, TextView> titles = new HashMap<>();

    public ColumnNoticeAdapter(List<OldSystemBean.DataBean> data) {
        super(R.layout.notice_adapter_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OldSystemBean.DataBean item) {
        TextView share = helper.getView(R.id.adapter_share);

        ImageView img = helper.getView(R.id.adapter_img);
        TextView title = helper.getView(R.id.adapter_title);
        TextView content = helper.getView(R.id.adapter_text);
        // Tagging the title with its item lets a running timer check that the view still shows
        // that item after recycling.
        title.setTag(item);
        if (item.getType() == 1 || item.getType() == 3) {
            if (item.getType() == 1) {
                share.setVisibility(View.GONE);
                img.setImageResource(R.mipmap.column_notice);
            } else if(item.getType() == 3){
                share.setVisibility(View.VISIBLE);
                img.setImageResource(R.mipmap.column_huodong);
            }

            title.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
            if (item.getType() == 3) {
                content.setText(TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());
            } else if (item.getType() == 1) {
                // For a type 1 row with a link, the first URL in the content is colored. If the
                // content is empty, the row's text is cleared.
                if (!TextUtils.isEmpty(item.getLink())) {
                    if (!TextUtils.isEmpty(item.getContent())) {
                        String url = findUrlByStr(item.getContent());
                        if (!TextUtils.isEmpty(url)) {
                            int pos = item.getContent().indexOf(url);
                            SpannableString spannableString = new SpannableString(item.getContent());
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#556AFF")), pos, pos + url.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            content.setText(spannableString);
                        }else {
                            content.setText(item.getContent());
                        }
                    } else {
                        content.setText("");
                    }

                } else {
                    content.setText(TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());
                }
            }
            // Only a type 1 item with a non-empty link reacts to the tap. A type 3 row gets the
            // listener, but it does nothing.
            content.setOnClickListener(v -> {
                if (item != null) {
                    if (!TextUtils.isEmpty(item.getLink()) && item.getType() == 1) {
                        ActivitiesActivity.jumpActivitiesActivity(mContext, item.getLink(), "查看链接");
                    }
                }
            });

        } else if (item.getType() == 100) {//倒计时
            share.setVisibility(View.GONE);
            img.setImageResource(R.mipmap.column_notice);
            // Clears any text-click listener left by a type 1 or 3 bind on this recycled holder.
            content.setOnClickListener(null);
            titles.put(item, title);
            // getCount() is in seconds: a count of 30 gives 30000ms, ticking every 1000ms. One
            // timer is started per item and kept across binds.
            if (!timers.containsKey(item)) {
                CountDownTimer countDownTimer = new CountDownTimer(item.getCount() * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //转化成秒
                        TextView shown = titles.get(item);
                        // Skips the update if the title view has since been rebound to another
                        // item, so a recycled view does not show a foreign countdown. With 12.4s
                        // left, the view reads "12" followed by the title.
                        if (shown != null && shown.getTag() == item) {
                            shown.setText(millisUntilFinished / 1000 + item.getTitle());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Removes the item from the adapter's own list and forgets its timer and
                        // view before the full refresh, so the row disappears on the next layout.
                        getData().remove(item);
                        timers.remove(item);
                        titles.remove(item);
                        this.cancel();
                        notifyDataSetChanged();
                    }
                };
                timers.put(item, countDownTimer);
                countDownTimer.start();
                list.add(countDownTimer);
            }
        }
        // The share button is registered as a child-click target for every row type, but it is
        // visible only on type 3 rows.
        helper.addOnClickListener(R.id.adapter_share);
    }


    //正则匹配文字中的URL
    public static String findUrlByStr(String res) {
        // Returns "" when nothing matches, and callers treat an empty result as no URL.
        String result = "";
        String regex = "https?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(res);
        if (matcher.find()) {
            result = matcher.group();
        }
        return result;
    }

    /**
     * Returns the live internal list, not a copy. Every timer this adapter started can be reached
     * through it, for example to cancel them all.
     */
    public List<CountDownTimer> getList() {
        return list;
    }
}
