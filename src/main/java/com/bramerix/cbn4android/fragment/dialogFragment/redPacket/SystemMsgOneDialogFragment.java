/*
 * Shows one text system message in a dialog, choosing a portrait or landscape layout from the
 * current orientation. newInstance stores the message bean in the arguments, initView binds the
 * title and content views and registers with EventBus, and initData reads the bean back to fill
 * them. It colours the first web address found in the content-plus-link text. Tapping the content
 * opens a non-empty link, the close view dismisses, and a posted RedPacketDismissBean also
 * dismisses while the registration lasts, up to onDestroyView.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketDismissBean;
import com.bramerix.cbn4android.bean.column.OldSystemBean;

import java.util.regex.Matcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 系统消息
 *
 * @see OldSystemBean
 */
public class SystemMsgOneDialogFragment extends BaseDialogFragment {
    private OldSystemBean.DataBean columnSystemMsg;
    private TextView dTitle, dContetn;
    private int orientation;

    /**
     * The bean goes into the arguments under "dataBean", the same key initData reads, so it comes
     * back with the arguments when the system recreates the fragment.
     */
    public static SystemMsgOneDialogFragment newInstance(OldSystemBean.DataBean systemMsg) {
        SystemMsgOneDialogFragment activityDialogFragment = new SystemMsgOneDialogFragment();
        //使用bundle以及数据/来传递数据
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", systemMsg);
        activityDialogFragment.setArguments(bundle);
        return activityDialogFragment;
    }

    @Override
    protected int setLayout() {
        // The orientation is read when the layout is chosen; any value other than portrait,
        // including undefined, gets the landscape layout.
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { //系统消息
            return R.layout.fragment_system_msg;
        } else {
            return R.layout.fragment_system_msg_land;
        }
    }

    @Override
    protected void initView(View view) {
        // The isRegistered guard keeps a rebuilt view from registering twice, which EventBus
        // refuses with an exception.
        if (!EventBus.getDefault().isRegistered(SystemMsgOneDialogFragment.this)) {
            EventBus.getDefault().register(SystemMsgOneDialogFragment.this);
        }
        Canceled = false;

        dTitle = view.findViewById(R.id.dTitle);
        dContetn = view.findViewById(R.id.dContetn);

        clickLister(view);
    }

    private void clickLister(View view) {
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());

        dContetn.setOnClickListener(v -> {
            // Nothing happens when no bean has been read or its link is empty; the VIEW intent is
            // built from the raw link string.
            if (columnSystemMsg != null && !TextUtils.isEmpty(columnSystemMsg.getLink())) {
                Intent action = new Intent();
                action.setAction("android.intent.action.VIEW");
                action.setData(Uri.parse(columnSystemMsg.getLink()));
                try {
                    // When no installed app handles the URI, the ActivityNotFoundException is
                    // swallowed and the tap has no effect.
                    getContext().startActivity(action);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissEvent(RedPacketDismissBean redPacketDismissBean){
        dismiss();
    }

    @Override
    protected void initData() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            columnSystemMsg = (OldSystemBean.DataBean) arguments.getSerializable("dataBean");
        }

        // Relies on initView having bound dTitle and dContetn; with no bean, both keep their
        // layout text.
        if (columnSystemMsg != null) {
            dTitle.setText(columnSystemMsg.getTitle());

            if (!TextUtils.isEmpty(columnSystemMsg.getLink())) {
                // The link is appended straight after the content with no separator, so the shown
                // text is content then link, and a null content counts as empty.
                String str = columnSystemMsg.getContent() == null ? "" : columnSystemMsg.getContent();
                str += columnSystemMsg.getLink();

                if (!TextUtils.isEmpty(str)) {
                    // Only the first web-address match is coloured; if nothing in the text is
                    // recognised as an address, the else branch shows the content alone and the
                    // link is not displayed.
                    Matcher matcher = Patterns.WEB_URL.matcher(str);
                    if (matcher.find()) {
                        String url = matcher.group();
                        // The span starts at the first occurrence of the matched text; e.g. a
                        // 9-character content followed by a 13-character link matched whole gives
                        // begin 9 and end 22.
                        int begin = str.indexOf(url);
                        int end = begin + url.length();
                        SpannableString span = new SpannableString(str);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4A90E2"));
                        // INCLUSIVE_EXCLUSIVE means text inserted at the span start takes the
                        // colour and text inserted at its end does not.
                        span.setSpan(colorSpan, begin, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        dContetn.setText(span);
                    } else {
                        dContetn.setText(columnSystemMsg.getContent());
                    }
                }
            } else if (!TextUtils.isEmpty(columnSystemMsg.getContent())) {
                // Reached only when the link is empty; with link and content both empty the
                // content view is left unchanged.
                dContetn.setText(columnSystemMsg.getContent());
            }

        }
    }
}
