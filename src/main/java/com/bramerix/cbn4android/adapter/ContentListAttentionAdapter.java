/*
 * Binds a list of ContentDto items into RecyclerView rows. Each row has a video player driven by a
 * TxVideoPlayerController, an author header, a follow button, praise and comment counters, and
 * share and report icons. onBindViewHolder wires each row's listeners to the item at the bound
 * position, and follow and praise changes are written back into dataList through delegates so a
 * later bind shows them. Play-time callbacks from the player are packed into a PlayBean and posted
 * to the adapter's Handler, which reports the time to UMUtil, PlayVideoTimeMap, EventUtils and the
 * addUserHistory request. Report and share clicks are passed to listeners set by the caller.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.AddScoreBean;
import com.bramerix.cbn4android.activity.AllContentActivity;
import com.bramerix.cbn4android.activity.BindListActivity;
import com.bramerix.cbn4android.activity.HomeActivity;
import com.bramerix.cbn4android.activity.MovieActivity;
import com.bramerix.cbn4android.activity.RegisterActivity;
import com.bramerix.cbn4android.activity.TopicDetailActivity;
import com.bramerix.cbn4android.activity.VideoDetailActivity;
import com.bramerix.cbn4android.base.BaseFragment;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.PetalDto;
import com.bramerix.cbn4android.bean.PlayBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.interfaces.UpdateItemStatus;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.statistics.PlayVideoTimeMap;
import com.bramerix.cbn4android.statistics.UMUtil;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.UpdateItemStatusDelegate;
import com.bramerix.cbn4android.view.AttentionTextView;
import com.bramerix.cbn4android.view.DiscussView;
import com.bramerix.cbn4android.view.ZanFrameLayout;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.TxVideoPlayerController;

import java.util.List;

/**
 * 关注列表 RecyclerView 适配器
 */

public class ContentListAttentionAdapter extends RecyclerView.Adapter<ContentListAttentionAdapter.MyHolder>{
    /**
     * Backing list shared with the caller and written to by the follow and praise delegates;
     * getItemCount counts a null list as empty.
     */
    private List<ContentDto> dataList;
    /**
     * Position whose player starts on its next bind, with -1 meaning none is pending;
     * onBindViewHolder resets it to -1 after starting, so each request starts playback once.
     */
    private int nextPos = -1;
    private Context context;
    private int type;
    private boolean hasHead = false;
    private int myPublish;
    private String pageName,pageNumberName;
    /**
     * Taken from the parent of the first onCreateViewHolder call and kept after that.
     */
    private RecyclerView recyclerView;
    private OnReportClickLister onReportClickLister;
    private BaseFragment.OnShareClickLister onShareClickLister;
    /**
     * The list reference is stored rather than copied, so later changes the caller makes to it are
     * seen here once the adapter is notified.
     */
    public ContentListAttentionAdapter(List<ContentDto> dataList, Context context, int type, int myPublish, String pageName,String pageNumberName) {
        this.dataList = dataList;
        this.context = context;
        this.type = type;
        this.myPublish = myPublish;
        this.pageName=pageName;
        this.pageNumberName=pageNumberName;
    }

