/*
 * Binds a list of TrackDto entries to RecyclerView rows, each showing an activity line (post,
 * comment, like or reply), an inline video player with its controller, a timestamp, a like
 * control, and share and report buttons. onCreateViewHolder inflates a row, MyHolder looks up its
 * views and sizes the player to 16:9, and onBindViewHolder fills the row and attaches click
 * listeners that read dataList at the position captured when the row was bound. Play-time
 * callbacks from the player are packed into a PlayBean and sent to one shared Handler, which
 * reports them to statistics and uploads a history record. The same Handler also saves content ids
 * to a persisted list, but only while the user is logged in. Report clicks go to an optional
 * listener registered through setOnReportClickLister, or to the registration screen when the user
 * is not logged in.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ProgramActivity;
import com.bramerix.cbn4android.activity.VideoDetailActivity;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.PlayBean;
import com.bramerix.cbn4android.bean.TrackDto;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.statistics.UMUtil;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.view.SelectDialog;
import com.bramerix.cbn4android.view.ZanFrameLayout;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;
import com.bramerix.cbn4android.view.player.TxVideoPlayerController;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 履迹主页recycleview列表数据适配器
 */
public class TrackContentListAdapter extends RecyclerView.Adapter<TrackContentListAdapter.MyHolder> {


    /**
     * Set from the parent the first time a view holder is created and kept afterwards.
     */
    private RecyclerView recyclerView;   //RecyclerView布局
    private boolean hasHead = false;     //是否有头部
    private int nextPos = -1;            //下一次要滑动的位置

    private Context context;
    private int type; //内容类型
    private int myPublish; //是否是我的发布
    /**
     * The caller's list is stored by reference, so changes made to it outside the adapter show up
     * on the next bind or click without copying.
     */
    private List<TrackDto> dataList; //数据源
    private String pageName; //页面名
    private String pageNumberName; //页面ID

    //用户点击举报Item项
    public interface OnReportClickLister {
        /**
         * Receives the clicked report view and the adapter position of its row; the adapter calls
         * it only when the user is logged in.
         */
        void onReportClik(View v, int postion);
    }

    private OnReportClickLister onReportClickLister;

    public void setOnReportClickLister(OnReportClickLister onReportClickLister) {
        this.onReportClickLister = onReportClickLister;
    }

    public TrackContentListAdapter(List<TrackDto> dataList, Context context, int type, int myPublish, String pageName, String pageNumberName) {
        this.dataList = dataList;
        this.context = context;
        this.type = type;
        this.myPublish = myPublish;
        this.pageName = pageName;
        this.pageNumberName = pageNumberName;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Captures the parent the first time a holder is created and leaves the field unchanged
        // after that; the cast assumes the parent is a RecyclerView.
        if (recyclerView == null && recyclerView != parent) {
            recyclerView = (RecyclerView) parent;
        }

        View item_layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_jion_adapter, parent, false);

