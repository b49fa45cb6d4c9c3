/*
 * Binds a list of live channels to RecyclerView rows, each holding an inline video player with a
 * fresh TxVideoPlayerController, a channel avatar and name, and a capture button. While a row
 * plays, the player's time listener wraps the elapsed time and row details in a PlayBean and posts
 * it to the shared handler. The handler sends the same values to UMUtil, a PlayVideoTimeMap
 * builder and EventUtils. Clicks on the controller's left or right area, or on the channel row,
 * open LiveActivity for that item. The capture button opens LiveCaptureActivity when the user is
 * logged in, and registration otherwise.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LiveActivity;
import com.bramerix.cbn4android.activity.LiveCaptureActivity;
import com.bramerix.cbn4android.activity.RegisterActivity;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.bean.PlayBean;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.statistics.PlayVideoTimeMap;
import com.bramerix.cbn4android.statistics.UMUtil;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.TxVideoPlayerController;

import java.util.List;

public class ContentLiveAdapter extends RecyclerView.Adapter<ContentLiveAdapter.MyHolder> {
    private int type;
    private List<LiveDto> dataList;

    private Context context;
    private RecyclerView recyclerView;

    /**
     * Handles messages whose what is 1 by unpacking the PlayBean in obj; other what values are
     * ignored. The no-argument Handler is bound to the looper of the thread that constructs the
     * adapter, so reporting runs there, and the same handler is also passed to every
     * TxVideoPlayerController.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    PlayBean playBean = (PlayBean) msg.obj;
                    // Each report reaches three sinks with the same content id, name and time;
                    // pageName goes to UMUtil while pageNumberName becomes the builder's type.
                    UMUtil.sendPlayTime(context, playBean.getContentId(), playBean.getContent(), playBean.getTime(), playBean.getPageName());
                    new PlayVideoTimeMap.Builder()
                            .type(playBean.getPageNumberName())
                            .uId(playBean.getContentId())
                            .time(playBean.getTime())
                            .contentName(playBean.getContent())
                            .build();
                    EventUtils.createTypeSix("0", playBean.getTime() + "", playBean.getContentId(), "0", "1");
                    break;
            }
        }
    };

    /**
     * Fixed for the adapter's lifetime and copied into every PlayBean.
     */
    private String pageName, pageNumberName;


    public ContentLiveAdapter(List<LiveDto> dataList, Context context, int type, String pageName, String pageNumberName) {
        this.dataList = dataList;
        this.context = context;
        this.type = type;
        this.pageName = pageName;
        this.pageNumberName = pageNumberName;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the first parent seen; the cast holds because RecyclerView passes itself as parent
        // when creating holders.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) parent;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_live_adapter, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // A new controller is made on every bind, so title, cover and listeners never carry over
        // from the item a recycled holder showed before; the listeners below capture position and
        // holder as of this bind.
        final TxVideoPlayerController controller = new TxVideoPlayerController(context, dataList.get(position).getChannelId() + "", 1, 1, handler, position, false);
        holder.nice_video_player.setController(controller);//设置控制器
        holder.nice_video_player.setPlayTimeListener(new NiceVideoPlayer.IPlayTime() {
            @Override
            public void excute(int time) {
                // Skips reporting when the list no longer holds this position while a player is
                // still reporting time.
                if (position >= dataList.size()) {
                    return;
                }
                // The reported content joins program and channel name with a space, e.g. "Evening
                // News" and "Channel 5" give "Evening News Channel 5".
                String content = dataList.get(position).getLiveProgramName() + " " + dataList.get(position).getChannelName();
                Message message = Message.obtain();
                message.what = 1;
                PlayBean playBean = new PlayBean();
                playBean.setContent(content);
                playBean.setPageName(pageName);
                playBean.setPageNumberName(pageNumberName);
                playBean.setContentId((dataList.get(position).getChannelId() + ""));
                playBean.setTime(time);
                message.obj = playBean;
                // Sending the message hands the report over to the handler's looper thread.
                handler.sendMessage(message);
            }
        });
        if (!TextUtils.isEmpty(dataList.get(position).getLiveProgramName())) {
            controller.setTitle(dataList.get(position).getLiveProgramName());
        }
        // The cover prefers the program image and falls back to the channel logo when that is
        // empty.
        if (!TextUtils.isEmpty(dataList.get(position).getLiveProgramImg())) {
            ImageUtils.showImage(dataList.get(position).getLiveProgramImg(), ImageUtils.getContentBigImage(), controller.imageView());
        } else {
            ImageUtils.showImage(dataList.get(position).getChannelLogo(), ImageUtils.getContentBigImage(), controller.imageView());
        }
        holder.nice_video_player.setUp(ImageUtils.getUrl(dataList.get(position).getLiveUrl()), null);

        if (!TextUtils.isEmpty(dataList.get(position).getLiveProgramName())) {
            controller.setContentName(dataList.get(position).getLiveProgramName());
        }

        // The channel logo is shown as a circular avatar with user_head as placeholder.
        ImageUtils.showCircleImage(dataList.get(position).getChannelLogo(), ImageUtils.getUserHeadImage(), holder.IUserHead, R.mipmap.user_head);
        // Clearing the name when it is empty stops a recycled holder from showing the previous
        // channel's name.
        if (!TextUtils.isEmpty(dataList.get(position).getChannelName())) {
            holder.uesrName.setText(dataList.get(position).getChannelName());
        } else {
            holder.uesrName.setText("");
        }

        // The left area, the right area and the channel row all open LiveActivity with the same
        // item, its channel name and 1.
        controller.setLeftNoLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveActivity.jumpLiveActivity(context, dataList.get(position), dataList.get(position).getChannelName(), 1);
            }
        });
        controller.setRightNoLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveActivity.jumpLiveActivity(context, dataList.get(position), dataList.get(position).getChannelName(), 1);
            }
        });
        holder.userLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveActivity.jumpLiveActivity(context, dataList.get(position), dataList.get(position).getChannelName(), 1);
            }
        });

        holder.IBottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture needs a login; without one the user is sent to registration instead.
                if (AppSharePreferences.isLogined()) {
                    Intent intent = new Intent(context, LiveCaptureActivity.class);
                    intent.putExtra("playType", 1);
                    intent.putExtra("liveUrl", dataList.get(position).getLiveUrl());
                    intent.putExtra("curPast", 1);
                    // The player's current position is cast to int for the extra, with startTime
                    // fixed at 0 and playType and curPast at 1.
                    intent.putExtra("cru", (int) holder.nice_video_player.getCurrentPosition());
                    intent.putExtra("startTime", 0);
                    intent.putExtra("chanlTitle", dataList.get(position).getChannelName());
                    intent.putExtra("chanlId", dataList.get(position).getChannelId());
                    intent.putExtra("programId", dataList.get(position).getLiveProgramId());
                    intent.putExtra("programName", dataList.get(position).getLiveProgramName());
                    intent.putExtra("chanlName", dataList.get(position).getChannelName());
                    context.startActivity(intent);
                    // The join type is saved only after the capture screen has been started.
                    AppSharePreferences.saveJoinType(3);
                } else {
                    RegisterActivity.jumpRegisterActivity(context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public NiceVideoPlayer nice_video_player;
        LinearLayout userLinear;
        ImageView IUserHead;
        TextView uesrName;
        RelativeLayout IBottomRe;
        LinearLayout IBottomRight;

        public MyHolder(View itemView) {
            super(itemView);
            nice_video_player = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);
            ViewGroup.LayoutParams params1 = nice_video_player.getLayoutParams();
            // Sizes the player to 16:9 of the screen width, e.g. 1080 px wide gives 1080 * 9 / 16
            // = 607 px tall with integer division.
            params1.height = MainApplication.getScreenWidth() * 9 / 16;
            nice_video_player.setLayoutParams(params1);
            userLinear = (LinearLayout) itemView.findViewById(R.id.userLinear);

            IUserHead = (ImageView) itemView.findViewById(R.id.IUserHead);
            uesrName = (TextView) itemView.findViewById(R.id.uesrName);
            IBottomRe = (RelativeLayout) itemView.findViewById(R.id.IBottomRe);

            IBottomRight = (LinearLayout) itemView.findViewById(R.id.IBottomRight);

        }
    }
}
