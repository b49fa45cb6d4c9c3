package com.bramerix.cbn4android.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.DateUtils;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.message.NotificationDetailDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.TitleView;

public class NoticeDetailActivity extends UMBaseActivity {

    TitleView ntTop;
    TextView ntTitle;
    TextView ntTime;
    ImageView ntImg;
    TextView ntTxt;

    private String msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        getIntents();
        initDatas();
        getNotificationDetail();
    }

    private void getNotificationDetail() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getNotificationDetail(msgId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<NotificationDetailDto>() {
                    @Override
                    public void onSuccess(BaseData<NotificationDetailDto> t) {
                        if (t.getStatusCode() == 0) {
                            ntTitle.setText(t.getData().getTitle());
                            ntTime.setText(DateUtils.formatDate(t.getData().getSendTime()));
                            ntTxt.setText(t.getData().getContent());
                            if (!TextUtils.isEmpty(t.getData().getIcon())) {
                                ImageUtils.showRoundImage(t.getData().getIcon(), ImageUtils.getContentBigImage(), ntImg, 0);
                            } else {
                                ntImg.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }

    public static void jumpNoticeDetailActivity(Context context, String msgId) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("msgId", msgId);
        context.startActivity(intent);
    }

    private void getIntents() {
        if (getIntent() == null) {
            return;
        }
        msgId = getIntent().getStringExtra("msgId");
    }

    private void initDatas() {
        ntTop.setTitleText("公告详情");
        ViewGroup.LayoutParams params=ntImg.getLayoutParams();
        params.width = -1;
        params.height = (MainApplication.getScreenWidth()*180)/322;
        ntImg.setLayoutParams(params);
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }



}
