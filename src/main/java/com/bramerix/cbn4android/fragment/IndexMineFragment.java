/*
 * Drives a profile screen that shows the stored user's name, slogan, avatar, counters, score, VIP
 * badge and daily sign-in state. Each tapped row goes to its screen, or to registration when
 * nobody is logged in. onActivityCreated binds the views, paints them from the user cached in
 * AppSharePreferences, subscribes to UserDataDto events on RxBus and then builds the sign-in
 * dialog, in that order. A status-1 event refetches the profile through HttpService, repaints the
 * views and saves the result, while status 8 and 9 events rewrite the TV connection label. Signing
 * in calls addScore, fills the dialog with the returned PetalDto list and posts the events that
 * start that refresh.
 */
package com.bramerix.cbn4android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.BindListActivity;
import com.bramerix.cbn4android.activity.CollectPublishContentActivity;
import com.bramerix.cbn4android.activity.HistoryActivity;
import com.bramerix.cbn4android.activity.JoinActivity;
import com.bramerix.cbn4android.activity.MyPetalActivity;
import com.bramerix.cbn4android.activity.RegisterActivity;
import com.bramerix.cbn4android.activity.SelfInfoActivity;
import com.bramerix.cbn4android.activity.SettingActivity;
import com.bramerix.cbn4android.activity.UserTopicMovieFansActivity;
import com.bramerix.cbn4android.adapter.SignAdapter;
import com.bramerix.cbn4android.bean.PetalDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.RxBus;
import com.bramerix.cbn4android.view.MineItemView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Acts as the single click listener for every tappable view it binds, and onClick dispatches on
 * the view id. The view fields are looked up once in onActivityCreated and the dialog fields are
 * created in initSignDialog, so all of them are null until that callback has run.
 */
public class IndexMineFragment extends UMBaseFragment implements View.OnClickListener {

    /**
     * Menu rows; each is registered with this fragment as click listener in onActivityCreated and
     * handled by its own case in onClick.
     */
    private MineItemView itemHistory;
    private MineItemView itemFav;
    private MineItemView itemPublish;
    private MineItemView itemSetting;
    private MineItemView itemAbout;
    private MineItemView itemJoin;
    private MineItemView itemConnect;
    /**
     * Connection label, rewritten only by the RxBus subscriber: its selected state is true
     * together with the connected text and false together with the not-connected text.
     */
    private TextView tvConnect;

    private TextView tvName;
    private TextView tvDesc;
    private ImageView ivScan;
    private ImageView rivHead;

    private LinearLayout mineUser;
    private LinearLayout mineTopic;
    private LinearLayout mineMovie;
    private LinearLayout mineFavor;

    /**
     * Counter labels filled from the user's follow, topic, program and fans totals, both from the
     * cached user in initData and from the server copy in the status-1 handler.
     */
    private TextView tvNumUser;
    private TextView tvNumTopic;
    private TextView tvNumMovie;
    private TextView tvNumFavor;
    private LinearLayout rlSelfInfo;
    /**
     * Sign-in button; rivSignIcon is hidden and signText greyed once the user has signed in, and
     * both show in the accent colour otherwise.
     */
    private RelativeLayout rivSign;
    private RelativeLayout myPetal;
    private TextView myPetalNum;
    private ImageView rivSignIcon;
    private ImageView rivVip;
    private TextView signText;

    /**
     * Copy of the user read by initData only; onClick and the subscriber read AppSharePreferences
     * again instead of this field.
     */
    private User user;
    //是否有设置头像昵称签名进入此界面
    private final int COMEFEOM_SELFINFO = 1;
    /**
     * Sign-in result dialog and its parts; signDtos is the adapter's backing list, so the sign-in
     * callback mutates it in place and calls notifyDataSetChanged rather than replacing it.
     */
    private Dialog signDialog;
    private RecyclerView signRecycler;
    private SignAdapter signAdapter;
    private List<PetalDto> signDtos;
    private TextView signSure;


