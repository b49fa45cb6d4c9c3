package com.bramerix.cbn4android.activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshColumnBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.bean.column.GroupBean;
import com.bramerix.cbn4android.bean.column.Join2GroupBean;
import com.bramerix.cbn4android.bean.column.JoinGroupBean;
import com.bramerix.cbn4android.bean.column.OldSystemBean;
import com.bramerix.cbn4android.bean.redPacket.RedpacketInfoBean;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomAllFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomGroupFragment;
import com.bramerix.cbn4android.fragment.live.LiveHistoricalListFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.view.player.ColumnController;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class ColumnLiveActivity extends UMBaseActivity implements View.OnTouchListener {

    NiceVideoPlayer mColumnPlayer;
    LinearLayout ll_2;
    TextView ll_know_2;
    LinearLayout ll_3;
    TextView ll_know_3;
    ImageView column_pk;
    LinearLayout column_num_linear;
    ImageView column_ss_pk;
    TextView atTvAttention;
    TextView atTvAttention1;


    /**
     * This map is cleared only when no group is inside its time window.
     */
    public TreeMap<String,String > mUserColorMap = new TreeMap<>();

    private List<ColumnListBean> columnListBeanList;

    private List<Fragment> mFragments;

    //是否加入专区群
    public boolean isJoinInnerGroup = false;
    //是否加入群组
    public boolean isJoinGroup = false;

    private boolean mJoinGroupBeanIsShow;


    private int resType;

    public List<JoinGroupBean> mInnerGroupBeanList;

    public ColumnController mColumnController;

    private ColumnActivityBean intentActivityBean;

    boolean isColumnEnd = false;
    private boolean isStartNextColumnItem = false;


    private List<AttentionBean> columnAttentions;
    private AttentionBean attentionBean;

    /**
     * 课次对象
     */
    public ColumnListBean nextColumnItem;
    public ColumnListBean rightColumnItem;
    public int columnId;

    private int cId;
    private boolean isShowGroupView = false;
    private boolean haveGroup = false;
    public List<GroupBean> mGroupBeans;
    private int mGroupId;
    /**
     * Static, so it is shared by every instance. -1 means no inner group and changes the systemMsg
     * argument.
     */
    public static int mInnerGroupId = -1;
    private int datumDeadline;
    private LiveHistoricalListFragment mLiveHistoricalListFragment;
    private LiveChatRoomAllFragment mLiveChatroomAllFragment;
    private LiveChatRoomGroupFragment mLiveChatroomGroupFragment;
    private LiveChatRoomGroupFragment mLiveChatroomInnerGroupFragment;
    public ColumnBean mColumnBean;
    /**
     * An empty string means no active group config. It is cleared whenever no group is in its time
     * window.
     */
    public String gGroupConfigId = "";
    /**
     * The clip guide is shown only while this is "0".
     */
    public String mIsNotLive="0";


    /**
     * This is a two-step guide. The flag is saved only when the second step is dismissed, so
     * leaving after the first step shows it again.
     */
    private void showClipGuide() {
        if(!"0".equals(mIsNotLive)){
            return;
        }
        boolean  clipGuid = AppSharePreferences.getClipGuid();
        if(!clipGuid){
            ll_2.setVisibility(View.VISIBLE);
            ll_know_2.setOnClickListener(view -> {
                ll_2.setVisibility(View.GONE);
                ll_3.setVisibility(View.VISIBLE);
            });
            ll_know_3.setOnClickListener(view -> {
                ll_3.setVisibility(View.GONE);
                AppSharePreferences.saveClipGuid(true);
            });
        }
    }

    private void getSystemMsg() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .systemMsg(columnId,mInnerGroupId == -1 ? String.valueOf(mGroupId) : mGroupId + "," + mInnerGroupId)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<OldSystemBean>>() {
            @Override
            public void onSuccess(BaseData<List<OldSystemBean>> t) {
                List<OldSystemBean> oldSystemBeans = t.getData();
                if(t.getStatusCode() == 0 && oldSystemBeans.size() > 0) {
                    // The list is reversed in place, so notices reach the fragments in the
                    // opposite order from the response.
                    Collections.reverse(oldSystemBeans);
                    for(int i = 0 ; i < oldSystemBeans.size(); i++){
                        OldSystemBean bean  = oldSystemBeans.get(i);
                        if(bean.getData().getStatus() == 1){
                            if(mLiveChatroomAllFragment != null) {
                                mLiveChatroomAllFragment.addNotice(bean.getData());
                            }
                            // The group room gets notices only when joined and
                            // mJoinGroupBeanIsShow is set, and the inner room only when the inner
                            // group is joined.
                            if(mLiveChatroomGroupFragment != null && isJoinGroup && mJoinGroupBeanIsShow){
                                mLiveChatroomGroupFragment.addNotice(bean.getData());
                            }
                            if(mLiveChatroomInnerGroupFragment != null && isJoinInnerGroup){
                                mLiveChatroomInnerGroupFragment.addNotice(bean.getData());
                            }
                        }
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e) {
            }
        });
    }

    private void getGroupInfo(final int columnId, final int columnItemId) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .userGroupInfo(columnId, columnItemId + "",AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<Join2GroupBean>>() {
            @Override
            public void onSuccess(BaseData<List<Join2GroupBean>> t) {
                if (t.getStatusCode() == 0 && t.getData() != null) {
                    if(t.getData().size() ==0){
                        showCoulmnNum(false);
                    }
                    // Two passes: every type 1 group is added before any type 2 inner group,
                    // whatever order the response uses.
                    for(Join2GroupBean bean: t.getData()){
                        if(bean.getGroupType() == 1){
                            //加入group群
                            addGroup(bean.getData(),false);
                        }
                    }
                    for(Join2GroupBean bean: t.getData()){
                        if(bean.getGroupType() == 2){
                            //加入inner 群
                            addInnerGroup(bean.getData(),false);
                        }
                    }
                }
                // 获取group群信息
                if (!isJoinGroup){
                    // isJoinGroup and isJoinInnerGroup are read after the addGroup and
                    // addInnerGroup calls above. These lookups run only for groups that are still
                    // not joined.
                    getUserGroupInfoData(columnId, columnItemId);
                }
                // 获取inner 群信息
                if(!isJoinInnerGroup){
                    getInnerGroupInfo(columnId, columnItemId);
                }
                // These calls run even when the status code is not 0 or the data is null.
                getSystemMsg();
                getInteractionAction();

                // 打开课次内活动
                handler.postDelayed(() -> openActivityUrl(), 700);


            }

            @Override
            public void onHttpError(Throwable e) {
                // On failure only the group lookup is retried. Inner group info, system messages
                // and the activity page are skipped.
                getUserGroupInfoData(columnId,columnItemId );
            }
        });

    }

    private void showCoulmnNum(boolean isshow10) {
        // When chat numbers are off ("0"), the count row is hidden and the gif goes into
        // column_pk. Otherwise the count row shows and the gif goes into column_ss_pk.
        if("0".equals(mColumnBean.getIsOpenChatNumber())){
            column_num_linear.setVisibility(View.GONE);
            if(isshow10){
                column_pk.setVisibility(View.VISIBLE);
                int drawRes = R.drawable.culumn_pk;
                Glide.with(this).asGif().load(drawRes).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(column_pk);
                atTvAttention1.setVisibility(View.VISIBLE);
                atTvAttention.setVisibility(View.GONE);
            }else{
                column_pk.setVisibility(View.GONE);
                atTvAttention1.setVisibility(View.GONE);
                atTvAttention.setVisibility(View.VISIBLE);
            }
        }else{
            column_num_linear.setVisibility(View.VISIBLE);
            column_pk.setVisibility(View.GONE);
            atTvAttention1.setVisibility(View.VISIBLE);
            atTvAttention.setVisibility(View.GONE);
            if(isshow10){
                column_ss_pk.setVisibility(View.VISIBLE);
                int drawRes = R.drawable.culumn_pk;
                Glide.with(this).asGif().load(drawRes).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(column_ss_pk);
            }else{
                column_ss_pk.setVisibility(View.GONE);
            }

        }
    }

    private void getInnerGroupInfo(int columnId, int columnItemId) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .innerGroupInfo(columnId, columnItemId + "", AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<JoinGroupBean>>() {
            @Override
            public void onSuccess(BaseData<List<JoinGroupBean>> t) {
                mInnerGroupBeanList = t.getData();
            }

            @Override
            public void onHttpError(Throwable e) {
            }
        });
    }

    private void getUserGroupInfoData(int columnId, final int columnItemId) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .groupInfo(columnId, columnItemId + "", AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<GroupBean>>() {
            @Override
            public void onSuccess(BaseData<List<GroupBean>> t) {
                if (t.getStatusCode() == 0 && t.getData().size() > 0) { //有群组信息
                    mGroupBeans = t.getData();
                    notifyFragmentMsg();
                    haveGroup = true;
                    groupDataViews(columnItemId);
                } else {
                    // Fragments are notified only when a config id is actually cleared, so
                    // repeated empty responses send no extra notification.
                    if(!"".equals(gGroupConfigId)){
                        gGroupConfigId = "";
                        notifyFragmentMsg();

                    }
                    haveGroup = false;
                }
            }
            @Override
            public void onHttpError(Throwable e) { }
        });
    }

    private void notifyFragmentMsg() {
        for (Fragment fragment : mFragments) {
            if (fragment instanceof LiveChatRoomFragment) {
                ((LiveChatRoomFragment) fragment).notifyMSG();
            }
        }
    }

    private void groupDataViews(final int columnItemId) {
        //存在群组信息
        if (mGroupBeans != null&&!isJoinGroup) {
            for (final GroupBean datum : mGroupBeans) {
                // The window is exclusive at both ends. With start 1000 and deadline 2000, the
                // group is active only for seconds 1001 to 1999.
                int nowSeconds = (int) (System.currentTimeMillis() / 1000);
                if (nowSeconds > datum.getStartTime() && nowSeconds <datum.getDeadline()) {

                    // Membership is fetched again because joins may have changed since the first
                    // lookup.
                    RetrofitManager.getInstance().createReq(HttpService.class)
                            .userGroupInfo(columnId, columnItemId + "", AppSharePreferences.getCheckType())
                            .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<Join2GroupBean>>() {
                        @Override
                        public void onSuccess(BaseData<List<Join2GroupBean>> t) {
                            if (t.getStatusCode() == 0 && t.getData() != null) {
                                for(Join2GroupBean bean: t.getData()){
                                    if(bean.getGroupType() == 1){
                                        //加入group群
                                        addGroup(bean.getData(),false);
                                    }
                                }
                                for(Join2GroupBean bean: t.getData()){
                                    if(bean.getGroupType() == 2){
                                        //加入inner 群
                                        addInnerGroup(bean.getData(),false);
                                    }
                                }
                            }
                            // This is checked again after the adds above. The group view is shown
                            // only if this response did not join the group.
                            if(!isJoinGroup){
                                isShowGroupView = true;
                                datumDeadline = datum.getDeadline();
                                mLiveChatroomAllFragment.setDatas(datum);
                                mLiveChatroomInnerGroupFragment.setDatas(datum);
                                gGroupConfigId = datum.getConfigId() + "";
                                showCheckGroupView();
                            }

                        }
                        @Override
                        public void onHttpError(Throwable e) {
                        }
                    });
                    // Only the first group in its window is handled. Returning also skips the
                    // reset below.
                    return;
                }
            }
            // This is reached only when no group is in its window. The config id is cleared, and
            // the fragments are notified only if it was set.
            if(!"".equals(gGroupConfigId)){
                gGroupConfigId = "";
                notifyFragmentMsg();
            }
            mUserColorMap.clear();
        }
    }



        private void openActivityUrl() {
        if (intentActivityBean != null) {
            if (!TextUtils.isEmpty(intentActivityBean.getUrl())) {
                // resType 12 is reset to -1 so openWeb for it runs once. The type check below
                // still runs afterwards.
                if (resType == 12) {
                    resType = -1;
                    openWeb(intentActivityBean.getColumnActivityId());
                }
                if (intentActivityBean.getType() == 8){
                    ActivitiesActivity.jumpActivitiesActivity(this, intentActivityBean.getUrl(), intentActivityBean.getTitle());
                } else {
                    // Non-type-8 activities open only with a nonzero activity id.
                    if(intentActivityBean.getColumnActivityId() !=0 ){
                        openWeb(intentActivityBean.getTitle(), intentActivityBean.getUrl(), intentActivityBean.getColumnActivityId(),intentActivityBean.getGroupId());
                    }
                }
            }
            // This runs whenever intentActivityBean is set, even if its url is empty.
            replayCloseFloat();
        }
    }

    private void replayCloseFloat(){
        // Runs after 2 s and reads attentionBean at that time. Only a resType 6 entry matching the
        // opened activity id is closed.
        handler.postDelayed(() -> {
            if(attentionBean == null){
                return;
            }
            if (attentionBean.getResType() == 6) {
                ColumnActivityBean activityBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
                if (activityBean.getColumnActivityId() == intentActivityBean.getColumnActivityId()) {
                    int joinType = 0;
                    // joinType stays 0 unless the activity is type 5 or 6 and carries red packet
                    // info.
                    if((activityBean.getType()==5||activityBean.getType()==6)&&activityBean.getRedpacketInfo()!=null){
                        joinType = getRedPacketJoinType(activityBean.getGroupId());
                    }
                    closeFloat(String.valueOf(intentActivityBean.getColumnActivityId()),"1",joinType);
                    resetCurrentAttentionBean();
                }
            }
        }, 2000);
    }


    private void joinRooms(String msg) {

        RetrofitManager.getInstance().createReq(HttpService.class)
                .joinRoom(columnId, msg, AppSharePreferences.getCheckType()).compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData t) {
                        if (t.getStatusCode() == 0) {
                            // The refresh event is posted 1 s after a successful join, not at
                            // once.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new RefreshColumnBean());
                                }
                            }, 1000);

                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }


    private void initColumnCompelteTitle(boolean isColumnComplete, ColumnListBean columnListBean) {
        // rightColumnItem is set in both cases. When the column is complete, nothing else happens
        // here.
        rightColumnItem =columnListBean;
        if (!isColumnComplete) {
            // After 1 s on the player's queue, the finish view is hidden and playback starts with
            // the item's start time and controllable flag.
            mColumnPlayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mColumnController.hideColumnFinish();
                    mColumnController.setColumnContentType(columnListBean.getStartTime(), columnListBean.getIsControlable() == 1);
                    mColumnController.startPlayVideo();
                }
            }, 1000);
        }
    }

    private void getLiveHistorical(int columnId) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getColumnItemList(columnId, AppSharePreferences.getCheckType() + "")
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<ColumnListBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<ColumnListBean>> t) {
                        columnListBeanList = t.getData();
                        mLiveHistoricalListFragment.setColumnItemList(ColumnLiveActivity.this.columnListBeanList);
                        coulmnComplteAttention();
                    }
                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }

    private void coulmnComplteAttention() {
        // Nothing is done until the column has ended.
        if (!isColumnEnd) {
            return;
        }
        if (columnListBeanList != null) {
            for (int i = 0; i < columnListBeanList.size(); i++) {
                // The first item in list order with a future start time becomes the next item, not
                // necessarily the earliest one.
                long nowTime = System.currentTimeMillis() / 1000;
                if (columnListBeanList.get(i).getStartTime() > nowTime) {
                    ColumnListBean bean = columnListBeanList.get(i);
                    mColumnController.showColumnFinishView();
                    mColumnController.setColumnFinishViewData(bean);
                    // The true flag only records rightColumnItem, without restarting playback.
                    initColumnCompelteTitle(true, bean);
                    nextColumnItem = bean;
                    cId = nextColumnItem.getColumnItemId();
                    isStartNextColumnItem = true;
                    return;
                }
            }
            // With no future item, the finish view is shown with null data.
            mColumnController.showColumnFinishView();
            mColumnController.setColumnFinishViewData(null);
        }
    }

    private void getItemAllMixList(int itemId, final int reqId) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .columnItemAll(itemId, reqId,AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<AttentionBean>>() {
            @Override
            public void onSuccess(BaseData<List<AttentionBean>> t) {
                columnAttentions = t.getData();

                if (intentActivityBean != null && columnAttentions!= null && columnAttentions.size() > 0) {
                    for (int i = 0; i < columnAttentions.size(); i++) {
                        AttentionBean attentionBean = columnAttentions.get(i);
                        ColumnActivityBean activityBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
                        if (intentActivityBean.getColumnActivityId() == activityBean.getColumnActivityId()) {

                            if(activityBean.getType()==5||activityBean.getType()==6){
                                RedpacketInfoBean bean = activityBean.getRedpacketInfo();
                                if(bean != null){
                                    int joinType = getRedPacketJoinType(intentActivityBean.getGroupId());
                                    long time = DateUtils.getLocalTime();
                                    // In-room (joinType 1) keeps data up to and including
                                    // innerEndTime minus shakeTime. Out-of-room stops one unit
                                    // earlier. With an end of 1000 and a shake of 30, in-room
                                    // keeps 970, out-of-room keeps only up to 969.
                                    if(joinType == 1){
                                        //场内，未结束时保持原数据
                                        if(time <= bean.getInnerEndTime()- bean.getShakeTime()){
                                            LogUtils.e("============场内" );
                                            // Breaking here leaves the list entry with its
                                            // original data and skips the write-back below.
                                            break;
                                        }
                                    }else{
                                        //场外，未结束时保持原数据
                                        if(time < bean.getOutEndTime()- bean.getShakeTime()){
                                            LogUtils.e("============场外" );
                                            break;
                                        }
                                    }
                                    LogUtils.e("============setIsClose" );
                                    // The close flag is set on the parsed copy and only takes
                                    // effect through the write-back below.
                                    activityBean.setIsClose(1);
                                }
                            }


                            //赋值
                            JsonElement jsonElement = new JsonParser().parse(GsonUtil.toJson(activityBean));
                            // The entry is rebuilt from the re-serialized bean, so changes to
                            // activityBean reach the list.
                            attentionBean.setData(jsonElement.getAsJsonObject());
                            columnAttentions.set(i,attentionBean);
                            break;
                        }
                    }
                }
                // Called even when nothing matched or intentActivityBean is null. columnAttentions
                // may then be null or empty.
                showValidAdvertAndActivity(columnAttentions);
            }

            @Override
            public void onHttpError(Throwable e) {
            }
        });
    }

}
