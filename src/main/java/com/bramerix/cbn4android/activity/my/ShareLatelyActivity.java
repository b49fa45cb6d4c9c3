/*
 * Lists the user's recent one-to-one chat partners so several of them can be picked and sent a
 * shared item. onCreate registers with EventBus, builds the lists and adapter, reads the intent
 * extras, then asks the server about every single-chat conversation key. The reply fills
 * latelyList, newest message first, and recyclerList is what the adapter shows: it is swapped
 * between latelyList and search matches. Picks are kept in llSelect and mirrored to the header
 * search view and the done button. Confirming in the dialog sends to each pick and posts a
 * CloseShareActivityBean, which finishes this activity through its own subscriber.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.google.gson.JsonElement;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.my.LatelyConnectAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ChatUserInfoBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.WXCallBackAddScoreBean;
import com.bramerix.cbn4android.bean.closeactivity.CloseShareActivityBean;
import com.bramerix.cbn4android.bean.group.ConnectCheckBean;
import com.bramerix.cbn4android.bean.group.ConnectFriendBean;
import com.bramerix.cbn4android.fragment.dialogFragment.ContactShareFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.view.HeadSearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareLatelyActivity extends UMBaseActivity {
    @BindView(R.id.llBtu)
    TextView llBtu;
    @BindView(R.id.llBack)
    TextView llBack;
    @BindView(R.id.headSearchView)
    HeadSearchView headSearchView;
    @BindView(R.id.latelyText)
    TextView latelyText;
    @BindView(R.id.latelyRecycler)
    RecyclerView latelyRecycler;
    @BindView(R.id.latelyHead)
    RecyclerViewHeader latelyHead;

    private LatelyConnectAdapter latelyConnectAdapter;
    /**
     * Full server result, sorted by last message time; search filters and the empty-text reset
     * both start from this list.
     */
    private List<ConnectFriendBean> latelyList;
    /**
     * Matches from the most recent search; its size is what initLlBtuViews passes to the adapter
     * as the max size.
     */
    private List<ConnectFriendBean> searchList;
    /**
     * The same instance is handed to the adapter, so its contents are replaced with clear/addAll
     * and never by reassigning the field.
     */
    private List<ConnectFriendBean> recyclerList;

    private int shareType;
    /**
     * Current picks as type 2 beans; remove is called with newly built beans, so removal relies on
     * how ConnectCheckBean defines equality.
     */
    private ArrayList<ConnectCheckBean> llSelect;
    /**
     * Drives the done button's look, the adapter and header mode, and is forwarded to
     * ContactActivity.
     */
    private boolean isSingle = false;
    private String shareString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_lately);
        // Registration comes first so a CloseShareActivityBean posted from this screen or a later
        // one can finish it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // initViews must run before initDatas and initLister, because the network callback and the
        // listeners use the lists and adapter it creates.
        initViews();
        getIntents();
        initDatas();
        initLister();
    }

    /**
     * The extra keys here must match the ones read in getIntents.
     */
    public static void actionStart(Context context, int shareType, String shareString) {
        Intent intent = new Intent(context, ShareLatelyActivity.class);
        intent.putExtra("shareType", shareType);
        intent.putExtra("shareString", shareString);

        context.startActivity(intent);
    }

    /**
     * 传递过来的数据
     */
    private void getIntents() {

        if (getIntent() == null
        ) {
            return;
        }
        // A missing shareType falls back to 0; a missing shareString stays null, which later makes
        // the send confirmation return without sending.
        shareType = getIntent().getIntExtra("shareType", 0);
        shareString = getIntent().getStringExtra("shareString");

    }

    private void initDatas() {
        // Joins the keys of one-to-one conversations with commas; for example, Chat keys a and b
        // plus one group conversation give "a,b" once the trailing comma is removed.
        StringBuffer buffer=new StringBuffer();
        Map<String, EMConversation> conversationMap=EMClient.getInstance().chatManager().getAllConversations();
        Set<String> keys=conversationMap.keySet();
        for (String key : keys) {
            EMConversation conversation=conversationMap.get(key);
            if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                buffer.append(key + ",");
            }
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        } else {
            // With no one-to-one conversations no request is made and the list stays empty.
            return;
        }
        RetrofitManager.getInstance().createReq(HttpService.class).getChatUserInfo(String.valueOf(buffer), "1")
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<JsonElement>>() {
            @Override
            public void onSuccess(BaseData<List<JsonElement>> baseData) {
                // Only status code 0 fills the list; any other status, and any HTTP error, leave
                // the screen empty.
                if (baseData.getStatusCode() == 0) {
                    for (JsonElement jsonElement : baseData.getData()) {
                        ChatUserInfoBean chatUserInfoBean = GsonUtil.fromJson(jsonElement.toString(), ChatUserInfoBean.class);
                        ConnectFriendBean connectFriendBean;
                        // Users whose device type is anything other than 2 or 3 are dropped from
                        // the list.
                        if (chatUserInfoBean.getDeviceType() == 2 || chatUserInfoBean.getDeviceType() == 3) {
                            // The display alias falls back to the nickname when the alias is
                            // empty.
                            connectFriendBean = new ConnectFriendBean(chatUserInfoBean.getUserId(), chatUserInfoBean.getNickname(),
                                    chatUserInfoBean.getUserIcon(), TextUtils.isEmpty(chatUserInfoBean.getAliasFriend()) ? chatUserInfoBean.getNickname() :
                                    chatUserInfoBean.getAliasFriend(), chatUserInfoBean.getHxName(), "", chatUserInfoBean.getIsShielding(), chatUserInfoBean.getUserType());
                            // Looks up the conversation by hxName so the last message time can be
                            // attached; entries with no conversation or no last message keep the
                            // bean's default time.
                            EMConversation conversation = conversationMap.get(chatUserInfoBean.getHxName());
                            if (conversation != null && conversation.getLastMessage() != null) {
                                connectFriendBean.setLastMsgTime(conversation.getLastMessage().getMsgTime());
                            }
                            latelyList.add(connectFriendBean);
                        }
                    }
                    // Sorts in descending order, so last message times 300, 100 and 200 end up as
                    // 300, 200, 100.
                    Collections.sort(latelyList, (o1, o2) -> Long.compare(o2.getLastMsgTime(), o1.getLastMsgTime()));
                    recyclerList.addAll(latelyList);
                    latelyConnectAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onHttpError(Throwable error) {

            }
        });
    }

    private void initViews() {
        llSelect = new ArrayList<>();
        recyclerList = new ArrayList<>();
        latelyList = new ArrayList<>();
        searchList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        latelyRecycler.setLayoutManager(linearLayoutManager);
        // The header is attached to the RecyclerView before the adapter is set.
        latelyHead.attachTo(latelyRecycler);
        latelyConnectAdapter = new LatelyConnectAdapter(recyclerList, isSingle);
        latelyRecycler.setAdapter(latelyConnectAdapter);
        initLlBtuViews();
    }

    /**
     * 初始化 选择List
     */
    private void initLlBtuViews() {
        // In multi mode the label shows the count: two picks give "完成2" with white text and the
        // selected background, while zero picks give a plain grey label.
        if (isSingle) {
            llBtu.setText("完成");
            llBtu.setTextColor(getResources().getColor(R.color.color_9296A8));
            llBtu.setBackground(getResources().getDrawable(R.drawable.top_right_unselect));
        } else {
            llBtu.setText("完成");
            llBtu.setTextColor(getResources().getColor(R.color.color_EDEDED));
            if (llSelect.size() > 0) {
                llBtu.setText("完成" + llSelect.size());
                llBtu.setTextColor(getResources().getColor(R.color.color_ffffff));
                llBtu.setBackground(getResources().getDrawable(R.drawable.shape_attention_select));
            } else {
                llBtu.setTextColor(getResources().getColor(R.color.color_9296A8));
                llBtu.setBackground(getResources().getDrawable(R.drawable.top_right_unselect));
            }
        }
        headSearchView.updateViews(isSingle);
        // Guards the first call in case the adapter has not been built yet; later calls keep the
        // adapter's mode and max size in step with this screen.
        if (latelyConnectAdapter != null) {
            latelyConnectAdapter.setSingle(isSingle);
            latelyConnectAdapter.setMaxSize(searchList.size());
            latelyConnectAdapter.notifyDataSetChanged();
        }
    }

    private void initLister() {
        headSearchView.setMultileTextChange(new HeadSearchView.MultileTextChange() {
            @Override
            public void textChange(String text) {
                // Non-empty text filters the list; clearing the text restores the full recent
                // list.
                if (!TextUtils.isEmpty(text)) {
                    gotoSearchData(text.toString());
                } else {
                    initLatelyData();
                }
            }

            @Override
            public void mulitDeleteText(ConnectCheckBean connectCheckBean) {

                /*** 需要取消选择 ***/
                if (!connectCheckBean.isCheck()) {
                    llSelect.remove(connectCheckBean);
                }

                /**** 需要更新Adapter ****/
                if (connectCheckBean.getType() == 2) {
                    latelyConnectAdapter.notifyItemChanged(connectCheckBean);
                }
                initLlBtuViews();
            }
        });

        latelyConnectAdapter.setCheckChanageLister(new LatelyConnectAdapter.CheckChanageLister() {
            @Override
            public void cclickMultileLister(ConnectFriendBean connectFriendBean) {
                checkBeans(connectFriendBean);
            }

            @Override
            public void clickSingleLister(ConnectFriendBean connectFriendBean) {

            }
        });
    }

    /***
     * 处理选择黄标
     *
     * @param connectFriendBean
     */
    private void checkBeans(ConnectFriendBean connectFriendBean) {
        // Builds a type 2 bean that mirrors the row's check state, then adds it to the selection
        // or removes it, and tells the header before the button is redrawn.
        ConnectCheckBean connectCheckBean = new ConnectCheckBean();
        connectCheckBean.setType(2);
        connectCheckBean.setCheck(connectFriendBean.isCheck());
        connectCheckBean.setId(connectFriendBean.getUserId());
        connectCheckBean.setIcon(connectFriendBean.getUserIcon());
        connectCheckBean.setHxId(connectFriendBean.getHxName());
        if (connectCheckBean.isCheck()) {
            llSelect.add(connectCheckBean);
        } else {
            llSelect.remove(connectCheckBean);
        }
        headSearchView.changeCheckViews(connectCheckBean);
        initLlBtuViews();
    }

    /**
     * 搜索数据
     *
     * @param text
     */
    private void gotoSearchData(String text) {
        searchList.clear();
        // Always filters the full latelyList, so typing more text never narrows an earlier result.
        for (int i = 0; i < latelyList.size(); i++) {
            // The alias is matched when present and the nickname otherwise; String.contains is
            // case-sensitive, so "an" matches "Jane" but not "ANNA".
            String title = "";
            if (!TextUtils.isEmpty(latelyList.get(i).getAliasFriend())) {
                title = latelyList.get(i).getAliasFriend();
            } else {
                title = latelyList.get(i).getNickname();
            }
            if (title.contains(text)) {
                searchList.add(latelyList.get(i));
            }
        }
        recyclerList.clear();
        recyclerList.addAll(searchList);
        latelyConnectAdapter.notifyDataSetChanged();
    }

    private void initLatelyData() {
        recyclerList.clear();
        recyclerList.addAll(latelyList);
        latelyConnectAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.llBack, R.id.llConnect, R.id.llBtu})
    void OnClick(View view) {
        // Returns early when AntiShake.check says this click should be ignored.
        if (AntiShake.check(view.getId()))
            return;
        switch (view.getId()) {
            case R.id.llBtu:
                // With nothing selected the done button does nothing in either mode.
                if (llSelect.size() == 0) {
                    return;
                }
                // In single mode the button only switches to multi mode and redraws it.
                if (isSingle) {
                    isSingle = false;
                    initLlBtuViews();
                } else {
                    int size = llSelect.size();
                    ContactShareFragment contactShareFragment = ContactShareFragment.newInstance("发送给：", llSelect, "发送");
                    contactShareFragment.show(getSupportFragmentManager(), "contactShareFragment");
                    contactShareFragment.setClickSureLister(new ContactShareFragment.ClickSureLister() {
                        @Override
                        public void clickSure() {
                            // With no share text the dialog stays open and nothing is sent.
                            if (TextUtils.isEmpty(shareString)) {
                                return;
                            }
                            for (ConnectCheckBean connectCheckBean : llSelect) {
                                // Sends once per pick, passing its hx id and type along with the
                                // share data and the current user's nickname; the result callbacks
                                // are empty, so the toast below shows whatever the outcome.
                                EmUtils.sendMultipleChatMsg(connectCheckBean.getHxId(), connectCheckBean.getType(), shareType, shareString, AppSharePreferences.getUser().getNickname(), null, new EmUtils.SendColumnChatMsgResultListener() {
                                    @Override
                                    public void onSuccess(EMMessage message) {

                                    }

                                    @Override
                                    public void sendChatMsgError(List<EMMessage> messages) {

                                    }
                                });
                            }
                            TipToast.shortTip("已发送");
                            // WXCallBackAddScoreBean is for other subscribers; the
                            // CloseShareActivityBean posted after dismiss finishes this activity
                            // through closeShareLatelyActivity.
                            EventBus.getDefault().post(new WXCallBackAddScoreBean(true));
                            contactShareFragment.dismiss();
                            EventBus.getDefault().post(new CloseShareActivityBean());
                        }
                    });
                }
                break;
            case R.id.llConnect:
                // Hands the current mode, picks and share data to the full contact screen.
                ContactActivity.actionStart(this, isSingle, llSelect, shareType, shareString);
                break;
            case R.id.llBack:
                finish();
                break;
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus holds no reference to the destroyed activity.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so finish is called from the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeShareLatelyActivity(CloseShareActivityBean closeActivityBean) {
        finish();
    }
}
