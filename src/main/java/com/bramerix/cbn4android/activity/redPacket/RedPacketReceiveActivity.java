/*
 * Shows the details of one red packet, picked by the id passed to actionStart, with a list of its
 * receivers below. onCreate builds the list and its header, then getData fetches the packet
 * detail. Its success handler fills the header based on packet type, draw type and whether the
 * viewer is the sender, and it may call getRanking to append receivers to mList. When a footer is
 * wanted, refreshRecyclerView sizes it after layout, and getFooter reads the bottomType that the
 * detail handler set beforehand. For a drawType 4 packet viewed by its sender, the handler also
 * posts an updated status on the default EventBus.
 */
package com.bramerix.cbn4android.activity.redPacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.MyFlowerGoldActivity;
import com.bramerix.cbn4android.adapter.redPacket.RedPacketReceiveAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketOpenEventBusBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketDetailBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketReceiveListBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.view.TitleView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RedPacketReceiveActivity extends UMBaseActivity {

    /**
     * Shared with the adapter; ranking results are appended to this same list, so
     * notifyDataSetChanged is enough to show them.
     */
    private List<RedPacketReceiveListBean> mList = new ArrayList<>();

    private TextView mReceiveName;
    private ImageView mReceiveSpell;
    private TextView mReceiveMessage;
    private TextView mReceiveNum;
    private LinearLayout mReceiveDetialsParent;
    private TextView mReceiveDetails;
    private TextView mReceiveState;
    private LinearLayout mReceiveStateParent;
    private TextView bottom;
    private View footer;
    private RelativeLayout mReceiveMessageParent;
    private ImageView mReceiveImage;
    private RedPacketReceiveAdapter adapter;
    private String redPacketId;
    /**
     * Footer mode read by getFooter. 0 leaves the inflated text, 1 hides the text but keeps its
     * space, and 2 swaps in the notice that unclaimed packets are refunded after expiry. The
     * detail handler sets it before it requests the ranking, so the value is in place when the
     * footer is built.
     */
    private int bottomType = 0;
    private View mReceiveLine;
    private ImageView mVIp;

    /**
     * The extra key must match the one initData reads back.
     */
    public static void actionStart(Context context, String redPacketId) {
        Intent intent = new Intent(context, RedPacketReceiveActivity.class);
        intent.putExtra("redPacketId", redPacketId);
        context.startActivity(intent);
    }

    /**
     * Package-visible so RedPacketReceiveActivity_ViewBinding can assign them. initView
     * dereferences titleView and recyclerView, so both must be bound before onCreate calls it.
     */
    TitleView titleView;
    RecyclerView recyclerView;
    RelativeLayout mReceiveParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_receive);
        // Uses the same animation pair as finish.
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
        // initView must run first: it creates the adapter and the header views that the detail
        // callback writes into.
        initView();
        initData();
    }

    private void initData() {
        redPacketId = getIntent().getStringExtra("redPacketId");
        getData(redPacketId);
    }

    private void initView() {
        // The back label reads close, and the right icon opens the red packet record screen.
        titleView.setmTvTopBack("关闭");
        titleView.setTopTopRightImg(R.mipmap.nav_more);
        titleView.setTopRightImageListener(view -> RedPacketRecordActivity.actionStart(mContext));
        adapter = new RedPacketReceiveAdapter(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // The header is inflated against recyclerView and fills the header view fields that the
        // detail callback uses later.
        adapter.setHeaderView(getHeader());

    }

    /**
     * 从“花”字开始的文字缩小为一半
     */
    private SpannableString changTvSize(String value) {

        SpannableString spannableString = new SpannableString(value);

        // Every caller passes an amount followed by 花币, so indexOf finds the character. For
        // "12.5花币" the half-size span covers indices 4 to 6, which shrinks only the unit.
        spannableString.setSpan(new RelativeSizeSpan(.5f), value.indexOf("花"), value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Inflates the footer layout without attaching it and stretches its bottom text view to the
     * given height, which refreshRecyclerView supplies.
     */
    private View getFooter(int height) {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_red_packet_receive_bottom, recyclerView, false);
        bottom = (TextView) headerView.findViewById(R.id.bottom);
        ViewGroup.LayoutParams layoutParams = bottom.getLayoutParams();
        layoutParams.height = height;
        bottom.setLayoutParams(layoutParams);
        // With bottomType 1 the text is hidden but its height still pads the list; with 2 the text
        // becomes the refund notice.
        if (bottomType == 1) {
            bottom.setVisibility(View.INVISIBLE);
        } else if (bottomType == 2) {
            bottom.setText("未领取的红包过期后会发起退款");
        }
        return headerView;
    }

    /**
     * Inflates the header without attaching it and caches its child views in fields, so it must
     * run before the detail response arrives.
     */
    private View getHeader() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_red_packet_receive_header, recyclerView, false);
        mReceiveMessageParent = (RelativeLayout) findViewById(R.id.receive_message_parent);
        mReceiveImage = (ImageView) headerView.findViewById(R.id.receive_image);
        mReceiveName = (TextView) headerView.findViewById(R.id.receive_name);
        mReceiveSpell = (ImageView) headerView.findViewById(R.id.receive_spell);
        mReceiveMessage = (TextView) headerView.findViewById(R.id.receive_message);
        mReceiveNum = (TextView) headerView.findViewById(R.id.receive_num);
        mReceiveDetialsParent = (LinearLayout) headerView.findViewById(R.id.receive_details_parent);
        mReceiveDetails = (TextView) headerView.findViewById(R.id.receive_details);
        mReceiveState = (TextView) headerView.findViewById(R.id.receive_state);
        mReceiveStateParent = (LinearLayout) headerView.findViewById(R.id.receive_state_parent);
        mReceiveLine = headerView.findViewById(R.id.receive_line);
        mVIp = (ImageView) headerView.findViewById(R.id.vip);


        // Tapping the amount detail row opens the flower-gold screen.
        mReceiveDetialsParent.setOnClickListener(view -> MyFlowerGoldActivity.actionStart(RedPacketReceiveActivity.this));
        return headerView;
    }

    /**
     * Requests the packet detail with the schedulers TransformUtils supplies and fills the header
     * from onSuccess.
     */
    private void getData(String redPacketId) {
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getRedPacketDetail(redPacketId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RedPacketDetailBean>() {
                    @Override
                    public void onSuccess(BaseData<RedPacketDetailBean> model) {
                        RedPacketDetailBean redPacketDetailBean = model.getData();
                        RedPacketBean redPacketBean = redPacketDetailBean.getRedPacketBean();
                        RedPacketDetailBean.DrawDataBean drawData = redPacketDetailBean.getDrawData();
                        // User types 4 to 7 show the badge; any other type hides it.
                        if (redPacketBean.getUserType() > 3 && redPacketBean.getUserType() < 8) {
                            mVIp.setVisibility(View.VISIBLE);
                        } else {
                            mVIp.setVisibility(View.GONE);
                        }
                        ImageUtils.showCircleImage(redPacketBean.getUserIcon(), ImageUtils.getTopicDetailImage(), mReceiveImage);
                        // Types 1 and 2 show the drawn amount and a state label, then load the
                        // list without a footer. Type 3 is handled below with counts and totals.
                        if (redPacketBean.getRedpacketType() == 1 || redPacketBean.getRedpacketType() == 2) {

                            mReceiveNum.setText(changTvSize(drawData.getAmount() + "花币"));

                            mReceiveName.setText(redPacketBean.getNickName());
                            // A zero unveiled time never counts as ended. A nonzero one shows
                            // "activity ended" once it is earlier than DateUtils.getLocalTime();
                            // otherwise the label reads "received".
                            if (redPacketBean.getUnveiledTime() != 0 && redPacketBean.getUnveiledTime() < DateUtils.getLocalTime()) {
                                mReceiveState.setText("活动已结束");
                            } else {
                                mReceiveState.setText("已领取");
                            }
                            getRanking(redPacketId, false);

                        } else if (redPacketBean.getRedpacketType() == 3) {
                            int num = redPacketBean.getNum();
                            int remainNum = redPacketBean.getRemainNum();
                            double amount = redPacketBean.getAmount();
                            double remainAmount = redPacketBean.getRemainAmount();
                            int drawType = redPacketBean.getDrawType();
                            mReceiveMessage.setText(redPacketBean.getRemark());
                            mReceiveName.setText(redPacketBean.getNickName() + "的红包");
                            // When isDraw is 1 the drawn amount shows; any other value hides the
                            // amount rows and moves the state row down.
                            if (drawData.getIsDraw() == 1) {
                                mReceiveNum.setText(changTvSize(drawData.getAmount() + "花币"));
                            } else {
                                hideMoneyView();
                            }


                            // For drawType 4 the amount is multiplied by num to get the total, so
                            // 2.0 for each of 5 packets becomes 10.0. For drawType 5 the amount is
                            // used as is and the spell icon shows.
                            if (drawType == 4) {
                                amount = amount * num;
                            } else if (drawType == 5) {
                                mReceiveSpell.setVisibility(View.VISIBLE);
                            }
                            // Received total to two decimals: with a total of 10.0 and
                            // remainAmount 4.0, valueOf is "6.00".
                            String valueOf = new DecimalFormat("0.00").format(amount - remainAmount);
                            StringBuilder builder = new StringBuilder();
                            // The sender sees counts and totals and gets a list with a footer;
                            // other viewers fall to the else branch below.
                            if (whether(redPacketBean.getUserId())) {
                                if (drawType == 4) {
                                    // When all are taken the text reads like 5个红包共10.0花币 and the
                                    // footer text is hidden. The packet is marked status 2 and
                                    // posted with sendSystemMsg set to false.
                                    if (redPacketBean.getRemainNum() == 0) {
                                        builder.append(num)
                                                .append("个红包共")
                                                .append(amount)
                                                .append("花币");
                                        bottomType = 1;
                                        redPacketBean.setRedPackageStatus(2);
                                        RedPacketOpenEventBusBean eventBean = new RedPacketOpenEventBusBean(String.valueOf(redPacketBean.getRedpacketId()), redPacketBean);
                                        eventBean.setSendSystemMsg(false);
                                        EventBus.getDefault().post(eventBean);
                                    } else {
                                        // The packet counts as expired once createdTime plus
                                        // 24*3600 is below DateUtils.getLocalTime(). An
                                        // expired-packet prefix then goes before the counts, the
                                        // footer shows the refund notice and status 3 is posted.
                                        // With remainNum 2 the counts read 已领取3/5个，共6.00/10.0花币.
                                        if (redPacketBean.getCreatedTime() + 24 * 3600 < DateUtils.getLocalTime()) {
                                            builder.append("红包已过期，");
                                            bottomType = 2;
                                            redPacketBean.setRedPackageStatus(3);
                                            RedPacketOpenEventBusBean eventBean = new RedPacketOpenEventBusBean(String.valueOf(redPacketBean.getRedpacketId()), redPacketBean);
                                            eventBean.setSendSystemMsg(false);
                                            EventBus.getDefault().post(eventBean);
                                        }
                                        builder.append("已领取")
                                                .append(num - remainNum)
                                                .append("/")
                                                .append(num)
                                                .append("个，共")
                                                .append(valueOf)
                                                .append("/")
                                                .append(amount)
                                                .append("花币");
                                    }

                                } else if (drawType == 5) {
                                    // Same text rules as drawType 4, but no status is posted. The
                                    // all-taken text also adds DateUtils.getTimeFormatText of
                                    // createdTime and drawEndTime before 被抢光.
                                    if (redPacketBean.getRemainNum() == 0) {
                                        builder.append(num)
                                                .append("个红包共")
                                                .append(amount)
                                                .append("花币，")
                                                .append(DateUtils.getTimeFormatText(redPacketBean.getCreatedTime(), redPacketBean.getDrawEndTime()))
                                                .append("被抢光");
                                        bottomType = 1;
                                    } else {
                                        if (redPacketBean.getCreatedTime() + 24 * 3600 < DateUtils.getLocalTime()) {
                                            builder.append("红包已过期，");
                                            bottomType = 2;
                                        }
                                        builder.append("已领取")
                                                .append(num - remainNum)
                                                .append("/")
                                                .append(num)
                                                .append("个，共")
                                                .append(valueOf)
                                                .append("/")
                                                .append(amount)
                                                .append("花币");
                                    }

                                }
                                mReceiveState.setText(builder.toString());
                                // Passing true makes the ranking callback build the footer after
                                // the list loads, using the bottomType set above.
                                getRanking(redPacketId, true);
                            } else {
                                // Viewers who are not the sender get no footer.
                                adapter.removeAllFooterView();
                                // For these viewers, drawType 4 hides the state row and loads no
                                // list. drawType 5 loads the list and shows counts without
                                // amounts.
                                if (drawType == 4) {
                                    mReceiveStateParent.setVisibility(View.GONE);
                                    mReceiveParent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_1F1F2C));
                                } else if (drawType == 5) {
                                    getRanking(redPacketId, false);
                                    if (redPacketBean.getRemainNum() == 0) {
                                        builder.append(num)
                                                .append("个红包，")
                                                .append(DateUtils.getTimeFormatText(redPacketBean.getCreatedTime(), redPacketBean.getDrawEndTime()))
                                                .append("被抢光");
                                    } else {
                                        if (redPacketBean.getCreatedTime() + 24 * 3600 < DateUtils.getLocalTime()) {
                                            builder.append("红包已过期，");
                                        }
                                        builder.append("已领取")
                                                .append(num - remainNum)
                                                .append("/")
                                                .append(num)
                                                .append("个");
                                    }

                                    mReceiveState.setText(builder.toString());
                                }


                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable error) {

                    }
                });
    }

    /**
     * With showFooter false, the dark background is applied and the list fills its parent at once.
     * With true, the layout is left alone and a sized footer is added once the response arrives.
     */
    private void getRanking(String redPacketId, boolean showFooter) {
        if (!showFooter) {
            mReceiveParent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_1F1F2C));
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            recyclerView.setLayoutParams(layoutParams);
        }
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getUserRedPacketRanking(redPacketId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<RedPacketReceiveListBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<RedPacketReceiveListBean>> model) {
                        // Receivers are appended only when the response has some, but the footer
                        // is still added when the list is empty.
                        if (model.getData().size() > 0) {
                            mList.addAll(model.getData());
                            adapter.notifyDataSetChanged();
                        }
                        if (showFooter) {
                            refreshRecyclerView();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable error) {

                    }
                });
    }

    /**
     * With the amount and detail rows gone, the state row gets a dp_51 top margin.
     */
    private void hideMoneyView() {
        mReceiveNum.setVisibility(View.GONE);
        mReceiveDetialsParent.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mReceiveStateParent.getLayoutParams();
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_51);
        mReceiveStateParent.setLayoutParams(layoutParams);
    }

    private void refreshRecyclerView() {
        // post defers the measurement to the view's message queue, so the heights below are read
        // after layout rather than during this call.
        recyclerView.post(() -> {
            // The footer fills whatever height the root leaves beyond the list and the title bar,
            // with dp_68 as the minimum. For example, an 1800px root, a 1200px list and a 150px
            // title give 450px, which is used only if it exceeds dp_68 in pixels.
            int minh = mReceiveParent.getHeight() - recyclerView.getHeight() - titleView.getHeight();
            int defaultHeight = (int) (getResources().getDimension(R.dimen.dp_68));
            if (minh > defaultHeight) {
                adapter.setFooterView(getFooter(minh));
            } else {
                adapter.setFooterView(getFooter(defaultHeight));
            }
        });

    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the same animation pair applies when the screen leaves.
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
    }

    /**
     * 是否为当前登录用户
     */
    private boolean whether(String userId) {
        // Only an exact string match with the stored login id counts as the current user.
        return AppSharePreferences.getUserId().equals(userId);
    }
}