    /**
     * Factory that attaches an empty argument Bundle, so getArguments() is non-null for any
     * instance built this way.
     */
    public static IndexMineFragment newInstance() {
        IndexMineFragment fragment = new IndexMineFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_index_mine,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        // Views are looked up here rather than in onCreateView; getView() returns the layout
        // inflated there, which exists by the time this callback runs.
        itemHistory = (MineItemView) getView().findViewById(R.id.itemHistory);
        itemFav = (MineItemView) getView().findViewById(R.id.itemFav);
        itemPublish = (MineItemView) getView().findViewById(R.id.itemPublish);
        itemSetting = (MineItemView) getView().findViewById(R.id.itemSetting);
        itemAbout = (MineItemView) getView().findViewById(R.id.itemAbout);
        itemJoin = (MineItemView) getView().findViewById(R.id.itemJoin);
        itemConnect = (MineItemView) getView().findViewById(R.id.itemConnect);
        tvConnect = (TextView) getView().findViewById(R.id.tvConnect);

        tvName = (TextView) getView().findViewById(R.id.tvName);
        tvDesc = (TextView) getView().findViewById(R.id.tvDesc);
        ivScan = (ImageView) getView().findViewById(R.id.ivScan);
        rivHead = (ImageView) getView().findViewById(R.id.rivHead);

        mineUser = (LinearLayout) getView().findViewById(R.id.mineUser);
        mineTopic = (LinearLayout) getView().findViewById(R.id.mineTopic);
        mineMovie = (LinearLayout) getView().findViewById(R.id.mineMovie);
        mineFavor = (LinearLayout) getView().findViewById(R.id.mineFavor);

        tvNumUser = (TextView) getView().findViewById(R.id.tvNumUser);
        tvNumTopic = (TextView) getView().findViewById(R.id.tvNumTopic);
        tvNumMovie = (TextView) getView().findViewById(R.id.tvNumMovie);
        tvNumFavor = (TextView) getView().findViewById(R.id.tvNumFavor);
        rlSelfInfo = (LinearLayout) getView().findViewById(R.id.rlSelfInfo);
        rivSign = (RelativeLayout) getView().findViewById(R.id.rivSign);
        myPetal = (RelativeLayout) getView().findViewById(R.id.myPetal);
        myPetalNum = (TextView) getView().findViewById(R.id.myPetalNum);
        rivSignIcon = (ImageView) getView().findViewById(R.id.rivSignIcon);
        rivVip = (ImageView) getView().findViewById(R.id.rivVip);
        signText = (TextView) getView().findViewById(R.id.signText);

        // Every clickable view routes to onClick; a view not registered here, such as tvConnect,
        // gets no handling there.
        itemHistory.setOnClickListener(this);
        itemFav.setOnClickListener(this);
        itemPublish.setOnClickListener(this);
        itemSetting.setOnClickListener(this);
        itemConnect.setOnClickListener(this);
        itemAbout.setOnClickListener(this);
        itemJoin.setOnClickListener(this);
        mineUser.setOnClickListener(this);
        mineTopic.setOnClickListener(this);
        mineMovie.setOnClickListener(this);
        mineFavor.setOnClickListener(this);
        rlSelfInfo.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        rivSign.setOnClickListener(this);
        myPetal.setOnClickListener(this);
        // Order matters: initData paints from the cached user first, doSubscribeUser then listens
        // for later updates, and initSignDialog creates signDtos and signAdapter, which the
        // sign-in success callback dereferences.
        initData();
        doSubscribeUser();
        initSignDialog();
    }

