/*
 * Shows a mixed feed of items in RecyclerView rows. Each item carries a resType code from 1 to 8
 * and a data payload, and the payload is turned into a string and parsed with GsonUtil into a bean
 * that matches the type. onBindViewHolder fills the image, the title and a second info line for
 * each type, and highlights the first match of searchMsg when one is set. It also installs a row
 * click listener that parses the payload again and opens a screen chosen by the type, and for
 * scheduled items by comparing the current epoch seconds with the item's start and end. The list
 * is held by reference, and a successful ad close removes an item from it. A type 6 click on the
 * adapter's own columnItemId goes to ClickPositionLister instead of opening a screen.
 */
package com.bramerix.cbn4android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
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
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.LiveCibnActivity;
import com.bramerix.cbn4android.activity.LiveHspActivity;
import com.bramerix.cbn4android.activity.LookBackCoulmnActivity;
import com.bramerix.cbn4android.activity.ProgramActivity;
import com.bramerix.cbn4android.activity.VideoDetailActivity;
import com.bramerix.cbn4android.activity.advert.AdvertDetailActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.CloseAdverDetailBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.CloseColumnLiveActivityBean;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.PosterBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.SelectUtils;
import com.bramerix.cbn4android.view.player.NiceUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter that serves one row layout for every resType, so a type changes only the content and
 * visibility of the shared views, not the layout.
 */
public class VideoDetailListAdapter extends RecyclerView.Adapter<VideoDetailListAdapter.VideoHolder> {
    //inner class

    public class VideoHolder extends RecyclerView.ViewHolder {
        /**
         * Root of the row; the click listener for the row is set on it.
         */
        LinearLayout video_adapter_root;
        ImageView videoImage;
        TextView videoTitle;
        /**
         * Second info line below the title. Its text depends on the type: episodes, play state and
         * time, duration, or the "广告" and "活动" labels.
         */
        TextView videoProgram;
        /**
         * Close area that is shown only for type 4 rows; its click listener sends the close-ad
         * request.
         */
        LinearLayout videoPoster;
        TextView videoPosterProvider;

        /**
         * Looks up each child view once when the row is inflated, so every later bind of a
         * recycled row reuses these references.
         */
        public VideoHolder(View itemView) {
            super(itemView);
            this.video_adapter_root = (LinearLayout)itemView.findViewById(R.id.video_adapter_root);
            this.videoImage = (ImageView) itemView.findViewById(R.id.videoImage);
            this.videoTitle = (TextView) itemView.findViewById(R.id.videoTitle);
            this.videoProgram = (TextView) itemView.findViewById(R.id.videoProgram);
            this.videoPoster = (LinearLayout) itemView.findViewById(R.id.videoPoster);
            this.videoPosterProvider = (TextView) itemView.findViewById(R.id.videoPosterProvider);

        }
    }
    /**
     * When this is null or empty, no highlighting is done. A new value only shows on rows that are
     * bound after it is set.
     */
    private String searchMsg;//搜索关键字
    /**
     * Shared with the caller rather than copied, so changes made on either side appear here. The
     * close-ad path removes items from it directly.
     */
    private List<AttentionBean> contentDtoList;
    private Context context;
    /**
     * The column item that the hosting screen shows. A type 6 click compares against it to decide
     * between invoking the callback and opening a new screen.
     */
    private int columnItemId;
    /**
     * May stay unset. A type 6 click on the matching column item then does nothing.
     */
    public void setClickPositionLister(ClickPositionLister clickPositionLister) {
        this.clickPositionLister = clickPositionLister;
    }

    private ClickPositionLister clickPositionLister;

