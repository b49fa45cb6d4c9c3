/*
 * Shows the user's stored reminder messages (album, live, advert and activity notices) as a
 * RecyclerView list, and each tap opens the matching screen. onBindViewHolder sizes each card for
 * the screen orientation and fills its text from the notify type. It then attaches two click
 * handlers that act on the same shared list. Every path that consumes a reminder follows the same
 * order: delete the row from the greenDAO RemindBeanDao, remove it from stringList, then post
 * RefreshMyMsgBean. This adapter never calls a notify method itself, so the redraw is left to
 * whoever handles that event. bindCoulmn is the one network helper outside the bind step, used
 * only by type 19 notices.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.tools.DoubleUtils;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.LiveCibnActivity;
import com.bramerix.cbn4android.activity.LiveHspActivity;
import com.bramerix.cbn4android.activity.advert.AdvertDetailActivity;
import com.bramerix.cbn4android.activity.picture.PhotoGroupListActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.EvenBusBeans.CloseAdverDetailBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.CloseColumnLiveActivityBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.OpenWebBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshMyMsgBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabCheckBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabRefreshBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.closeactivity.CloseLiveVideoDetailActivity;
import com.bramerix.cbn4android.bean.closeactivity.ClosePhotoGroupActivity;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.message.RemindBean;
import com.bramerix.cbn4android.bean.picture.PictureGroupBean;
import com.bramerix.cbn4android.bean.tab.BindingDeviceAndColumnBean;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The holder type is the inner MsgHolder, so the adapter needs one item layout,
 * mymessage_item_layout, and no view types.
 */
