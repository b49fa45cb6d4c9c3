/*
 * Shows a list of system notices that a caller passes in through actionStart, and keeps that list
 * current from EventBus events. A system message from "admin" with status 1 is prepended, and an
 * offline notice removes every entry with the matching id. Each row's share button opens a share
 * dialog built from that notice's fields and the query values in its link. onCreate must build the
 * adapter before it fills the list or attaches the listener. onDestroy unregisters from EventBus
 * and cancels every item the adapter reports.
 */
package com.bramerix.cbn4android.activity.column;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.column.ColumnNoticeAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.OfflineActivityTipBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.OldSystemBean;
import com.bramerix.cbn4android.bean.column.UpMsgBean;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColumnNoActivity extends UMBaseActivity {

    @BindView(R.id.column_notice_back)
    ImageView column_notice_back;
    @BindView(R.id.column_notice_recycler)
    RecyclerView column_notice_recycler;


    private List<OldSystemBean.DataBean> list;
    private ColumnNoticeAdapter columnNoticeAdapter;

    /**
     * The list travels as a Serializable extra, so it must be a List implementation that is
     * Serializable, or the cast throws ClassCastException.
     */
    public static void actionStart(Context context, List<OldSystemBean.DataBean> data) {
        Intent intent = new Intent(context, ColumnNoActivity.class);
        intent.putExtra("alist", (Serializable) data);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_no);
        setSwipeBackEnable(false);
        // The isRegistered check stops a repeat call from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews creates list and the adapter, which getIntents and iniyLister both use, so
        // this order is required.
        initViews();
        getIntents();
        iniyLister();
    }

    private void iniyLister() {
        columnNoticeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the share view of a row reacts; other child clicks are ignored.
                if (view.getId()==R.id.adapter_share){

                    OldSystemBean.DataBean dataBean = list.get(position);
                    ColumnActivityBean activity = new ColumnActivityBean();
                    activity.setColumnActivityId(dataBean.getActivityId());
                    // A notice with an empty activity name falls back to its title, both here and
                    // for the dialog title.
                    activity.setTitle(TextUtils.isEmpty(dataBean.getActivityName())?dataBean.getTitle():dataBean.getActivityName());
                    activity.setColumnId(dataBean.getColumnId());
                    activity.setStartImg(dataBean.getStartImg());
                    activity.setUrl(dataBean.getLink());
                    // The itemId value taken from the link must parse as an integer, or
                    // Integer.valueOf throws NumberFormatException.
                    activity.setColumnItemId(Integer.valueOf(StringUtils.getValueByName(dataBean.getLink(),"itemId")));
                    // The dialog gets the raw link, the bean above serialized to JSON, and a query
                    // suffix built from the link's activityId and originType values. For a link
                    // carrying activityId=12 and originType=3, the suffix is
                    // "?huodongShare=12&originType=3".
                    DialogUtils.showShareDialog(mContext,dataBean.getLink(),"aa",TextUtils.isEmpty(dataBean.getActivityName())?dataBean.getTitle():dataBean.getActivityName(),dataBean.getTitle(),"?huodongShare="+StringUtils.getValueByName(dataBean.getLink(),"activityId")+"&originType="+StringUtils.getValueByName(dataBean.getLink(),"originType"),"6", GsonUtil.toJson(activity));

                }

            }
        });
    }

    @OnClick(R.id.column_notice_back)
    public void onViewClicked(View view) {
        //防止快速点击某个控件时重复执行它的方法
        if (AntiShake.check(view.getId())) {     //判断是否多次点击
            return;
        }
        if (view.getId() == R.id.column_notice_back){
            finish();
        }
    }

    private void getIntents() {

        // Requires the "alist" extra that actionStart sets; if the extra is missing, addAll throws
        // a NullPointerException.
        List<OldSystemBean.DataBean> aalist = (List<OldSystemBean.DataBean>) getIntent().getSerializableExtra("alist");
        list.addAll(aalist);
        columnNoticeAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list = new ArrayList<>();
        columnNoticeAdapter = new ColumnNoticeAdapter(list);
        column_notice_recycler.setLayoutManager(linearLayoutManager);
        column_notice_recycler.setAdapter(columnNoticeAdapter);
    }

    // 接收下线通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void offlineTips(OfflineActivityTipBean messageBean) {
        // Every entry whose infoId equals the message id is removed, and the message id must be an
        // integer string. The i-- after each removal rechecks the element that shifted into that
        // index. With ids 5, 5, 7 and message 5, both 5s are removed and 7 stays.
        for (int i = 0; i < list.size(); i++) {
            // 匹配删除
            if (Integer.valueOf(messageBean.getMessageId()) == list.get(i).getInfoId()) {
                list.remove(i--);
            }
        }
        columnNoticeAdapter.notifyDataSetChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatRoomMsg(UpMsgBean upMsgBean) {
        UpMsgBean.extBean ext = upMsgBean.getExt();
        if (ext == null) {
            return;
        }
        // Only messages from "admin" with a type other than 15 are handled, and of those only
        // status 1 adds a row; other statuses are ignored.
        if ("admin".equals(ext.getImName()) && ext.getType() != 15) {

            switch (ext.getStatus()) {
                // 新增系统消息
                case 1:
                    addSystemMessage(upMsgBean);
                    break;
            }

        }
    }

    /**
     * Copies the message text, its ext fields and the numeric message id into a notice, then
     * inserts it at index 0 so the newest notice shows first.
     */
    private void addSystemMessage(UpMsgBean upMsgBean) {
        OldSystemBean.DataBean msg = new OldSystemBean.DataBean();
        msg.setTitle(upMsgBean.getMessage());//标题
        msg.setContent(upMsgBean.getExt().getContent());//内容
        msg.setLink(upMsgBean.getExt().getLink());//链接
        msg.setInfoId(Integer.valueOf(upMsgBean.getMessageId()));//消息ID
        msg.setType(upMsgBean.getExt().getMsg_type());
        msg.setActivityId(upMsgBean.getExt().getActivityId());
        msg.setActivityName(upMsgBean.getExt().getActivityName());
        msg.setStartImg(upMsgBean.getExt().getStartImg());


        list.add(0, msg);
        columnNoticeAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with the bottom in and out animations on every
        // finish, including the one from the back button.
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Calls cancel() on each entry of the adapter's getList() and then empties that list,
        // after EventBus unregistration.
        for (int i = 0; i < columnNoticeAdapter.getList().size(); i++) {
            columnNoticeAdapter.getList().get(i).cancel();
        }
        columnNoticeAdapter.getList().clear();
    }
}
