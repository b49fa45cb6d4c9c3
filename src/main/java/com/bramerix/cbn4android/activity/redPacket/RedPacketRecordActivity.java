/*
 * Shows the stored user's red packet record for one year, in either a received or a sent mode. The
 * title text doubles as the mode flag: the load-more listener and the year picker both read it to
 * choose between the receive and send calls. Each mode fetches a yearly summary into a list
 * header, then resets the page and the list and fetches page 0 of entries. Scrolling to the end
 * increments the page and appends the next page. The fields year, page, loadMore and mList are
 * shared by the summary, list, picker and selector callbacks.
 */
package com.bramerix.cbn4android.activity.redPacket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.redPacket.RedPacketRecordAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.redPacket.RedPacketGetBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketListBean;
import com.bramerix.cbn4android.fragment.dialogFragment.redPacket.RedPacketSelectorFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.interfaces.RedPacketSelectorListener;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * onCreate runs initView before initData, so the year picker exists before the header whose year
 * label opens it.
 */
public class RedPacketRecordActivity extends UMBaseActivity {

    @BindView(R.id.top_back)
    TextView topBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_more)
    ImageView topMore;
    @BindView(R.id.topBackImg)
    ImageView topBackImg;
    @BindView(R.id.title_layout_parent)
    RelativeLayout titleLayoutParent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Built over mList, and every later setNewData passes that same list, so the adapter and this
     * activity always read one shared list instance.
     */
    private RedPacketRecordAdapter adapter;

    private TextView mTvRecordSelector, mRecordGetNum, mTvRecordLuck, mTvRecordName, mTvRecordNum, mTvRecordGet;
    private LinearLayout mReceiveParent;
    private FrameLayout mTvRecordGetParent;
    private ImageView mIvRecordImage;
    private User user;
    private TimePickerView pvCustomTime;

    /**
     * Holds the rows of the current mode and year; cleared whenever the mode or the year changes.
     */
    private List<RedPacketListBean> mList;
    /**
     * Set false when a load-more page comes back empty or a list request fails. Set true again
     * only when a later request returns at least one entry.
     */
    private boolean loadMore = true;
    /**
     * Zero-based page index. It is reset to 0 by each summary reload and incremented before each
     * load-more request.
     */
    private int page = 0;
    private int size = 20;
    /**
     * Four-digit year string in the same "yyyy" form that getTime returns, so the picker callback
     * can compare the two with equals.
     */
    private String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));


    /**
     * Passes no extras; the screen takes its user from shared preferences.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RedPacketRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_record);
        initView();
        initData();
    }

    private void initData() {
        // May be null; the summary callbacks then leave the name and the avatar unset and only
        // fill in the numbers.
        user = AppSharePreferences.getUser();
        mList = new ArrayList<>();
        adapter = new RedPacketRecordAdapter(mList);


        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setHeaderView(getHeader());

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // A repeated tap on the same view id is dropped instead of opening the detail screen
            // twice.
            if (AntiShake.check(view.getId())) {
                return;
            }
            RedPacketReceiveActivity.actionStart(mContext, String.valueOf(mList.get(position).getRedpacketId()));
        });

        adapter.setOnLoadMoreListener(() -> {
            // Page 0 comes from the reset load, so the first scroll to the end asks for page 1,
            // the next for page 2, and so on.
            if (loadMore) {
                page++;
                if ("收到的红包".equals(topTitle.getText().toString())) {
                    receiveRedPacketRecordList(true);
                } else {
                    sendRedPacketRecordList(true);
                }
            } else {
                adapter.loadMoreEnd();
            }
        }, recyclerView);

        // Starts in received mode, matching the title set in initView.
        receiveRedPacketAll();
    }

    private void initView() {
        titleLayoutParent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_E84E39));
        topTitle.setText("收到的红包");
        topBackImg.setVisibility(View.VISIBLE);
        topBack.setVisibility(View.GONE);
        initCustomTimePicker();
    }

    private View getHeader() {
        // Inflating against recyclerView with attach false gives the header proper layout params
        // while leaving it to the adapter to attach it.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_red_packet_record_header, recyclerView, false);
        // These header views are written by the summary callbacks, so the header must exist before
        // any summary response arrives, which setHeaderView ensures by running before
        // receiveRedPacketAll.
        mTvRecordSelector = inflate.findViewById(R.id.tv_record_selector);
        mIvRecordImage = inflate.findViewById(R.id.iv_record_image);
        mTvRecordName = inflate.findViewById(R.id.tv_record_name);
        mTvRecordNum = inflate.findViewById(R.id.tv_record_num);
        mRecordGetNum = inflate.findViewById(R.id.tv_record_get_num);
        mTvRecordLuck = inflate.findViewById(R.id.tv_record_luck);
        mTvRecordGet = inflate.findViewById(R.id.tv_record_get);
        mReceiveParent = inflate.findViewById(R.id.receive_parent);
        mTvRecordGetParent = inflate.findViewById(R.id.tv_record_get_parent);

        mTvRecordSelector.setText(year + "年");

        mTvRecordSelector.setOnClickListener(v -> pvCustomTime.show());
        return inflate;
    }

    /**
     * Shrinks the text from the first "花" to the end to half size. For example, "12.5花币" gets a
     * span from index 4 to 6, so only the unit suffix is smaller. Callers always append that
     * suffix, so the index is found.
     */
    private SpannableString changTvSize(String num) {
        SpannableString spannableString = new SpannableString(num);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
        int indexOf = num.indexOf("花");

        spannableString.setSpan(sizeSpan, indexOf, num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 获取所有收到的红包
     */
    private void receiveRedPacketAll() {
        // The summary request and the first list request run at the same time; only the summary
        // callback dismisses the loading dialog.
        showLoadingDialog();
        RetrofitManager.getInstance().createReq(HttpService.class)
                .receiveRedPacketAll(year)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RedPacketGetBean>() {
                    @Override
                    public void onSuccess(BaseData<RedPacketGetBean> data) {
                        dismissLoadingDialog();
                        if (user != null) {
                            mTvRecordName.setText(user.getNickname() + "共收到");
                            ImageUtils.showCircleImage(user.getUserIcon(), ImageUtils.getTopicDetailImage(), mIvRecordImage);
                        }
                        mRecordGetNum.setText(String.valueOf(data.getData().getReceiveNum()));
                        mTvRecordLuck.setText(String.valueOf(data.getData().getLuckKingNum()));
                        mTvRecordNum.setText(changTvSize(data.getData().getReceiveAmount() + "花币"));

                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        dismissLoadingDialog();
                        TipToast.tip("获取失败，请稍后重试。");
                    }
                });
        // The list is cleared before its request returns, so entries from the previous mode or
        // year disappear at once.
        page = 0;
        mList.clear();
        adapter.notifyDataSetChanged();
        receiveRedPacketRecordList(false);
    }

    /**
     * 获取所有发出的红包
     */
    private void sendRedPacketAll() {
        showLoadingDialog();
        RetrofitManager.getInstance().createReq(HttpService.class)
                .sendRedPacketAll(year).compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RedPacketGetBean>() {
                    @Override
                    public void onSuccess(BaseData<RedPacketGetBean> data) {
                        dismissLoadingDialog();
                        if (user != null) {
                            mTvRecordName.setText(user.getNickname() + "共发出");
                            ImageUtils.showCircleImage(user.getUserIcon(), ImageUtils.getTopicDetailImage(), mIvRecordImage);
                        }
                        mTvRecordGet.setText("已发出的红包" + data.getData().getSendNum() + "个");
                        mTvRecordNum.setText(changTvSize(data.getData().getSendAmount() + "花币"));
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        dismissLoadingDialog();
                        TipToast.tip("获取失败，请稍后重试。");
                    }
                });
        page = 0;
        mList.clear();
        adapter.notifyDataSetChanged();
        sendRedPacketRecordList(false);
    }

    /**
     * 接收的红包列表
     */
    private void receiveRedPacketRecordList(boolean loadMoreB) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .receiveRedPacketRecordList(page, size, year).compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<RedPacketListBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<RedPacketListBean>> data) {
                        if (data.getData().size() > 0) {
                            loadMore = true;
                            // Tells the adapter the rows are received packets; the send path
                            // passes false.
                            adapter.setType(true);
                            if (loadMoreB) {
                                mList.addAll(data.getData());
                                adapter.loadMoreComplete();
                            } else {
                                // The list is cleared again here because a load-more response that
                                // arrives late could otherwise sit in front of the new first page.
                                mList.clear();
                                mList.addAll(data.getData());
                                adapter.setNewData(mList);
                            }
                        } else if (loadMoreB) {
                            loadMore = false;
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // After a failure, further scrolls end loading instead of retrying, until
                        // a later fetch returns entries.
                        loadMore = false;
                        adapter.loadMoreFail();
                    }
                });
    }

    /**
     * 已发出的红包列表
     */
    private void sendRedPacketRecordList(boolean loadMoreB) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .sendRedPacketRecordList(page, size, year).compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<RedPacketListBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<RedPacketListBean>> data) {
                        if (data.getData().size() > 0) {
                            loadMore = true;
                            adapter.setType(false);
                            if (loadMoreB) {
                                mList.addAll(data.getData());
                                adapter.loadMoreComplete();
                            } else {
                                mList.clear();
                                mList.addAll(data.getData());
                                adapter.setNewData(mList);
                            }
                        } else if (loadMoreB) {
                            loadMore = false;
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        loadMore = false;
                        adapter.loadMoreFail();
                    }
                });
    }

    @OnClick({R.id.topBackImg, R.id.top_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topBackImg:
                finish();
                break;
            case R.id.top_more:
                // The selector's get and send callbacks set the title, which is the mode flag,
                // swap which header section is visible, and reload the summary and the list for
                // the current year.
                RedPacketSelectorFragment redPacketSelectorFragment = RedPacketSelectorFragment.newInstance();
                redPacketSelectorFragment.show(getSupportFragmentManager(), "RedPacketSelectorFragment");
                redPacketSelectorFragment.setRedPacketSelectorListener(new RedPacketSelectorListener() {
                    @Override
                    public void get() {
                        topTitle.setText("收到的红包");
                        mReceiveParent.setVisibility(View.VISIBLE);
                        mTvRecordGetParent.setVisibility(View.GONE);

                        receiveRedPacketAll();
                    }

                    @Override
                    public void send() {
                        topTitle.setText("发出的红包");
                        mTvRecordGetParent.setVisibility(View.VISIBLE);
                        mReceiveParent.setVisibility(View.GONE);
                        sendRedPacketAll();
                    }
                });

                break;
        }
    }

    private void initCustomTimePicker() {
        // Only the year wheel is shown because the type array enables its first column alone. The
        // range runs from a fixed start to the current date, with the current date selected.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2019, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH) + 1, endDate.get(Calendar.DAY_OF_MONTH));
        //时间选择器
        pvCustomTime = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
            // A reload happens only when the chosen year differs from the current one. For
            // example, picking the year already shown does nothing, while picking another year
            // updates the label and reloads whichever mode the title indicates.
            if (!year.equals(getTime(date))) {
                year = getTime(date);
                mTvRecordSelector.setText(year + "年");
                if ("收到的红包".equals(topTitle.getText().toString())) {
                    receiveRedPacketAll();
                } else {
                    sendRedPacketAll();
                }

            }
        })
                .setDividerColor(ContextCompat.getColor(this, R.color.color_38383A))
                .setSubmitColor(ContextCompat.getColor(this, R.color.color_3E66C8))//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTitleBgColor(ContextCompat.getColor(this, R.color.color_12121D))//标题背景颜色 Night mode
                .setBgColor(ContextCompat.getColor(this, R.color.color_12121D))//滚轮背景颜色 Night mode
                .setTextColorCenter(Color.WHITE)
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_9296A8))

                .setSubmitText("完成")
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setContentTextSize(15)
                .setItemVisibleCount(7)
                .setType(new boolean[]{true, false, false, false, false, false})
                .setLabel("", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.5f)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
    }

    /**
     * Formats the year with the default locale and time zone, building a new formatter on each
     * call.
     */
    private String getTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        return dateFormat.format(date);
    }
}