public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.MsgHolder> {
    /**
     * The constructor stores the caller's List reference, so the removals done in the click
     * handlers change that same list object.
     */
    private List<RemindBean> stringList;
    private Context context;
    /**
     * Optional listener and may stay null; it is set through setUpdateActiontitle and is
     * null-checked before each use.
     */
    private UpdateActionBar updateActionBar;

    public MsgAdapter(Context context,List<RemindBean> stringList) {
        this.context=context;
        this.stringList=stringList;
    }

    @Override
    public MsgAdapter.MsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false, because RecyclerView attaches it itself.
        MsgAdapter.MsgHolder msgHolder=new MsgAdapter.MsgHolder(LayoutInflater.from(context).inflate(R.layout.mymessage_item_layout,parent,false));
        return msgHolder;
    }

    @Override
    public void onBindViewHolder(final MsgAdapter.MsgHolder holder, final int position) {
        // These are the Android Configuration orientation values, where 1 means portrait and 2
        // means landscape; any other value matches neither branch below, and the width is left as
        // it was.
        int iscorrent=context.getResources().getConfiguration().orientation;
        // A single reminder takes the full width and shows no divider. Width and divider are set
        // again on every bind because holders are recycled and may carry the other state.
        if (stringList.size()==1){
            holder.msLine.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp=holder.msParent.getLayoutParams();
            lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
            holder.msParent.setLayoutParams(lp);

        }else {
            holder.msLine.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp=holder.msParent.getLayoutParams();
            // In landscape the card width is derived from the screen height, for example 1080 *
            // 420 / 640 = 708 px with integer division. The listener is told true here and false
            // in portrait.
            if (iscorrent==2){
                if (updateActionBar!=null){
                    updateActionBar.updateStatueBarLister(true);
                }
               lp.width=MainApplication.getScreenHeight()*420/640;
            }else if (iscorrent==1){
                if (updateActionBar!=null){
                    updateActionBar.updateStatueBarLister(false);
                }
                // In portrait the width is derived from the screen width, for example 1080 * 280 /
                // 360 = 840 px.
                lp.width=MainApplication.getScreenWidth()*280/360;
            }

            holder.msParent.setLayoutParams(lp);
        }



        if (position==stringList.size()-1){
            holder.msLine.setVisibility(View.GONE);
        }
        final RemindBean bean=stringList.get(position);
        // Only notify types 3, 16, 18, 19 and 20 set any text or image; for other types the holder
        // keeps whatever it showed before.
        if (bean.getNotifyType()==3){
            holder.msImg.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getMsgTitle())){
                holder.msContent.setText(bean.getMsgTitle());
            }
        }else if (bean.getNotifyType()==16){
            holder.msImg.setVisibility(View.GONE);
            // The clock is divided by 1000 to compare in seconds against the start time. If now is
            // 1500 and the start is 1000, the difference of 500 gives the "now playing" text; a
            // difference of 0 or less gives the "coming soon" text.
            if ((System.currentTimeMillis()/1000)-bean.getStarTime()>0){ //正在播放
                if (!TextUtils.isEmpty(bean.getChannelName())&&!TextUtils.isEmpty(bean.getLiveName())){
                    holder.msContent.setText("《"+bean.getLiveName()+"》"+"正在"+bean.getChannelName()+"播放，点击立即观看。");
                }
            }else { //未播放
                // This branch sets the text only when the title, channel name and live name are
                // all non-empty, even though the title itself is not shown.
                if (!TextUtils.isEmpty(bean.getMsgTitle())&&!TextUtils.isEmpty(bean.getChannelName())&&!TextUtils.isEmpty(bean.getLiveName())){
                    holder.msContent.setText("《"+bean.getLiveName()+"》"+"即将在"+bean.getChannelName()+"播放，点击立即观看。");
                }
            }
        }else if (bean.getNotifyType()==18){
            holder.msImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getMsgTitle())){
                holder.msContent.setText(bean.getMsgTitle());
            }
            // Type 18 is the only type that shows msImg, filled with the advert image as a rounded
            // image with the user-head placeholder.
            ImageUtils.showRoundImage(bean.getAdImg(), ImageUtils.getUserHeadImage(),holder.msImg,0);
        }else if (bean.getNotifyType()==19){
            holder.msImg.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getMsgTitle())){
                holder.msContent.setText(bean.getMsgTitle());
            }
        }else if (bean.getNotifyType()==20){
            holder.msImg.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getMsgTitle())){
                holder.msContent.setText(bean.getMsgTitle());
            }
        }

        holder.msClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard returns on an empty list, but position is still the value captured
                // when this row was bound.
                if (stringList.size()==0){
                    return;
                }
                RemindBean bean=stringList.get(position);
                // Deletes the stored reminder before removing it from the in-memory list, so the
                // RefreshMyMsgBean handler sees the two agree.
                GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(bean);
                stringList.remove(bean);
                EventBus.getDefault().post(new RefreshMyMsgBean());
            }
        });
       holder.msParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Drops repeated taps within the DoubleUtils long-interval window, so one tap
               // cannot start a screen or request twice.
               if (DoubleUtils.isFastLongDoubleClick()){
                   return;
               }
               final RemindBean reBean=stringList.get(position);
               if (reBean.getNotifyType()==3){ //相册通知
                    // Album notices are consumed only after the server returns album details. On
                    // statusCode 0 the reminder is deleted, any open photo-group screen is told to
                    // close, and the list screen opens with the fresh album data. On another
                    // status or an HTTP error nothing happens, and the reminder stays in the list.
                    RetrofitManager.getInstance()
                            .createReq(HttpService.class)
                            .getAlbumDetail(reBean.getAlbumId())
                            .compose(TransformUtils.<BaseData<PictureGroupBean>>defaultSchedulers())
                            .subscribe(new HttpResultSubscriber<PictureGroupBean>() {
                                @Override
                                public void onSuccess(BaseData<PictureGroupBean> NoticeBean) {
                                    if (NoticeBean.getStatusCode() == 0) {
                                        GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(reBean);
                                        stringList.remove(reBean);
                                        EventBus.getDefault().post(new ClosePhotoGroupActivity());
                                        EventBus.getDefault().post(new RefreshMyMsgBean());
                                        PhotoGroupListActivity.actionStart(context, NoticeBean.getData().getAlbumId(), NoticeBean.getData().getGroupId(), NoticeBean.getData().getAdminId(), NoticeBean.getData().getName(), NoticeBean.getData().getTotalMemory(), NoticeBean.getData().getUsedMemory());
                                    }
                                }

                                @Override
                                public void onHttpError(Throwable e) {

                                }
                            });
                }else {// 直播/广告/活动
                   if (reBean.getNotifyType()==16){
                       if (DoubleUtils.isFastDoubleClick()){
                           return;
                       }
                       // resType 5 opens the column live page straight away without a request.
                       // Integer.valueOf needs channelId to be a numeric string, or it throws
                       // NumberFormatException before the reminder is deleted.
                       if (reBean.getResType()==5){
                           EventBus.getDefault().post(new CloseColumnLiveActivityBean());
                           ColumnLiveActivity.jumpColumnLiveActivity(context,reBean.getIsNotLive(),Integer.valueOf(reBean.getChannelId()),null,5);
                           GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(reBean);
                           stringList.remove(reBean);
                           EventBus.getDefault().post(new RefreshMyMsgBean());
                       }else {
                           // Other live notices fetch the live details first, with liveId turned
                           // into a string. Only on statusCode 0 does the handler close the old
                           // detail screen, open the player and consume the reminder. A checkType
                           // of 2 opens LiveCibnActivity and any other value opens
                           // LiveHspActivity.
                           RetrofitManager.getInstance().createReq(HttpService.class).
                                   getliveDetailById(reBean.getLiveId()+"",
                                           reBean.getChannelId(),
                                           AppSharePreferences.getCheckType())
                                   .compose(TransformUtils.<BaseData<AttentionLive>>defaultSchedulers())
                                   .subscribe(new HttpResultSubscriber<AttentionLive>() {
                                       @Override
                                       public void onSuccess(BaseData<AttentionLive> attentionLiveBaseData) {
                                           if (attentionLiveBaseData.getStatusCode()==0){
                                               EventBus.getDefault().post(new CloseLiveVideoDetailActivity());
                                               if (reBean.getCheckType()==2){
                                                   LiveCibnActivity.jumpLiveActivity(context,attentionLiveBaseData.getData());
                                               }else {
                                                   LiveHspActivity.jumpHspLiveActivity(context,attentionLiveBaseData.getData());
                                               }
                                               GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(reBean);
                                               stringList.remove(reBean);
                                               EventBus.getDefault().post(new RefreshMyMsgBean());
                                           }
                                       }

                                       @Override
                                       public void onHttpError(Throwable e) {

                                       }
                                   });
                       }

                   }else if (reBean.getNotifyType() == 18) {
                       //广告消息
                       EventBus.getDefault().post(new CloseAdverDetailBean());
                       // The advert detail screen is told to close first, so a new one opens with
                       // this advert id; the reminder is consumed without any request.
                       AdvertDetailActivity.actionStart(context,reBean.getAdId());
                       GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(reBean);
                       stringList.remove(reBean);
                       EventBus.getDefault().post(new RefreshMyMsgBean());
                   }else if (reBean.getNotifyType() == 19) {
                       // HTML
                       if (reBean.getColumnItemId() == 0) {
                           // columnItemId 0 means a standalone activity page, and the activity id
                           // is added to the URL. For example "page?a=1" with id 7 becomes
                           // "page?a=1&activityId=7". The title falls back to an empty string.
                           ActivitiesActivity.jumpActivitiesActivity(context,
                                   reBean.getUrl() + "&" + "activityId" + "=" + reBean.getColumnActivityId(),
                                   TextUtils.isEmpty(reBean.getTitle()) ? "" : reBean.getTitle(), 0);
                       } else {
                           //未绑定栏目
                           if (Integer.valueOf(reBean.getIsNotLive()) == 1) {
                               // isNotLive is parsed with Integer.valueOf, so it must be numeric
                               // text. A value of 1 sends the column binding request first; the
                               // request runs on its own and does not hold back the navigation
                               // below.
                               bindCoulmn(reBean.getColumnId());
                           }
                           // 当前已在栏目直播页时，通过事件通知其打开
                           if ("com.bramerix.cbn4android.activity.ColumnLiveActivity".equals(AppSharePreferences.getLastActivitName())) {
                               OpenWebBean bean = new OpenWebBean();
                               bean.setTitle(reBean.getTitle());
                               bean.setUrl(reBean.getUrl());
                               bean.setAcId(reBean.getColumnActivityId());
                               bean.setGroupId(reBean.getColumnGroupId());
                               bean.setColumnId(reBean.getColumnId());
                               bean.setResType(reBean.getResType());
                               bean.setIsNotLive(reBean.getIsNotLive());
                               EventBus.getDefault().post(bean);
                           } else {
                               ColumnActivityBean bean = new ColumnActivityBean();
                               bean.setTitle(reBean.getTitle());
                               bean.setColumnId(reBean.getColumnId());
                               bean.setColumnItemId(reBean.getColumnItemId());
                               bean.setGroupId(reBean.getColumnGroupId());
                               bean.setUrl(reBean.getUrl());
                               bean.setColumnActivityId(reBean.getColumnActivityId());
                               // Type 19 passes the notice's own resType and live stream id to the
                               // column page.
                               ColumnLiveActivity.jumpColumnLiveActivity(context, reBean.getIsNotLive(), reBean.getColumnId(), bean, 5,reBean.getResType(),reBean.getLiveStreamId());
                           }
                       }
                       // Type 19 notices are consumed right after the navigation step, whichever
                       // branch ran and whatever the binding request later returns.
                       GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(reBean);
                       stringList.remove(reBean);
                       EventBus.getDefault().post(new RefreshMyMsgBean());
                   }else if (reBean.getNotifyType()==20){
                       // HTML
                       if (reBean.getColumnItemId()==0){
                           ActivitiesActivity.jumpActivitiesActivity(context,
                                   reBean.getUrl()+"&"+"activityId"+"="+reBean.getColumnActivityId(),
                                   TextUtils.isEmpty(reBean.getTitle())?"":reBean.getTitle(),0);
                       }else {
                           if ("com.bramerix.cbn4android.activity.ColumnLiveActivity".equals(AppSharePreferences.getLastActivitName())){
                               OpenWebBean bean=new OpenWebBean();
                               bean.setTitle(reBean.getTitle());
                               bean.setUrl(reBean.getUrl());
                               bean.setAcId(reBean.getColumnActivityId());
                               bean.setColumnId(reBean.getColumnId());
                               bean.setIsNotLive(reBean.getIsNotLive());
                               EventBus.getDefault().post(bean);
                           }else {
                               ColumnActivityBean bean =new ColumnActivityBean();
                               bean.setTitle(reBean.getTitle());
                               bean.setColumnId(reBean.getColumnId());
                               bean.setColumnItemId(reBean.getColumnItemId());
                               bean.setUrl(reBean.getUrl());
                               bean.setColumnActivityId(reBean.getColumnActivityId());
                               ColumnLiveActivity.jumpColumnLiveActivity(context,reBean.getIsNotLive(), reBean.getColumnId(),bean,5,-1,reBean.getLiveStreamId());
                           }
                       }
                       GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(reBean);
                       stringList.remove(reBean);
                       EventBus.getDefault().post(new RefreshMyMsgBean());
                   }
               }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder never runs on a null list.
        return stringList==null?0:stringList.size();
    }

    /**
     * Asks the server to bind the current account type to the given column, with the other
     * bindingTv arguments left as empty strings. bean.getData() must be non-null, because appType
     * is read before the status code. Only appType 2 replies are handled. Status 0 appends the
     * returned user to the saved bound-user list, stores it again as JSON and posts TabRefreshBean
     * with 6 and the user id. Status 4008 posts TabCheckBean with the returned checkType and user
     * id. Other replies and HTTP errors change nothing.
     */
    private void bindCoulmn(final int columnId) {
         RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .bindingTv("", AppSharePreferences.getCheckType(), "", "", "",columnId)
                .compose(TransformUtils.<BaseData<BindingDeviceAndColumnBean>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<BindingDeviceAndColumnBean>() {
                    @Override
                    public void onSuccess(BaseData<BindingDeviceAndColumnBean> bean) {

                        if (bean.getData().getAppType()== 2){
                            if (bean.getStatusCode() == 0) {
                                //成功
                                User user = bean.getData().getUserObj();
                                List<User> userList = AppSharePreferences.getBindUserList();
                                userList.add(user);
                                String listJson = GsonUtil.toJson(userList);
                                AppSharePreferences.saveBindUserList(listJson);
                                EventBus.getDefault().post(new TabRefreshBean(6, user.getUserId()));


                            } else if (bean.getStatusCode() == 4008) {
                                //该设备已同步过该业务账号
                                BindingDeviceAndColumnBean column=bean.getData();
                                EventBus.getDefault().post(new TabCheckBean(column.getCheckType(),column.getUserObj().getUserId()));
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Registers the listener that each bind notifies with the orientation, landscape as true and
     * portrait as false. It is called only when the list holds more than one reminder.
     */
    public void  setUpdateActiontitle(UpdateActionBar updateActiontitle){
           this.updateActionBar=updateActiontitle;
    }

    public interface  UpdateActionBar{

        void updateStatueBarLister(boolean isStatus);
    }

    /**
     * Looks up the five child views once per holder, so binds reuse them instead of searching the
     * layout again.
     */
    public class MsgHolder extends RecyclerView.ViewHolder {
        RelativeLayout msParent;
        ImageView msClose;
        TextView msContent;
        ImageView msImg;
        TextView msLine;
        public MsgHolder(View view) {
            super(view);
            msParent=(RelativeLayout)view.findViewById(R.id.msParent);
            msClose=(ImageView)view.findViewById(R.id.msClose);
            msContent=(TextView)view.findViewById(R.id.msContent);
            msImg=(ImageView)view.findViewById(R.id.msImg);
            msLine=(TextView)view.findViewById(R.id.msLine);
        }
    }

}