    private void initData() {
        // Posts a status-8 event, the connection refresh handled in doSubscribeUser; it goes out
        // before doSubscribeUser has been called for this fragment.
        RxBus.getInstance().post(new UserDataDto(8,"",0));
        user = AppSharePreferences.getUesr();
        // With a cached user every label comes from that object; without one the counters and
        // score fall back to "0", the VIP badge is hidden and the avatar shows the default
        // user_head image.
        if(user != null) {
            tvName.setText(user.getNickname());
            tvDesc.setText(user.getSlogan());
            ImageUtils.showCircleImage(user.getUserIcon(), ImageUtils.getTopicDetailImage(),rivHead,
                    R.mipmap.user_head);

            // Concatenating with "" hands setText text rather than an integer argument, which
            // setText would read as a resource id; a follow total of 12 becomes "12".
            tvNumUser.setText(""+user.getFollowTotal());
            tvNumTopic.setText(""+user.getTopicTotal());
            tvNumMovie.setText(""+user.getProgramTotal());
            tvNumFavor.setText(""+user.getFansTotal());
            myPetalNum.setText(""+user.getScore());
            // User type 2 is the only value that shows the rivVip badge; any other value hides it.
            if (user.getUserType()== 2){
                rivVip.setVisibility(View.VISIBLE);
            }else{
                rivVip.setVisibility(View.GONE);
            }
            // isSigned equal to 1 shows the greyed signed state; any other value, including 0,
            // shows the icon and the accent-coloured prompt.
            if (user.getIsSigned() == 1){
                rivSignIcon.setVisibility(View.GONE);
                signText.setText("已签到");
                signText.setTextColor(getActivity().getResources().getColor(R.color.color_999999));
            }else{
                rivSignIcon.setVisibility(View.VISIBLE);
                signText.setText("签到");
                signText.setTextColor(getActivity().getResources().getColor(R.color.color_cc1042));
            }
            // Status-10 events carry the sign state in their third argument; this one republishes
            // the cached value to other subscribers.
            RxBus.getInstance().post(new UserDataDto(10,"",user.getIsSigned()));
        }else{
            ImageUtils.showCircleImage("","", rivHead, R.mipmap.user_head);
            tvNumUser.setText("0");
            tvNumTopic.setText("0");
            tvNumMovie.setText("0");
            tvNumFavor.setText("0");
            myPetalNum.setText("0");
            rivSignIcon.setVisibility(View.VISIBLE);
            rivVip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // One Intent per click; only the rlSelfInfo and itemSetting branches fill and use it, and
        // the other branches go through each activity's static jump helper.
        Intent intent=new Intent();
        switch (view.getId()) {

            // Logged-in users open SelfInfoActivity for a result under COMEFEOM_SELFINFO; others
            // are sent to RegisterActivity with a plain start and no result.
            case R.id.rlSelfInfo:
                if (AppSharePreferences.isLogined()) {
                    intent.setClass(getContext(), SelfInfoActivity.class);
                    startActivityForResult(intent, COMEFEOM_SELFINFO);
                }else{
                    intent.setClass(getContext(), RegisterActivity.class);
                    startActivity(intent);
                }
                break;
            // Publish and favourite rows open the same CollectPublishContentActivity and differ
            // only in the int passed, 2 here and 1 in the next case.
            case R.id.itemPublish:
                if(AppSharePreferences.isLogined()) {
                    CollectPublishContentActivity.jumpCollectPublishContentActivity(getActivity(), 2,"");
                }else{
                    RegisterActivity.jumpRegisterActivity(getActivity());
                }
                break;
            case R.id.itemFav:
                if(AppSharePreferences.isLogined()) {
                    CollectPublishContentActivity.jumpCollectPublishContentActivity(getActivity(), 1,"");
                }else{
                    RegisterActivity.jumpRegisterActivity(getActivity());
                }

                break;
            case R.id.itemHistory:
                if(AppSharePreferences.isLogined()) {
                    HistoryActivity.jumpHistoryActivity(getActivity());
                }else{
                    RegisterActivity.jumpRegisterActivity(getActivity());
                }

                break;
            // Settings is the only destination in this switch that is opened without a login
            // check.
            case R.id.itemSetting:
                intent.setClass(getContext(),SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.itemConnect:
                if(AppSharePreferences.isLogined()) {
                    startActivity(new Intent(getActivity(),BindListActivity.class));
                }else{
                    RegisterActivity.jumpRegisterActivity(getActivity());
                }
                break;
            // When getNeverAskExternalStorage and AppUtils.checkCamera both return true, a dialog
            // offers the app's details settings screen; in every other case the camera permission
            // check runs through UMBaseFragmentPermissionsDispatcher.
            case R.id.ivScan:
                if (AppSharePreferences.getNeverAskExternalStorage() && AppUtils.checkCamera(getActivity())) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("开启相机相机")
                            .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Dismisses the dialog first, then starts the settings screen
                                    // built by getAppDetailSettingIntent.
                                    getActivity().startActivity(getAppDetailSettingIntent());
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    UMBaseFragmentPermissionsDispatcher.toUseCameraWithPermissionCheck(this);
                }

                break;
            // Reads the user from preferences at click time, so a save made by an earlier sign-in
            // or profile refresh is seen. isSigned 0 sends the request, any other value shows the
            // already-signed toast, and a null stored user while logged in does nothing.
            case R.id.rivSign:
                if (AppSharePreferences.isLogined()) {
                    // Declared final so the anonymous subscriber can update and save this same
                    // object after the request returns.
                    final User uesr = AppSharePreferences.getUesr();
                    if (uesr != null){
                        if (uesr.getIsSigned() == 0){
                            RetrofitManager.getInstance().createReq(HttpService.class)
                                    .addScore(3)
                                    .compose(TransformUtils.<BaseData<List<PetalDto>>>defaultSchedulers())
                                    .subscribe(new HttpResultSubscriber<List<PetalDto>>() {
                                        @Override
                                        public void onSuccess(BaseData<List<PetalDto>> data) {
                                            // Only statusCode 0 changes anything; any other code,
                                            // like an HTTP error, leaves the button, the stored
                                            // user and the dialog untouched.
                                            if (data.getStatusCode() == 0) {
                                                // The returned PetalDto list replaces the dialog
                                                // contents before the dialog is shown.
                                                signDtos.clear();
                                                signDtos.addAll(data.getData());
                                                signAdapter.notifyDataSetChanged();
                                                signDialog.show();
                                                // Marks the captured user as signed and saves it, so
                                                // a second tap before any refresh takes the toast
                                                // branch instead of calling addScore again.
                                                uesr.setIsSigned(1);
                                                rivSignIcon.setVisibility(View.GONE);
                                                signText.setText("已签到");
                                                signText.setTextColor(signText.getResources().getColor(R.color.color_999999));
                                                AppSharePreferences.saveUser(uesr);
                                                // Status 1 makes the subscriber in doSubscribeUser
                                                // refetch and repaint the whole profile, including
                                                // the score; status 10 with 1 announces the new sign
                                                // state to other subscribers.
                                                RxBus.getInstance().post(new UserDataDto(1, "", 0));
                                                RxBus.getInstance().post(new UserDataDto(10,"",1));

                                            }
                                        }

                                        @Override
                                        public void onHttpError(Throwable e) {

                                        }
                                    });
                        }else{
                            TipToast.shortTip("您今天已经签到了哦");
                        }
                    }

                } else {
                    RegisterActivity.jumpRegisterActivity(getActivity());
                }
                break;
            case R.id.myPetal:
                if (AppSharePreferences.isLogined()) {
                    // Passes the score of the stored user to MyPetalActivity.
                    MyPetalActivity.jumpMyPetalActivity(getActivity(), AppSharePreferences.getUesr().getScore());
                }else{
                    RegisterActivity.jumpRegisterActivity(getActivity());
                }

                break;
            case R.id.itemJoin:
                if(AppSharePreferences.isLogined()) {
                    // Passes the stored user id and the stored user's type to JoinActivity.
                    JoinActivity.jumpJoinActivity(getActivity(),AppSharePreferences.getUserId(),AppSharePreferences.getUesr().getUserType());
                }else{
                    RegisterActivity.jumpRegisterActivity(getActivity());
                }
                break;
            // The four counter tiles open the same UserTopicMovieFansActivity and differ only in
            // the index passed: 0 here, then 1, 2 and 3 for topic, movie and favor.
            case R.id.mineUser:
                if(AppSharePreferences.isLogined()) {
                    UserTopicMovieFansActivity.jumpUserTopicMovieFansActivity(getActivity(),0);
                }else{
                    RegisterActivity.jumpRegisterActivity(getActivity());
                }
                break;
            case R.id.mineTopic:
                if(AppSharePreferences.isLogined()) {
                    UserTopicMovieFansActivity.jumpUserTopicMovieFansActivity(getActivity(),1);
                }else{
                    RegisterActivity.jumpRegisterActivity(getActivity());
                }
                break;
            case R.id.mineMovie:
                if(AppSharePreferences.isLogined()) {
                    UserTopicMovieFansActivity.jumpUserTopicMovieFansActivity(getActivity(),2);
                }else{
                    RegisterActivity.jumpRegisterActivity(getActivity());
                }

                break;
            case R.id.mineFavor:
                if(AppSharePreferences.isLogined()) {
                    UserTopicMovieFansActivity.jumpUserTopicMovieFansActivity(getActivity(),3);
                }else{
                    RegisterActivity.jumpRegisterActivity(getActivity());
                }
                break;

        }
    }

    /**
     * Builds the dialog once per onActivityCreated; later sign-ins only refill and show it. The
     * content view is set before initSignView so its findViewById calls can find the dialog's
     * views.
     */
    private void initSignDialog() {
        signDialog = new Dialog(getActivity(), R.style.DialogTwoItemStyle);
        Window window = signDialog.getWindow();
        window.setContentView(R.layout.dialog_sign);
        initSignView(window);
        window.setGravity(Gravity.CENTER);
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = signDialog.getWindow().getAttributes(); // 获取对话框当前的参数值

        // Display.getWidth gives pixels, so on a screen 1080 pixels wide the dialog becomes 1080
        // pixels wide; the height attribute is left unchanged.
        p.width = (int) (d.getWidth()); // 宽度设置为屏幕宽度
        signDialog.getWindow().setAttributes(p); // 设置生效

    }

    /**
     * Sets up a horizontal list of PetalDto items. signDtos is created here and handed to
     * SignAdapter, so it must stay the same list instance for the adapter to see later updates.
     */
    private void initSignView(Window window) {
        signRecycler = (RecyclerView) window.findViewById(R.id.signRecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        signRecycler.setLayoutManager(linearLayoutManager);
        signDtos = new ArrayList<>();
        signAdapter = new SignAdapter(signDtos, getActivity());
        signRecycler.setAdapter(signAdapter);

        signSure = (TextView) window.findViewById(R.id.signSure);
        // The confirm button only dismisses the dialog; the dialog object is kept and reused on
        // later sign-ins.
        signSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signDialog.dismiss();
            }
        });
    }

    /**
     * Subscribes to every UserDataDto posted on RxBus and registers the subscription under this
     * fragment so onDestroy can remove it. Each event is dispatched on its status, and statuses
     * other than 1, 8 and 9, such as the status-10 sign events, are ignored here.
     */
    private void doSubscribeUser(){
        RxBus.getInstance().addSubscription(this,RxBus.getInstance().tObservable(UserDataDto.class)
                .compose(TransformUtils.<UserDataDto>defaultSchedulers())
                .subscribe(new Action1<UserDataDto>() {
                    @Override
                    public void call(UserDataDto userDtos) {
                        switch (userDtos.getStatus()) {
                            case 1:
                                // 获取个人信息
                                if(AppSharePreferences.isLogined()) {
                                    // The profile request sends the stored user id and the stored
                                    // user's type.
                                    RetrofitManager.getInstance().createReq(HttpService.class)
                                            .getUesrInfo(AppSharePreferences.getUserId(), AppSharePreferences.getUesr().getUserType())
                                            .compose(TransformUtils.<BaseData<User>>defaultSchedulers())
                                            .subscribe(new HttpResultSubscriber<User>() {
                                                @Override
                                                public void onSuccess(BaseData<User> data) {
                                                    if (data.getStatusCode() == 0) {
                                                        // A successful fetch also asks for a
                                                        // connection-label refresh through a status-8 event.
                                                        RxBus.getInstance().post(new UserDataDto(8,"",0));
                                                        // Login is checked again because the response
                                                        // arrives later; a logout in between leaves the
                                                        // views and the stored user as they are.
                                                        if(AppSharePreferences.isLogined()) {
                                                            // An empty nickname or slogan keeps the text already
                                                            // shown instead of blanking it; the avatar,
                                                            // counters, score, sign state and badge are
                                                            // overwritten.
                                                            if (!TextUtils.isEmpty(data.getData().getNickname())) {
                                                                tvName.setText(data.getData().getNickname());
                                                            }
                                                            if (!TextUtils.isEmpty(data.getData().getSlogan())) {
                                                                tvDesc.setText(data.getData().getSlogan());
                                                            }
                                                            ImageUtils.showCircleImage(data.getData().getUserIcon(),
                                                                    ImageUtils.getTopicDetailImage(), rivHead, R.mipmap.user_head);
                                                            tvNumUser.setText("" + data.getData().getFollowTotal());
                                                            tvNumTopic.setText("" + data.getData().getTopicTotal());
                                                            tvNumMovie.setText("" + data.getData().getProgramTotal());
                                                            tvNumFavor.setText("" + data.getData().getFansTotal());
                                                            myPetalNum.setText("" + data.getData().getScore());
                                                            RxBus.getInstance().post(new UserDataDto(10,"",data.getData().getIsSigned()));
                                                            if (data.getData().getIsSigned() == 1) {
                                                                rivSignIcon.setVisibility(View.GONE);
                                                                signText.setText("已签到");
                                                                signText.setTextColor(signText.getResources().getColor(R.color.color_999999));
                                                            } else {
                                                                rivSignIcon.setVisibility(View.VISIBLE);
                                                                signText.setText("签到");
                                                                signText.setTextColor(signText.getResources().getColor(R.color.color_cc1042));
                                                            }
                                                            if (data.getData().getUserType() == 2) {
                                                                rivVip.setVisibility(View.VISIBLE);
                                                            } else {
                                                                rivVip.setVisibility(View.GONE);
                                                            }

                                                            // The fetched user replaces the stored one, so later
                                                            // clicks read these counts, score, type and sign
                                                            // state.
                                                            AppSharePreferences.saveUser(data.getData());
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onHttpError(Throwable e) {

                                                }
                                            });
                                }else{
                                    // Logged out: name and description go back to placeholder
                                    // text, counters and score to "0", the sign-in prompt is
                                    // shown, a status-10 event with 0 is posted and the connection
                                    // label is cleared.
                                    tvName.setText("昵称");
                                    tvDesc.setText("个性签名");
                                    ImageUtils.showCircleImage("", "", rivHead, R.mipmap.user_head);
                                    tvNumUser.setText("0");
                                    tvNumTopic.setText("0");
                                    tvNumMovie.setText("0");
                                    tvNumFavor.setText("0");
                                    myPetalNum.setText("0");
                                    rivSignIcon.setVisibility(View.VISIBLE);
                                    signText.setText("签到");
                                    signText.setTextColor(getActivity().getResources().getColor(R.color.color_cc1042));
                                    RxBus.getInstance().post(new UserDataDto(10,"",0));
                                    tvConnect.setText("未连接电视");
                                    tvConnect.setSelected(false);
                                }
                                break;
                            case 8:
                                // 刷新电视连接状态
                                if(AppSharePreferences.isLogined()) {
                                    // The connected text needs both a login and a stored online
                                    // user, whose nickname is appended to the label.
                                    if(AppSharePreferences.getOnlineUser() != null) {
                                        tvConnect.setText("已连接"+AppSharePreferences.getOnlineUser().getNickname());
                                        tvConnect.setSelected(true);
                                    }else{
                                        tvConnect.setText("未连接电视");
                                        tvConnect.setSelected(false);
                                    }
                                }else{
                                    tvConnect.setText("未连接电视");
                                    tvConnect.setSelected(false);
                                }
                                break;
                            // Unlike case 8, this clears the connection label without checking
                            // login state.
                            case 9:
                                // 解绑
                                tvConnect.setText("未连接电视");
                                tvConnect.setSelected(false);
                                break;

                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the subscription that doSubscribeUser registered under this fragment, so later
        // events no longer reach this fragment's views.
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    protected String getPageName() {
        return "我的";
    }

    @Override
    protected String getPageNumberName() {
        return "6";
    }
}