    @Override
    public ContentListAttentionAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // In onCreateViewHolder the parent is the RecyclerView itself, so the cast holds; it is
        // cached only when still unset.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) parent;
        }
        // attachToRoot is false because RecyclerView attaches row views itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_list_attention_layout, parent, false);
        return new ContentListAttentionAdapter.MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ContentListAttentionAdapter.MyHolder holder, final int position) {
        // A new controller is built on every bind with the adapter's handler and this position, so
        // it never carries the values of the row the holder showed before.
        final TxVideoPlayerController controller = new TxVideoPlayerController(context, dataList.get(position).getContentId(), 1, 1, handler, position, true);
        holder.nice_video_player.setController(controller);
        // The listener captures the bind-time position rather than asking the holder, so every
        // callback indexes dataList with the position from the last bind.
        holder.nice_video_player.setPlayTimeListener(new NiceVideoPlayer.IPlayTime() {
            @Override
            public void excute(int time) {
                // The play-time callback can fire after the list has shrunk, so nothing is
                // reported when the captured position is no longer in the list.
                if (position < dataList.size()){
                    // Builds the report text from topic, program and content; for example "News",
                    // "Evening" and "Hi" give "#News <<Evening>> Hi".
                    String content = "#" + dataList.get(position).getTopicName() + " <<" +dataList.get(position).getProgramName() + ">> " + dataList.get(position).getContent();
                    // Message.obtain takes a pooled message; what = 1 sends it to the play-time
                    // branch of handleMessage.
                    Message message = Message.obtain();
                    message.what = 1;

                    PlayBean bean = new PlayBean();
                    bean.setContent(content);
                    bean.setPageName(pageName);
                    bean.setPageNumberName(pageNumberName);
                    bean.setVideoTime(dataList.get(position).getVideoTime());
                    bean.setContentId(dataList.get(position).getContentId());
                    bean.setTime(time);
                    // The player position is read when the callback fires, not when the row was
                    // bound.
                    bean.setCurrentTime(holder.nice_video_player.getCurrentPosition());
                    message.obj = bean;
                    // The handler is a field created with the no-argument constructor, so the
                    // message is handled on the looper of the thread that built the adapter.
                    handler.sendMessage(message);
                }

            }
        });
        // The uVip image shows only when getUserType() is 2; otherwise it is set to GONE so a
        // recycled row does not keep the previous item's badge.
        if (dataList.get(position).getUserType() == 2) {
            holder.uVip.setVisibility(View.VISIBLE);
        } else {
            holder.uVip.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(dataList.get(position).getContent())) {
            controller.setTitle(dataList.get(position).getContent());
        }
        // videoTime is scaled by 1000 before it reaches the controller, so 95 becomes 95000.
        controller.setLenght(dataList.get(position).getVideoTime() * 1000);
        ImageUtils.showImage(dataList.get(position).getContentImg(), ImageUtils.getContentBigImage(), controller.imageView());
        holder.nice_video_player.setUp(ImageUtils.getUrl(dataList.get(position).getVideoUrl()), null);
        if (!TextUtils.isEmpty(dataList.get(position).getTitle())) {
            controller.setContentName(dataList.get(position).getTitle());
        }
        if (!TextUtils.isEmpty(dataList.get(position).getTopicName())) {
            controller.setTopicName("#" + dataList.get(position).getTopicName());
        }
        if (!TextUtils.isEmpty(dataList.get(position).getProgramName())) {
            controller.setProgramNames("《" + dataList.get(position).getProgramName()+"》");
        }
        ImageUtils.showCircleImage(dataList.get(position).getUserImg(), ImageUtils.getUserHeadImage(), holder.uHead, R.mipmap.user_head);
        // An empty name is written explicitly so a recycled holder does not show the previous
        // author.
        if (!TextUtils.isEmpty(dataList.get(position).getUserName())) {
            holder.uName.setText(dataList.get(position).getUserName());
        } else {
            holder.uName.setText("");
        }
        // With isFollow equal to 1 the row shows the release time formatted by DateUtils; any
        // other value shows a fixed text saying the item comes from a followed topic.
        if (dataList.get(position).getIsFollow() == 1) {
            holder.uTime.setText(DateUtils.getTimeStateNew(dataList.get(position).getReleaseTime()+""));
        } else {
            holder.uTime.setText("来自您关注的话题");
        }

        holder.uHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.jumpHisHomeActivity(context, dataList.get(position).getUserId(), dataList.get(position).getUserType(),0,0);
            }
        });


        // The delegate is set only once per holder. It uses the index passed to the callback
        // rather than a captured position, so one delegate serves every position the holder is
        // later bound to.
        if(holder.uFollow.delegateIsNull()){
            UpdateItemStatusDelegate updateItemStatusDelegate = new UpdateItemStatusDelegate();
            updateItemStatusDelegate.setUpdateItemStatus(new UpdateItemStatus() {
                @Override
                public void updateItemStatus(int item, int isFollow) {
                    dataList.get(item).setIsFollow(isFollow);
                }
            });
            holder.uFollow.setUpdateItemStatusDelegate(updateItemStatusDelegate);
        }
        // Passing the position here is what lets the delegate above update the correct dataList
        // entry.
        holder.uFollow.bindData(dataList.get(position).getUserType(), 3, position, dataList.get(position).getIsFollow(), dataList.get(position).getUserId());

        controller.setTopicNamesLister(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(dataList.get(position).getTopicName())) {
                    TopicDetailActivity.jumpTopicDetailActivity(context, dataList.get(position).getTopicId(),0,0,0);
                }
            }
        });
        controller.setProgramNamesLister(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The program screen opens only when source is not 2 and a program name exists.
                if ((dataList.get(position).getSource() != 2)&&!TextUtils.isEmpty(dataList.get(position).getProgramName())) {
                    MovieActivity.jumpToMovieActivity(context, dataList.get(position).getProgramId(),0,0);
                }
            }
        });


        // Same once-per-holder pattern as the follow delegate; both isPraise and praiseTotal are
        // copied back so a rebind shows the new count.
        if(holder.zanFrame.delegateIsNull()){
            holder.zanFrame.setUpdateItemStatusDelegate(new ZanFrameLayout.UpdatePraiseItemStatus() {
                @Override
                public void updateItemStatus(int item, int isPraise, int praiseTotal) {
                    dataList.get(item).setIsPraise(isPraise);
                    dataList.get(item).setPraiseTotal(praiseTotal);
                }
            });
        }
        holder.zanFrame.bindData(1, dataList.get(position).getContentId(), position, dataList.get(position).getIsPraise(), dataList.get(position).getPraiseTotal());
        // Shows the comment total stored in the item; a click opens the comment screen with that
        // total and the author name.
        holder.discussView.bindData(dataList.get(position).getCommentTotal());
        holder.discussView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AllContentActivity.jumpAllContentActivity(context, dataList.get(position).getContentId(), dataList.get(position).getUserName(), dataList.get(position).getCommentTotal());
            }
        });


        // The left and right controller areas and INull all open the same detail screen, passing
        // the player's current state and the row position.
        controller.setLeftNoLister(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoDetailActivity.jumpVideoDetailActivity(context, dataList.get(position).getContentId(), holder.nice_video_player.getmCurrentState(), position, "", AppSharePreferences.getCheckType(), AppSharePreferences.getCurrentColumnId());
            }
        });
        controller.setRightNoLister(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoDetailActivity.jumpVideoDetailActivity(context, dataList.get(position).getContentId(), holder.nice_video_player.getmCurrentState(), position, "", AppSharePreferences.getCheckType(), AppSharePreferences.getCurrentColumnId());
            }
        });
        holder.INull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoDetailActivity.jumpVideoDetailActivity(context, dataList.get(position).getContentId(), holder.nice_video_player.getmCurrentState(), position, "", AppSharePreferences.getCheckType(), AppSharePreferences.getCurrentColumnId());
            }
        });
        holder.IReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reporting needs a login: logged-in users reach the report listener, if one is
                // set, with the row position, and everyone else is sent to the register screen.
                if (AppSharePreferences.isLogined()){
                    if (onReportClickLister != null)
                        onReportClickLister.onReportClik(view,position);
                }else {
                    RegisterActivity.jumpRegisterActivity(context);
                }
            }
        });
        holder.IForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing does nothing until a listener is set; the image URL is built with the
                // share clip parameter.
                if (onShareClickLister != null)
                    onShareClickLister.onShareData(dataList.get(position).getShareUrl(),
                            ImageUtils.getImageUrl(dataList.get(position).getContentImg(),ImageUtils.getShareClipParam()),
                            dataList.get(position).getTitle(),
                            dataList.get(position).getTopicName(),1);
            }
        });
        // Without a login this opens registration. When logged in with an online user it sends
        // this single item through EmUtils. When logged in with no online user it opens
        // BindListActivity.
        controller.setPlayTv(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppSharePreferences.isLogined()){
                    if (AppSharePreferences.getOnlineUser() != null){
                        EmUtils.sendEmMsg(3,java.util.Collections.singletonList(dataList.get(position)),AppSharePreferences.getUesr(),AppSharePreferences.getOnlineUser().getHxName(), "");
                    }else {
                        context.startActivity(new Intent(context, BindListActivity.class));
                    }
                }else {
                    RegisterActivity.jumpRegisterActivity(context);
                }

            }
        });

        // Starts playback only on the bind that matches nextPos, then clears it so later binds of
        // that row do not restart the player.
        if (nextPos == position) {
            holder.nice_video_player.start();
            nextPos = -1;
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * 举报
     */
    public void setOnReportClickLister(OnReportClickLister onReportClickLister){
        this.onReportClickLister = onReportClickLister;
    }
    public void setOnShareClickLister(BaseFragment.OnShareClickLister onShareClickLister) {
        this.onShareClickLister = onShareClickLister;
    }
    /**
     * Looks up all child views once per inflated row so binds reuse them.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        AttentionTextView uFollow;
        ImageView uHead, uVip;
        TextView uName, uTime;
        NiceVideoPlayer nice_video_player;
        TextView INull;
        ZanFrameLayout zanFrame;
        DiscussView discussView;
        ImageView IForward, IReport;
        public MyHolder(View view) {
            super(view);
            uFollow = (AttentionTextView) view.findViewById(R.id.uFollow);
            uHead = (ImageView) view.findViewById(R.id.uHead);
            uName = (TextView) view.findViewById(R.id.uName);
            uTime = (TextView) view.findViewById(R.id.uTime);
            uVip = (ImageView) view.findViewById(R.id.uVip);
            nice_video_player = (NiceVideoPlayer) view.findViewById(R.id.nice_video_player);
            ViewGroup.LayoutParams params = nice_video_player.getLayoutParams();
            // Player height is screen width times 9/16 using integer division, so a width of 1080
            // gives 9720 / 16 = 607.
            params.height = MainApplication.getScreenWidth() * 9 / 16;
            nice_video_player.setLayoutParams(params);
            INull = (TextView) view.findViewById(R.id.INull);
            zanFrame = (ZanFrameLayout) view.findViewById(R.id.zanFrame);
            discussView = (DiscussView) view.findViewById(R.id.discussView);
            IForward = (ImageView) view.findViewById(R.id.IForward);
            IReport = (ImageView) view.findViewById(R.id.IReport);
        }
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the adapter; play-time messages use what 1 and addScore messages use what 2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is always a PlayBean in this branch because only the play-time listener
            // sends what = 1.
            if (msg.what == 1) {
                /**
                 * 回调获取时长
                 */
                PlayBean bean = (PlayBean) msg.obj;

                /**
                 * 友盟时长统计
                 */
                UMUtil.sendPlayTime(context,bean.getContentId(),bean.getContent(),bean.getTime(),bean.getPageName());

                /**
                 * 时长统计及最近浏览时长提交
                 */
                new PlayVideoTimeMap.Builder().type(bean.getPageNumberName())
                        .uId(bean.getContentId())
                        .time(bean.getTime())
                        .contentName(bean.getContent())
                        .build();
                // Times are passed as strings built by concatenation, so a 30-second play becomes
                // "30".
                EventUtils.createTypeSix("0",bean.getTime() + "", bean.getContentId(),bean.getVideoTime() + "","2");
                // The history request runs on TransformUtils' default schedulers; both callbacks
                // are empty, so neither success nor failure changes the list.
                RetrofitManager.getInstance().createReq(HttpService.class)
                        .addUserHistory(AppUtils.getUserId(AppUtils.get16Random()), bean.getContentId(), 3, bean.getTime(),bean.getCurrentTime() + "",bean.getVideoTime())
                        .compose(TransformUtils.<BaseData>defaultSchedulers())
                        .subscribe(new HttpBaseResultSubscriber() {
                            // Nothing is done with the response.
                            @Override
                            public void onSuccess(BaseData baseData) {
                            }

                            // Request errors are dropped here and never reach the user.
                            @Override
                            public void onHttpError(Throwable e) {
                            }
                        });
            } else if (msg.what == 2) {
                /**
                 * 红花值加分
                 */
                String contentId = (String) msg.obj;
                // In the what = 2 branch an addScore request is sent with a fixed argument, and
                // its empty callbacks leave the adapter unchanged.
                RetrofitManager.getInstance().createReq(HttpService.class)
                        .addScore("14")
                        .compose(TransformUtils.<BaseData<AddScoreBean>>defaultSchedulers())
                        .subscribe(new HttpResultSubscriber<AddScoreBean>() {
                            @Override
                            public void onSuccess(BaseData<AddScoreBean> listBaseData) {
                            }

                            @Override
                            public void onHttpError(Throwable e) {

                            }
                        });
            }
        }
    };

    /**
     * Returns the flag stored by setHasHead; the adapter's own methods never read it.
     */
    public boolean getHasHead() {
        return hasHead;
    }

    /**
     * Only stores the flag for callers.
     */
    public void setHasHead(boolean hasHead) {
        this.hasHead = hasHead;
    }
    /**
     * 举报接口
     */
    public  interface OnReportClickLister{
        /**
         * Receives the clicked report icon and the row position from the last bind; called only
         * for logged-in users.
         */
        void onReportClik(View view,int position);
    }
}