    /**
     * The list may be null; getItemCount then reports zero rows.
     */
    public VideoDetailListAdapter(List<AttentionBean> contentDtoList, Context context,int columnItemId) {
        this.contentDtoList = contentDtoList;
        this.context = context;
        this.columnItemId = columnItemId;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params from the XML are resolved.
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.vidoe_detail_adapter, parent, false));
    }

    /**
     * Reads the item at position, branches on its resType and fills the views. The payload is
     * parsed again on each bind, and again on each click. A resType outside 1 to 8, as well as 7,
     * changes nothing except the visibility reset below.
     */
    @Override
    public void onBindViewHolder(final VideoHolder holder, final int position) {
        // Holders are recycled, so visibility is reset before each bind. Without this, a row once
        // bound as type 4 would keep its close area, and a row whose title or info line was hidden
        // would stay hidden.
        holder.videoTitle.setVisibility(View.VISIBLE);
        holder.videoProgram.setVisibility(View.VISIBLE);
        holder.videoPoster.setVisibility(View.GONE);
        if (contentDtoList.get(position).getResType() == 1) {
            holder.videoPoster.setVisibility(View.GONE);
            // Broad image first, and the plain img only when the broad one is null or empty.
            MovieDetailDto movieDetailDto = GsonUtil.fromJson(contentDtoList.get(position).getData().toString(), MovieDetailDto.class);
            if(!TextUtils.isEmpty(movieDetailDto.getImgBroad())){
                ImageUtils.showRoundImage(movieDetailDto.getImgBroad(), ImageUtils.getRectImage(), holder.videoImage, R.mipmap.img_holder_vedio, 0);
            }else{
                ImageUtils.showRoundImage(movieDetailDto.getImg(), ImageUtils.getRectImage(), holder.videoImage, R.mipmap.img_holder_vedio, 0);
            }
            holder.videoImage.setScaleType(ImageView.ScaleType.FIT_XY);
            if (!TextUtils.isEmpty(movieDetailDto.getProgramName())) {
                // Only the first occurrence of searchMsg is highlighted. For example, the title
                // "abcab" with searchMsg "ab" gives i=0 and len=2, which becomes "<font
                // color=#cc1042>ab</font>cab" (see highlight).
                if(!TextUtils.isEmpty(searchMsg) && movieDetailDto.getProgramName().contains(searchMsg)){
                    int i = movieDetailDto.getProgramName().indexOf(searchMsg);
                    int len = searchMsg.length();
                    Spanned spanned = highlight(movieDetailDto.getProgramName(), i, len);
                    holder.videoTitle.setText(spanned);
                }else{
                    holder.videoTitle.setText(movieDetailDto.getProgramName());
                }

            } else {
                holder.videoTitle.setText("");
            }

            // The episode label appears only for series with more than one episode. For example,
            // setNum 30 with updateSetNum 12 shows "已更新至第12集"; setNum 1 hides the line.
            if (movieDetailDto.getSetNum() > 1) {
                holder.videoProgram.setText("已更新至第" + movieDetailDto.getUpdateSetNum() + "集");
            } else {
                holder.videoProgram.setVisibility(View.GONE);
            }

        }else if(contentDtoList.get(position).getResType() == 2){
            holder.videoPoster.setVisibility(View.GONE);
            // Live entry. The cover and title come from the wiki fields, and the info line carries
            // a play-state label, the name and the start date.
            AttentionLive attentionLive = GsonUtil.fromJson(contentDtoList.get(position).getData().toString(), AttentionLive.class);
            ImageUtils.showRoundImage(attentionLive.getWikiCover(), ImageUtils.getRectImage(), holder.videoImage, R.mipmap.img_holder_vedio, 0);
            holder.videoImage.setScaleType(ImageView.ScaleType.FIT_XY);
            if (!TextUtils.isEmpty(attentionLive.getWikiTitle())) {
                if(!TextUtils.isEmpty(searchMsg) && attentionLive.getWikiTitle().contains(searchMsg)){
                    int i = attentionLive.getWikiTitle().indexOf(searchMsg);
                    int len = searchMsg.length();
                    Spanned spanned = highlight(attentionLive.getWikiTitle(), i, len);
                    holder.videoTitle.setText(spanned);
                }else{
                    holder.videoTitle.setText(attentionLive.getWikiTitle());
                }
            } else {
                // An empty wiki title hides the title view, while types 1 and 3 only clear the
                // text.
                holder.videoTitle.setVisibility(View.GONE);
            }
            // Times are compared in whole seconds. Past the end gives the replay label, strictly
            // between start and end gives the playing label, and anything else gives the upcoming
            // label. For start 1000 and end 2000, a now of 2000 fails both the "> end" and the "<
            // end" test, so it shows the upcoming label, as does a now of exactly 1000.
            if(System.currentTimeMillis()/1000>attentionLive.getEndTime()){
                holder.videoProgram.setText("回看 / "+attentionLive.getName()+" / "+attentionLive.getStartdate());
            }else if(System.currentTimeMillis()/1000>attentionLive.getStartTime() && System.currentTimeMillis()/1000<attentionLive.getEndTime()){
                holder.videoProgram.setText("正在播放 / "+attentionLive.getName()+" / "+attentionLive.getStartdate());
            }else{
                holder.videoProgram.setText("即将播放 / "+attentionLive.getName()+" / "+attentionLive.getStartdate());
            }

        }else if(contentDtoList.get(position).getResType() == 3){
            holder.videoPoster.setVisibility(View.GONE);
            // Video content: its own image and title, plus an info line of program name and
            // duration.
            ContentDto contentDto = GsonUtil.fromJson(contentDtoList.get(position).getData().toString(), ContentDto.class);
            ImageUtils.showRoundImage(contentDto.getContentImg(), ImageUtils.getRectImage(), holder.videoImage, R.mipmap.img_holder_vedio, 0);
            holder.videoImage.setScaleType(ImageView.ScaleType.FIT_XY);
            if (!TextUtils.isEmpty(contentDto.getTitle())) {
                if(!TextUtils.isEmpty(searchMsg) && contentDto.getTitle().contains(searchMsg)){
                    int i = contentDto.getTitle().indexOf(searchMsg);
                    int len = searchMsg.length();
                    Spanned spanned = highlight(contentDto.getTitle(), i, len);
                    holder.videoTitle.setText(spanned);
                }else{
                    holder.videoTitle.setText(contentDto.getTitle());
                }
            } else {
                holder.videoTitle.setText("");
            }

            if (!TextUtils.isEmpty(contentDto.getProgramName())) {
                if(!TextUtils.isEmpty(searchMsg) && contentDto.getProgramName().contains(searchMsg)){
                    // The program name is the prefix of str, so the first match inside the name is
                    // also the first match in str, and the highlight never lands on the duration
                    // part. This branch joins the two parts with "/", while the plain branch uses
                    // " / ".
                    String str = contentDto.getProgramName()+"/"+NiceUtil.formatTime_(contentDto.getVideoTime()*1000);
                    int i = str.indexOf(searchMsg);
                    int len = searchMsg.length();
                    Spanned spanned = highlight(str, i, len);
                    holder.videoProgram.setText(spanned);
                }else{
                    holder.videoProgram.setText(contentDto.getProgramName()+" / "+NiceUtil.formatTime_(contentDto.getVideoTime()*1000));
                }

            } else {
                // With no program name, the info line is only the duration.
                holder.videoProgram.setText(NiceUtil.formatTime_(contentDto.getVideoTime()*1000));
            }

        }else if(contentDtoList.get(position).getResType() == 4){
            // Ad item. Unlike the other types, it uses the user-head image shape, a white
            // background and no placeholder image.
            final PosterBean posterBean = GsonUtil.fromJson(contentDtoList.get(position).getData().toString(), PosterBean.class);
            // The item object is captured, not its index, so the later removal finds this exact
            // item even if the list has shifted by the time the request returns.
            final AttentionBean boundItem = contentDtoList.get(position);
            holder.videoImage.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
            ImageUtils.showRoundImage(posterBean.getAdImg(), ImageUtils.getUserHeadImage(), holder.videoImage, 0);
            // The title falls back to the poster name when the title is empty. Each of the two is
            // highlighted on its own.
            if (!TextUtils.isEmpty(posterBean.getTitle())) {
                if(!TextUtils.isEmpty(searchMsg) && posterBean.getTitle().contains(searchMsg)){
                    int i = posterBean.getTitle().indexOf(searchMsg);
                    int len = searchMsg.length();
                    Spanned spanned = highlight(posterBean.getTitle(), i, len);
                    holder.videoTitle.setText(spanned);
                }else{
                    holder.videoTitle.setText(posterBean.getTitle());
                }
            } else if(!TextUtils.isEmpty(posterBean.getName())){
                if(!TextUtils.isEmpty(searchMsg) && posterBean.getName().contains(searchMsg)){
                    int i = posterBean.getName().indexOf(searchMsg);
                    int len = searchMsg.length();
                    Spanned spanned = highlight(posterBean.getName(), i, len);
                    holder.videoTitle.setText(spanned);
                }else{
                    holder.videoTitle.setText(posterBean.getName());
                }

            }

            // The close area is made visible only in this branch; every other type leaves it GONE
            // after the reset at the top.
            holder.videoPoster.setVisibility(View.VISIBLE);
            // Only posters of type 2 add a duration after the "广告/" label; every other poster type
            // shows just "广告".
            if (posterBean.getType() == 2) {
                holder.videoProgram.setText("广告/"+NiceUtil.formatTime_(posterBean.getVideoTime()*1000));
            }else{
                holder.videoProgram.setText("广告");
            }
            if (!TextUtils.isEmpty(posterBean.getProviderName())) {
                if(!TextUtils.isEmpty(searchMsg) && posterBean.getProviderName().contains(searchMsg)){
                    int i = posterBean.getProviderName().indexOf(searchMsg);
                    int len = searchMsg.length();
                    Spanned spanned = highlight(posterBean.getProviderName(), i, len);
                    holder.videoPosterProvider.setText(spanned);
                }else{
                    holder.videoPosterProvider.setText(posterBean.getProviderName());
                }

            }
            // A new listener is set on each bind, and it captures this bind's posterBean and
            // boundItem.
            holder.videoPoster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the close request with the ad id and the current check type. The
                    // result is delivered on the schedulers chosen by
                    // TransformUtils.defaultSchedulers.
                    RetrofitManager.getInstance().createReq(HttpService.class)
                            .closeAd(String.valueOf(posterBean.getAdId()), AppSharePreferences.getCheckType())
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpBaseResultSubscriber() {
                                @Override
                                public void onSuccess(BaseData data) {
                                    // A status code other than 0 is ignored, and the row stays in
                                    // the list.
                                    if(data.getStatusCode() == 0){
                                        TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("操作成功，减少此类信息推荐");
                                        // Showing the tip dialog needs a FragmentManager, so it
                                        // happens only when the context is a FragmentActivity. The
                                        // item is removed either way.
                                        if(VideoDetailListAdapter.this.context instanceof FragmentActivity){
                                            tipMessageFragmentDialog.show(((FragmentActivity) VideoDetailListAdapter.this.context).getSupportFragmentManager(),"tipMessageFragmentDialog");
                                        }
                                        // Removes the item this row was bound to, then redraws
                                        // the whole list.
                                        contentDtoList.remove(boundItem);
                                        notifyAdapter();
                                    }
                                }
                                // Network failures are swallowed: no message is shown and the row
                                // stays.
                                @Override
                                public void onHttpError(Throwable e) {

                                }
                            });
                }
            });

        }else if(contentDtoList.get(position).getResType() == 5){
            // Column item. The image is the broad one or else the tall one; if both are empty, no
            // image is loaded.
            ColumnListBean columnListBean = GsonUtil.fromJson(contentDtoList.get(position).getData().toString(), ColumnListBean.class);
            holder.videoImage.setScaleType(ImageView.ScaleType.FIT_XY);
            if (!TextUtils.isEmpty(columnListBean.getImgBroad())) {
                ImageUtils.showRoundImage(columnListBean.getImgBroad(), ImageUtils.getTopicDetailImage(), holder.videoImage, 0);
            } else if (!TextUtils.isEmpty(columnListBean.getImgTall())) {
                ImageUtils.showRoundImage(columnListBean.getImgTall(), ImageUtils.getTopicDetailImage(), holder.videoImage, 0);
            }
            if (!TextUtils.isEmpty(columnListBean.getTitle())) {
                if(!TextUtils.isEmpty(searchMsg) && columnListBean.getTitle().contains(searchMsg)){
                    int i = columnListBean.getTitle().indexOf(searchMsg);
                    int len = searchMsg.length();
                    Spanned spanned = highlight(columnListBean.getTitle(), i, len);
                    holder.videoTitle.setText(spanned);
                }else{
                    holder.videoTitle.setText(columnListBean.getTitle());
                }
            }
            // The info line has the same three play states as type 2, followed by the start and
            // end times. Each time is passed to DateUtils.getStrTime as a string.
            if(System.currentTimeMillis()/1000>columnListBean.getEndTime()){
                holder.videoProgram.setText("回看"+" / "+DateUtils.getStrTime(columnListBean.getStartTime()+"")+"-"+DateUtils.getStrTime(columnListBean.getEndTime()+""));
            }else if(System.currentTimeMillis()/1000>columnListBean.getStartTime() && System.currentTimeMillis()/1000<columnListBean.getEndTime()){
                holder.videoProgram.setText("正在播放"+" / "+DateUtils.getStrTime(columnListBean.getStartTime()+"")+"-"+DateUtils.getStrTime(columnListBean.getEndTime()+""));
            }else{
                holder.videoProgram.setText("预告"+" / "+DateUtils.getStrTime(columnListBean.getStartTime()+"")+"-"+DateUtils.getStrTime(columnListBean.getEndTime()+""));
            }
        }else if(contentDtoList.get(position).getResType() == 6){
            // Column activity. The info line reads "活动 / " and a name, and the title is
            // highlighted like the other types.
            ColumnActivityBean columnActivityBean = GsonUtil.fromJson(contentDtoList.get(position).getData().toString(), ColumnActivityBean.class);
            holder.videoImage.setScaleType(ImageView.ScaleType.FIT_XY);
            if (!TextUtils.isEmpty(columnActivityBean.getImgBroad())) {
                ImageUtils.showRoundImage(columnActivityBean.getImgBroad(), ImageUtils.getTopicDetailImage(), holder.videoImage, 0);
            } else if (!TextUtils.isEmpty(columnActivityBean.getImgTall())) {
                ImageUtils.showRoundImage(columnActivityBean.getImgTall(), ImageUtils.getTopicDetailImage(), holder.videoImage, 0);
            }
            // Prefers the column item name over the column name. If both are empty, the info line
            // is not set in this branch.
            if(!TextUtils.isEmpty(columnActivityBean.getColumnItemName())){
                holder.videoProgram.setText("活动"+" / "+columnActivityBean.getColumnItemName());
            }else if(!TextUtils.isEmpty(columnActivityBean.getColumnName())){
                holder.videoProgram.setText("活动"+" / "+columnActivityBean.getColumnName());
            }
            if (!TextUtils.isEmpty(columnActivityBean.getTitle())) {
                if(!TextUtils.isEmpty(searchMsg) && columnActivityBean.getTitle().contains(searchMsg)){
                    int i = columnActivityBean.getTitle().indexOf(searchMsg);
                    int len = searchMsg.length();
                    Spanned spanned = highlight(columnActivityBean.getTitle(), i, len);
                    holder.videoTitle.setText(spanned);
                }else{
                    holder.videoTitle.setText(columnActivityBean.getTitle());
                }
            }

        }else if(contentDtoList.get(position).getResType() == 7){
            // type 7 is not displayed

        }else if(contentDtoList.get(position).getResType() == 8){
            // Column. When the column has a current item, the image, state, times and title come
            // from that item; otherwise they come from the column itself.
            ColumnBean columnBean = GsonUtil.fromJson(contentDtoList.get(position).getData().toString(), ColumnBean.class);
            holder.videoImage.setScaleType(ImageView.ScaleType.FIT_XY);
            if(columnBean.getCurItem() != null){
                if (!TextUtils.isEmpty(columnBean.getCurItem().getImgBroad())) {
                    ImageUtils.showRoundImage(columnBean.getCurItem().getImgBroad(), ImageUtils.getContentBigImage(), holder.videoImage, 0);
                }
                // Same time rule as type 5, except that the ended state reads "播放已结束".
                if(System.currentTimeMillis()/1000>columnBean.getCurItem().getEndTime()){
                    holder.videoProgram.setText("播放已结束"+" / "+DateUtils.getStrTime(columnBean.getCurItem().getStartTime()+"")+"-"+DateUtils.getStrTime(columnBean.getCurItem().getEndTime()+""));
                }else if(System.currentTimeMillis()/1000>columnBean.getCurItem().getStartTime() && System.currentTimeMillis()/1000<columnBean.getCurItem().getEndTime()){
                    holder.videoProgram.setText("正在播放"+" / "+DateUtils.getStrTime(columnBean.getCurItem().getStartTime()+"")+"-"+DateUtils.getStrTime(columnBean.getCurItem().getEndTime()+""));
                }else{
                    holder.videoProgram.setText("预告"+" / "+DateUtils.getStrTime(columnBean.getCurItem().getStartTime()+"")+"-"+DateUtils.getStrTime(columnBean.getCurItem().getEndTime()+""));
                }
                if (!TextUtils.isEmpty(columnBean.getCurItem().getTitle())) {
                    if(!TextUtils.isEmpty(searchMsg) && columnBean.getCurItem().getTitle().contains(searchMsg)){
                        int i = columnBean.getCurItem().getTitle().indexOf(searchMsg);
                        int len = searchMsg.length();
                        Spanned spanned = highlight(columnBean.getCurItem().getTitle(), i, len);
                        holder.videoTitle.setText(spanned);
                    }else{
                        holder.videoTitle.setText(columnBean.getCurItem().getTitle());
                    }
                }

            }else{
                // With no current item, the column's broad image and the ended label are shown.
                // The name is shown without highlighting.
                ImageUtils.showRoundImage(columnBean.getImgBroad(), ImageUtils.getContentBigImage(), holder.videoImage, 0);
                holder.videoProgram.setText("播放已结束");
                if (!TextUtils.isEmpty(columnBean.getName())) {
                    holder.videoTitle.setText(columnBean.getName());
                }

            }

        }


        // position is fixed when the row is bound. The click reads the list at that index, so it
        // depends on the list not changing without a rebind.
        holder.video_adapter_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentDtoList.get(position).getResType() == 1) {

                    // Opens the program screen for the programId, with three zero arguments and
                    // the current check type.
                    MovieDetailDto movieDetailDto = GsonUtil.fromJson(contentDtoList.get(position).getData().toString(), MovieDetailDto.class);
                    ProgramActivity.jumpToProgramActivity(context, movieDetailDto.getProgramId(), 0, 0, 0, AppSharePreferences.getCheckType());
                } else if (contentDtoList.get(position).getResType() == 2) {
                    AttentionLive attentionLive = GsonUtil.fromJson(contentDtoList.get(position).getData().toString(), AttentionLive.class);
                    // Looks for the bound user whose hxName matches the current TV hx name,
                    // ignoring case. The loop does not break, so the last match wins.
                    User liveUser = null;
                    String hxNamesb = AppSharePreferences.getCurrentTvHxName();
                    List<User> userList = AppSharePreferences.getBindUserList();
                    for (int i = 0; i < userList.size(); i++) {
                        if (userList.get(i).getHxName().equalsIgnoreCase(hxNamesb)) {
                            liveUser = userList.get(i);
                        }
                    }
                    // With no matching bound user, the click does nothing.
                    if (liveUser == null) {
                        return;
                    }
                    // getFrom decides the live screen: 2 opens LiveCibnActivity and 1 opens
                    // LiveHspActivity. Any other value does nothing.
                    if (liveUser.getFrom() == 2) {//cibn
                        LiveCibnActivity.jumpLiveActivity(context, attentionLive);
                    } else if (liveUser.getFrom() == 1) {//hsp
                        LiveHspActivity.jumpHspLiveActivity(context, attentionLive);
                    }
                } else if (contentDtoList.get(position).getResType() == 3) {

                    ContentDto contentDto = GsonUtil.fromJson(contentDtoList.get(position).getData().toString(), ContentDto.class);
                    // Video detail with fixed videoFrom 0 and isScroll 0, plus the current check
                    // type.
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra("cId", contentDto.getContentId());
                    intent.putExtra("videoFrom", 0);
                    intent.putExtra("isScroll", 0);
                    intent.putExtra("checkType",AppSharePreferences.getCheckType());
                    // cList holds the items after this one, as JSON after SelectUtils filtering;
                    // it is left out for the last item. For a list of 5 items, position 2 sends
                    // subList(3, 5), and position 4 sends nothing because 5 < 5 is false.
                    if(position+1 < contentDtoList.size()){
                        intent.putExtra("cList", GsonUtil.toJson(SelectUtils.selectVideoDetailListFormBasic(contentDtoList.subList(position+1, contentDtoList.size()))));
                    }
                    // The row image is shared into the next screen under the name "abListImg". The
                    // cast requires the adapter's context to be an Activity.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, holder.videoImage, "abListImg");
                    context.startActivity(intent, options.toBundle());

                }else if(contentDtoList.get(position).getResType() == 4){
                    // The close event is posted before the new ad detail screen starts, so its
                    // subscribers receive it first.
                    EventBus.getDefault().post(new CloseAdverDetailBean());
                    PosterBean posterBean = GsonUtil.fromJson(contentDtoList.get(position).getData().toString(), PosterBean.class);
                    AdvertDetailActivity.actionStart(context,posterBean.getAdId());
                }else if(contentDtoList.get(position).getResType() == 5){

                    ColumnListBean columnListBean = GsonUtil.fromJson(contentDtoList.get(position).getData().toString(), ColumnListBean.class);
                    // An ended item opens replay for its columnItemId. A live or upcoming item
                    // opens the column live screen with its isNotLive and columnId, no activity
                    // bean, and mode 2.
                    if(System.currentTimeMillis()/1000>columnListBean.getEndTime()){
                        Intent intent = new Intent(context, LookBackCoulmnActivity.class);
                        intent.putExtra("cId", String.valueOf(columnListBean.getColumnItemId()));
                        intent.putExtra("isScroll", 0);
                        intent.putExtra("checkType",AppSharePreferences.getCheckType());
                        if(position+1 < contentDtoList.size()){
                            intent.putExtra("cList", GsonUtil.toJson(SelectUtils.selectVideoDetailListFormBasic(contentDtoList.subList(position+1, contentDtoList.size()))));
                        }
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, holder.videoImage, "abListImg");
                        context.startActivity(intent, options.toBundle());
                    }else{
                        ColumnLiveActivity.jumpColumnLiveActivity(context,columnListBean.getIsNotLive(),columnListBean.getColumnId(),null,2);
                    }
                }else if(contentDtoList.get(position).getResType() == 6){//活动
                    ColumnActivityBean columnActivityBean = GsonUtil.fromJson(contentDtoList.get(position).getData().toString(), ColumnActivityBean.class);
                    // An activity from a different column item opens a screen. One from the
                    // adapter's own columnItemId is handed to the callback, and nothing happens
                    // when no callback is set.
                    if(columnActivityBean.getColumnItemId() != columnItemId){
                        // columnItemId 0 means the activity is a web page. The activity id is
                        // appended with "&" when the URL already carries a query string, else
                        // with "?". A null title becomes "".
                        if(columnActivityBean.getColumnItemId() == 0){
                            ActivitiesActivity.jumpActivitiesActivity(context,columnActivityBean.getUrl()+(columnActivityBean.getUrl().contains("?")?"&":"?")+"activityId="+columnActivityBean.getColumnActivityId(),!TextUtils.isEmpty(columnActivityBean.getTitle())?columnActivityBean.getTitle():"",0);
                        }else{
                            // The close event is posted before opening the column live screen,
                            // which this time receives the activity bean.
                            EventBus.getDefault().post(new CloseColumnLiveActivityBean());
                            ColumnLiveActivity.jumpColumnLiveActivity(context,columnActivityBean.getIsNotLive(),columnActivityBean.getColumnId(),columnActivityBean,2);
                        }
                    }else if(columnActivityBean.getColumnItemId() == columnItemId && clickPositionLister != null){
                        clickPositionLister.clickPositionColumnActivity(columnActivityBean);
                    }
                }else if(contentDtoList.get(position).getResType() == 7){
                    // type 7 has no click action

                }else if(contentDtoList.get(position).getResType() == 8){//栏目 根据直播状态判断
                    ColumnBean columnBean = GsonUtil.fromJson(contentDtoList.get(position).getData().toString(), ColumnBean.class);
                    // Without a current item, a column click does nothing.
                    if(columnBean.getCurItem() != null){
                        // Uses the same time rule as bind: an ended current item opens replay, and
                        // otherwise the column live screen opens with the current item's columnId.
                        if(System.currentTimeMillis()/1000>columnBean.getCurItem().getEndTime()){
                            Intent intent = new Intent(context, LookBackCoulmnActivity.class);
                            intent.putExtra("cId", String.valueOf(columnBean.getCurItem().getColumnItemId()));
                            intent.putExtra("isScroll", 0);
                            intent.putExtra("checkType",AppSharePreferences.getCheckType());
                            if(position+1 < contentDtoList.size()){
                                intent.putExtra("cList", GsonUtil.toJson(SelectUtils.selectVideoDetailListFormBasic(contentDtoList.subList(position+1, contentDtoList.size()))));
                            }
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, holder.videoImage, "abListImg");
                            context.startActivity(intent, options.toBundle());
                        }else{
                            ColumnLiveActivity.jumpColumnLiveActivity(context,columnBean.getIsNotLive(),columnBean.getCurItem().getColumnId(),null,2);
                        }
                    }
                }
            }
        });
    }


    /**
     * The text with its part from i to i + len in #cc1042. The parts are escaped with htmlEncode,
     * so Html.fromHtml reads only the font tag as markup.
     */
    private static Spanned highlight(String text, int i, int len) {
        // Callers make sure i >= 0 and i + len <= text.length() by checking contains before
        // indexOf; otherwise substring throws. For "abcab", i=0 and len=2 give the parts "", "ab"
        // and "cab".
        return Html.fromHtml(TextUtils.htmlEncode(text.substring(0, i)) + "<font color=#cc1042>" + TextUtils.htmlEncode(text.substring(i, i + len)) + "</font>" + TextUtils.htmlEncode(text.substring(i + len)));
    }

    /**
     * 更新数据
     */
    public void notifyAdapter() {
        // Redraws every row without item animations. The close-ad path needs this after removing
        // an item, so positions captured in the click listeners match the list again.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return contentDtoList == null ? 0 : contentDtoList.size();
    }

    /**
     * Does not refresh the rows; the caller has to notify the adapter for visible rows to pick up
     * the new highlight.
     */
    public void setSearchMsg(String searchMsg) {
        this.searchMsg = searchMsg;
    }

    /**
     * Callback for a type 6 click whose columnItemId equals the adapter's columnItemId; it
     * receives the parsed activity bean.
     */
    public interface ClickPositionLister{
        void clickPositionColumnActivity(ColumnActivityBean columnActivityBean);
    }
}
