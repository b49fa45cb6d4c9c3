package com.bramerix.cbn4android.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.DateUtils;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.TitleView;

public class RemindDetailActivity extends UMBaseActivity {
    TitleView rdTop;
    TextView jqTime;
    ImageView jqHead;
    TextView jqName;
    TextView jqTitle;
    RelativeLayout jqTop;
    private int nitifyType;
    private String userId;
    private String mcontent;
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_detail);
        getIntents();
        initViewDatas();
        getUserData();
    }

    private void getUserData() {
        if(!TextUtils.isEmpty(userId)){
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getMessageUesrInfo(userId)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<User>() {
                        @Override
                        public void onSuccess(BaseData<User> t) {
                            if(t.getData()!=null){
                                if (!TextUtils.isEmpty(t.getData().getUserIcon())) {
                                    ImageUtils.showCircleImage(t.getData().getUserIcon(), ImageUtils.getTopicDetailImage(), jqHead, R.mipmap.my_head);
                                }
                                if (!TextUtils.isEmpty(t.getData().getMarkName())) {
                                    jqName.setText(t.getData().getMarkName());
                                } else if (!TextUtils.isEmpty(t.getData().getNickname())) {
                                    jqName.setText(t.getData().getNickname());
                                }
                            }
                        }

                        @Override
                        public void onHttpError(Throwable e) {
                        }
                    });
        }else {
            jqTop.setVisibility(View.GONE);
        }

    }

    private void initViewDatas() {
        if (nitifyType == 1) {
            rdTop.setTitleText("通知消息");
        } else {
            rdTop.setTitleText("群通知");
        }

        if (!TextUtils.isEmpty(mcontent)) {
            jqTitle.setText(mcontent);
        }

        if (time != 0) {
            jqTime.setText(DateUtils.formatDate(time));
        }
    }

    private void getIntents() {
        if (getIntent() == null) {
            return;
        }
        nitifyType = getIntent().getIntExtra("nitifyType", 0);
        userId = getIntent().getStringExtra("userId");
        mcontent = getIntent().getStringExtra("mcontent");
        time = getIntent().getIntExtra("time", 0);
    }


    public static void jumpRemindDetailActivity(Context context, int nitifyType, String userId, String mcontent, int time) {
        Intent intent = new Intent(context, RemindDetailActivity.class);
        intent.putExtra("nitifyType", nitifyType);
        intent.putExtra("userId", userId);
        intent.putExtra("mcontent", mcontent);
        intent.putExtra("time", time);
        context.startActivity(intent);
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