        return new MyHolder(item_layout);
    }


    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {

        // Holders are recycled, so both reply views are made visible again before each bind. Type
        // 1 then hides the whole reply block, types 2 and 3 hide the second line, and type 4 shows
        // both. Any other type keeps both visible with whatever text the last bind left in them.
        holder.rReplayLinear.setVisibility(View.VISIBLE);
        holder.rReplay2.setVisibility(View.VISIBLE);
        if (dataList.get(position).getType() == 1) {  //发布
            holder.rReplayLinear.setVisibility(View.GONE);
        } else if (dataList.get(position).getType() == 2) { //评论
            holder.rReplay1.setText(dataList.get(position).getUserName() + "评论了：" + dataList.get(position).getContent());
            holder.rReplay2.setVisibility(View.GONE);
        } else if (dataList.get(position).getType() == 3) { //赞;
            holder.rReplay1.setText(dataList.get(position).getUserName() + "赞了");
            holder.rReplay2.setVisibility(View.GONE);
        } else if (dataList.get(position).getType() == 4) { //回复
            // With no reply object, both reply lines are cleared for this row.
            if (dataList.get(position).getReplay() != null) {
                holder.rReplay1.setText(dataList.get(position).getReplay().getReplayName() + ":" + dataList.get(position).getContent());
                holder.rReplay2.setText(dataList.get(position).getUserName() + "回复" + dataList.get(position).getReplay().getReplayName() + ":" + dataList.get(position).getContent());
            } else {
                holder.rReplay1.setText("");
                holder.rReplay2.setText("");
            }
        }


        // A new controller is built on every bind and is given the shared handler and this row's
        // position along with the content id.
        TxVideoPlayerController controller = new TxVideoPlayerController(context, dataList.get(position).getData().getContentId(), 1, 1, handler, position, true);
        holder.nice_video_player.setController(controller);

        //视频播放进度payBean
        holder.nice_video_player.setPlayTimeListener(new NiceVideoPlayer.IPlayTime() {

            @Override
            public void excute(int time) {
                // This listener fires after binding, so the list may have been cleared by then.
                // position is the index captured at bind time, so it is checked against the size.
                if (position >= dataList.size()) {
                    return;
                }

                // For topic "A", program "B" and content "C", this builds "#A <<B>> C".
                String content = "#" + dataList.get(position).getData().getTopicName() + " " + "<<" + dataList.get(position).getData().getProgramName() + ">> " + dataList.get(position).getContent();
                Message message = Message.obtain();
                message.what = 1;
                PlayBean playBean = new PlayBean();
                playBean.setContent(content);
                playBean.setPageName(pageName);
                playBean.setPageNumberName(pageNumberName);
                playBean.setVideoTime(dataList.get(position).getData().getVideoTime());
                playBean.setContentId(dataList.get(position).getData().getContentId());
                playBean.setTime(time);
                // The player position is divided by 1000. Elsewhere getVideoTime is multiplied by
                // 1000 before it is compared with a player position, so this puts currentTime on
                // the same scale as videoTime.
                playBean.setCurrentTime(holder.nice_video_player.getCurrentPosition() / 1000L);
                message.obj = playBean;
                // The bean is handled by the what == 1 branch of the handler.
                handler.sendMessage(message);

            }
        });


        if (!TextUtils.isEmpty(dataList.get(position).getData().getTitle())) {
            controller.setTitle(dataList.get(position).getData().getTitle());

        }
        // The video time is multiplied by 1000 before it is handed to the controller as the
        // length, so a 90 value becomes 90000.
        controller.setLenght(dataList.get(position).getData().getVideoTime() * 1000);
        ImageUtils.showRoundImage(dataList.get(position).getData().getContentImg(), ImageUtils.getContentBigImage(), controller.imageView(), R.mipmap.img_holder_vedio, 0);
        holder.nice_video_player.setUp(ImageUtils.getUrl(dataList.get(position).getData().getVideoUrl()), null);

        //视频名称
        if (!TextUtils.isEmpty(dataList.get(position).getData().getTitle())) {
            controller.setContentName(dataList.get(position).getData().getTitle());

        }
        //节目名称
        if (!TextUtils.isEmpty(dataList.get(position).getData().getProgramName())) {
            controller.setProgramNames("来自《" + dataList.get(position).getData().getProgramName() + "》");

        }
        //名称跳转
        controller.setProgramNamesLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //来源为2时不能跳转
                if (dataList.get(position).getData().getSource() != 2) {
                    if (TextUtils.isEmpty(dataList.get(position).getData().getProgramName())) {

                    } else {
                        // A UserDataDto with code 29 is posted on the default EventBus before the
                        // program screen is opened.
                        EventBus.getDefault().post(new UserDataDto(29, "", 0));
                        ProgramActivity.jumpToProgramActivity(context, dataList.get(position).getData().getProgramId(), 0, 0, 0, AppSharePreferences.getCheckType());
                    }
                }
            }
        });


        //用户信息跳转
        holder.userLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {  //头像进入
                // Tapping the user block opens the same content detail screen as tapping either
                // side of the player, using the row's content id.
                VideoDetailActivity.jumpVideoDetailActivity(context, dataList.get(position).getData().getContentId(), 0, 0, "", AppSharePreferences.getCheckType(), AppSharePreferences.getCurrentColumnId());
            }
        });
        holder.uesrTime.setText(DateUtils.getTimeStateNew(dataList.get(position).getTime() + ""));

        //点赞
        if (holder.zanFrame.delegateIsNull()) {
            holder.zanFrame.setUpdateItemStatusDelegate(new ZanFrameLayout.UpdatePraiseItemStatus() {
                @Override
                public void updateItemStatus(int contendId, int status, int praiseTotal) {
                    //更改数据状态
                    dataList.get(contendId).getData().setIsPraise(status);
                    dataList.get(contendId).getData().setPraiseTotal(praiseTotal);
                }
            });
        }

        // The row position is passed as the third argument together with the content id, the
        // current like flag and the total.
        holder.zanFrame.bindData(1, dataList.get(position).getData().getContentId(), position, dataList.get(position).getData().getIsPraise(), dataList.get(position).getData().getPraiseTotal());


        //左边的进入
        controller.setLeftNoLister(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoDetailActivity.jumpVideoDetailActivity(context, dataList.get(position).getData().getContentId(), 0, 0, "", AppSharePreferences.getCheckType(), AppSharePreferences.getCurrentColumnId());

            }
        });
        //右边的进入
        controller.setRightNoLister(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoDetailActivity.jumpVideoDetailActivity(context, dataList.get(position).getData().getContentId(), 0, 0, "", AppSharePreferences.getCheckType(), AppSharePreferences.getCurrentColumnId());
            }
        });

        holder.IReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting requires a login. Without one, the registration screen opens, and the
                // listener, if set, is never called.
                if (AppSharePreferences.isLogined()) {
                    if (onReportClickLister != null) {
                        onReportClickLister.onReportClik(v, position);
                    }
                } else { //跳转登录
                    RegisterActivity.jumpRegisterActivity(context);
                }
            }
        });

        //分享
        holder.IForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share image URL is built with the share clip parameter, and the whole data
                // object is passed along as JSON.
                DialogUtils.showShareDialog(context, dataList.get(position).getData().getShareUrl(), ImageUtils.getImageUrl(dataList.get(position).getData().getContentImg(), ImageUtils.getShareClipParam()),
                        dataList.get(position).getData().getTitle(),
                        dataList.get(position).getData().getTopicName(), dataList.get(position).getData().getContentId(), "1",GsonUtil.toJson(dataList.get(position).getData()));
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are created.
        return dataList == null ? 0 : dataList.size();
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout rReplayLinear;
        TextView rReplay1, rReplay2;
        public NiceVideoPlayer nice_video_player;    //视频播放
        LinearLayout userLinear;                     //用户信息
        TextView uesrTime;                           //时间
        ZanFrameLayout zanFrame;                     // 赞
        ImageView IForward;//分享
        ImageView IReport;//举报

        public MyHolder(View itemView) {
            super(itemView);
            //评论
            rReplayLinear = itemView.findViewById(R.id.rReplayLinear);
            rReplay1 = itemView.findViewById(R.id.rReplay1);
            rReplay2 = itemView.findViewById(R.id.rReplay2);

            nice_video_player = itemView.findViewById(R.id.nice_video_player);

            ViewGroup.LayoutParams cParams = nice_video_player.getLayoutParams();
            // The height is derived from the screen width at 9/16, using integer arithmetic. A
            // 1080 width gives 9720 / 16 = 607, with the remainder dropped.
            cParams.height = MainApplication.getScreenWidth() * 9 / 16;
            nice_video_player.setLayoutParams(cParams);

            userLinear = itemView.findViewById(R.id.userLinear);
            uesrTime = itemView.findViewById(R.id.uesrTime);
            zanFrame = itemView.findViewById(R.id.zanFrame);
            IForward = itemView.findViewById(R.id.IForward);
            IReport = itemView.findViewById(R.id.IReport);
        }

    }


    /**
     * A Handler made with the no-argument constructor is tied to the looper of the thread that
     * builds the adapter, so messages sent from player callbacks are handled on that thread.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {


            super.handleMessage(msg);
            // Code 1 comes from the play-time listener set in onBindViewHolder and carries a
            // PlayBean. The handler reports it to UMUtil and EventUtils and then sends an
            // addUserHistory request.
            if (msg.what == 1) {
                PlayBean playBean = (PlayBean) msg.obj;
                UMUtil.sendPlayTime(context, playBean.getContentId(), playBean.getContent(), playBean.getTime(), playBean.getPageName());
                EventUtils.createTypeSix(playBean.getContentId(), "2", playBean.getVideoTime() + "", playBean.getTime() + "", playBean.getCurrentTime() + "");

                HttpService service = RetrofitManager.getInstance().createReq(HttpService.class);
                // The request is started and then left to finish on its own. Both callbacks are
                // empty, so neither a success nor an HTTP error changes anything here.
                service.addUserHistory(AppUtils.getUserId(AppUtils.get16Random()), playBean.getContentId(), 3, playBean.getTime(), playBean.getCurrentTime() + "", playBean.getVideoTime())
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData bean) {

                            }

                            @Override
                            public void onHttpError(final Throwable e) {

                            }
                        });
            } else if (msg.what == 2) { //播放视频统计
                // Codes 2 and 8 only update the persisted petal list, and are skipped entirely
                // when the user is not logged in.
                if (!AppSharePreferences.isLogined()) { //未登录
                    return;
                }
                // arg1 carries a row index into dataList.
                int positin = msg.arg1;
                //判断当前花瓣
                if (NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().getCurrentPosition() >= dataList.get(positin).getData().getVideoTime() * 1000 / 3 && !AppSharePreferences.getPlayVideoPetal().contains(dataList.get(positin).getData().getContentId())) {
                    AppSharePreferences.savePlayVideoPetal(dataList.get(positin).getData().getContentId());
                }
            } else if (msg.what == 8) {  //统计
                if (!AppSharePreferences.isLogined()) { //未登录
                    return;
                }
                // For code 8, the content id arrives directly as a String in obj, and it is saved
                // without any check on playback position.
                String myShareId = (String) msg.obj;
                if (!AppSharePreferences.getPlayVideoPetal().contains(myShareId)) {
                    AppSharePreferences.savePlayVideoPetal(myShareId);
                }
            } else if (msg.what == 20) {
            }
        }
    };


    private SelectDialog.Bulider bulider;
    private SelectDialog dialog;

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    /**
     * Starts at 0 until setUrlType is called.
     */
    private int urlType;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    /**
     * These fields start as empty strings rather than null, so a getter called before its setter
     * returns "".
     */
    private String urlTitle = "";
    private String categoryId = "";
    private String uId = "";
    private int userType;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    /**
     * These also start as empty strings and change only through their setters.
     */
    private String topicId = "";
    private String programId = "";

}
