/*
 * Binds each ContentDto into a row with a status badge, thumbnail, title with the search keyword
 * highlighted, and a program/duration line. Items whose resType is 4 are shown as ads: they get an
 * ad background, an ad label and a right-hand area that sends the closeAd request. When that
 * request returns statusCode 0, the row shows a tip dialog and passes the item's current index and
 * content id to NotifyDeleteDataAdapter. Tapping any other item opens VideoDetailActivity only
 * when its checkStatus is 3, and passes along the items after it as JSON. Both callbacks are set
 * through setters after construction and are null-checked before each use.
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
import com.bramerix.cbn4android.activity.VideoDetailActivity;
import com.bramerix.cbn4android.activity.advert.AdvertDetailActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.CloseAdverDetailBean;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.SelectUtils;
import com.bramerix.cbn4android.view.player.NiceUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频，搜索的适配器
 */

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    /**
     * Held by reference and read by position at bind time and again at click time, so any change
     * to it must be followed by the matching adapter notification.
     */
    private List<ContentDto> contentDtoList;

    private Context context;

    /**
     * A value of 3 stops long presses from reaching the long-click listener.
     */
    private int userType;

    /**
     * Must not be null while any title is non-empty, because String.contains(null) throws
     * NullPointerException. An empty keyword matches at index 0 and highlights nothing.
     */
    private String searchMsg;//搜索关键字

    private RecyclerViewOnItemLongClickListener recyclerViewOnItemLongClickListener;

    private NotifyDeleteDataAdapter notifyDeleteDataAdapter;

    private int form;

    public VideoAdapter(List<ContentDto> contentDtoList, Context context, int userType, String searchMsg, int form) {
        this.contentDtoList = contentDtoList;
        this.context = context;
        this.userType = userType;
        this.searchMsg = searchMsg;
        this.form = form;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches the row itself.
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.vidoe_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, final int position) {

        // checkStatus 4 shows the offline badge, 3 hides it, 2 shows the failure text and 0 or 1
        // show the in-progress text. Only 3 lets a non-ad row open the detail screen.
        if (contentDtoList.get(position).getCheckStatus() == 4) {
            holder.videoUnOnline.setVisibility(View.VISIBLE);
            holder.videoUnOnline.setText("已下线");
        } else if (contentDtoList.get(position).getCheckStatus() == 3) {
            holder.videoUnOnline.setVisibility(View.GONE);
        } else if (contentDtoList.get(position).getCheckStatus() == 2) {
            holder.videoUnOnline.setVisibility(View.VISIBLE);
            holder.videoUnOnline.setText("抱歉，处理失败");
        } else if (contentDtoList.get(position).getCheckStatus() == 0 || contentDtoList.get(position).getCheckStatus() == 1) {
            holder.videoUnOnline.setVisibility(View.VISIBLE);
            holder.videoUnOnline.setText("正在处理中");
        }

        // Both branches set background, image and scale type because a holder can be reused
        // between ad and non-ad rows. Ads restore the scale type captured from the layout, while
        // other rows clear the background and stretch with FIT_XY.
        if (contentDtoList.get(position).getResType() == 4) {
            holder.videoImage.setBackgroundResource(R.mipmap.cart_small_ad_bg);
            ImageUtils.showRoundImage(contentDtoList.get(position).getContentImg(), ImageUtils.getUserHeadImage(), holder.videoImage, 0);
            holder.videoImage.setScaleType(holder.defaultScaleType);
        } else {
            holder.videoImage.setBackgroundResource(0);
            ImageUtils.showRoundImage(contentDtoList.get(position).getContentImg(), ImageUtils.getRectImage(), holder.videoImage, R.mipmap.img_holder_vedio, 0);
            holder.videoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // Only the first occurrence of the keyword is wrapped in a colored font tag. Each piece is
        // HTML-encoded before wrapping, so a '<' in a title stays literal text instead of becoming
        // markup.
        if (!TextUtils.isEmpty(contentDtoList.get(position).getTitle())) {
            if (contentDtoList.get(position).getTitle().contains(searchMsg)) {
                int start = contentDtoList.get(position).getTitle().indexOf(searchMsg);
                // This holds the keyword length, not an index. For the title "Morning news" and
                // keyword "news", start=8, end=4 and startNow=12, so the pieces are "Morning ",
                // "news" and "".
                int end = searchMsg.length();
                int startNow = start + end;
                Spanned spanned = Html.fromHtml(TextUtils.htmlEncode(contentDtoList.get(position).getTitle().substring(0, start)) + "<font color=#cc1042>" + TextUtils.htmlEncode(contentDtoList.get(position).getTitle().substring(start, startNow)) + "</font>" + TextUtils.htmlEncode(contentDtoList.get(position).getTitle().substring(startNow, contentDtoList.get(position).getTitle().length())));
                holder.videoTitle.setText(spanned);
            } else {
                holder.videoTitle.setText(contentDtoList.get(position).getTitle());
            }
        } else {
            holder.videoTitle.setText("");
        }
        // The history icon is hidden on every bind.
        holder.videoHisImg.setVisibility(View.GONE);
        // Ads show the ad label, and add "/" plus the formatted duration only when contentType is
        // 2. The stored video time is multiplied by 1000 before formatting.
        if (contentDtoList.get(position).getResType() == 4) {
            if (contentDtoList.get(position).getContentType() == 2) {
                holder.videoProgram.setText("广告" + "/" + NiceUtil.formatTime_(contentDtoList.get(position).getVideoTime() * 1000));
            } else {
                holder.videoProgram.setText("广告");
            }
        } else if (!TextUtils.isEmpty(contentDtoList.get(position).getProgramName())) {
            // Non-ad rows with a program name join name and duration with " / ", which has spaces,
            // unlike the ad form.
            String programText = contentDtoList.get(position).getProgramName() + " / " + NiceUtil.formatTime_(contentDtoList.get(position).getVideoTime() * 1000);
            holder.videoProgram.setText(programText);
        } else {
            holder.videoProgram.setText(NiceUtil.formatTime_(contentDtoList.get(position).getVideoTime() * 1000));
        }

        // The right-hand provider area appears only for ads. Its text is cleared when there is no
        // program name, so a reused row does not keep the previous item's provider.
        if (contentDtoList.get(position).getResType() == 4) {
            holder.videoProgramRight.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(contentDtoList.get(position).getProgramName())) {
                holder.videoProvider.setText(contentDtoList.get(position).getProgramName() + "   ");
            } else {
                holder.videoProvider.setText("");
            }
        } else {
            holder.videoProgramRight.setVisibility(View.GONE);
        }

        // The listener is rebuilt on every bind and captures the bind-time position, then reads
        // the list at click time. That position therefore has to still point at the same item when
        // the click arrives.
        holder.videoProgramRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentDtoList.get(position).getResType() == 4) {
                    // The item is captured before the request so that, once the response arrives,
                    // its current index can be found again with indexOf. If the item has left the
                    // list by then, indexOf gives -1 and the callback is skipped.
                    final ContentDto closedItem = contentDtoList.get(position);
                    // Sends the content id together with the check type stored in preferences,
                    // composed with TransformUtils' default schedulers.
                    RetrofitManager.getInstance().createReq(HttpService.class).
                            closeAd(contentDtoList.get(position).getContentId(), AppSharePreferences.getCheckType()).
                            compose(TransformUtils.<BaseData>defaultSchedulers()).
                            subscribe(new HttpBaseResultSubscriber() {
                                @Override
                                public void onSuccess(BaseData baseData) {

                                    // Only statusCode 0 counts as success; any other code leaves
                                    // the row unchanged and shows nothing.
                                    if (baseData.getStatusCode() == 0) {
                                        TipMessageFragmentDialog dialog = TipMessageFragmentDialog.newInstance("操作成功，减少此类信息推荐");
                                        // The dialog needs a FragmentActivity context, but the
                                        // removal callback below runs either way.
                                        if (context instanceof FragmentActivity) {
                                            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "tipMessageFragmentDialog");
                                        }
                                        int closedIndex = contentDtoList.indexOf(closedItem);
                                        if (notifyDeleteDataAdapter != null && closedIndex >= 0) {
                                            notifyDeleteDataAdapter.notifyDelte(closedIndex, closedItem.getContentId());
                                        }
                                    }
                                }

                                // A failed request shows nothing and leaves the row in place.
                                @Override
                                public void onHttpError(Throwable e) {

                                }
                            });
                }

            }
        });

        holder.video_adapter_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ad taps first post CloseAdverDetailBean on the default EventBus and then start
                // the ad detail screen. The content id must parse as an integer, or
                // Integer.valueOf throws NumberFormatException.
                if (contentDtoList.get(position).getResType() == 4) {

                    EventBus.getDefault().post(new CloseAdverDetailBean());

                    AdvertDetailActivity.actionStart(context, Integer.valueOf(contentDtoList.get(position).getContentId()));
                } else {

                    // Non-ad rows whose checkStatus is anything other than 3 ignore the tap.
                    if (contentDtoList.get(position).getCheckStatus() == 3) {
                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        // The detail screen receives the content id, fixed 0 values for videoFrom
                        // and isScroll, and the stored check type.
                        intent.putExtra("cId", contentDtoList.get(position).getContentId());
                        intent.putExtra("videoFrom", 0);
                        intent.putExtra("isScroll", 0);
                        intent.putExtra("checkType", AppSharePreferences.getCheckType());
                        // Only items after the tapped one are sent, converted through SelectUtils
                        // and serialized with Gson. With 5 items, tapping position 2 sends items 3
                        // and 4, while tapping position 4 omits cList.
                        if (position + 1 < contentDtoList.size()) {
                            intent.putExtra("cList", GsonUtil.toJson(SelectUtils.selectVideoDetailListFormVideoApapter(contentDtoList.subList(position + 1, contentDtoList.size()))));
                        }
                        // The context must be an Activity, or the cast throws ClassCastException.
                        // The thumbnail is paired with the transition name "abListImg" for the
                        // shared-element animation.
                        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                                holder.videoImage, "abListImg");
                        context.startActivity(intent, compat.toBundle());
                    }

                }

            }
        });

        holder.video_adapter_root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, even when no listener runs, so the
                // normal click does not also fire.
                if (recyclerViewOnItemLongClickListener != null && userType != 3) {
                    recyclerViewOnItemLongClickListener.onItemLongClickListener(v, position);
                }
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return contentDtoList == null ? 0 : contentDtoList.size();
    }

    /**
     * Looks up each row view once per holder so that binding only sets values.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        TextView videoTitle;//内容标题
        TextView videoProgram;//所属节目
        TextView videoUnOnline;//是否已下线
        TextView videoProvider;//提供商
        ImageView videoHisImg;//播放过的标志
        ImageView videoImage;//图片
        LinearLayout videoProgramRight;//右侧数据
        LinearLayout video_adapter_root;
        ImageView.ScaleType defaultScaleType;

        public VideoHolder(View itemView) {
            super(itemView);
            video_adapter_root = (LinearLayout) itemView.findViewById(R.id.video_adapter_root);
            videoImage = (ImageView) itemView.findViewById(R.id.videoImage);
            // Read straight after inflation, before any bind changes it, so that ad rows can
            // restore the layout's own scale type.
            defaultScaleType = videoImage.getScaleType();
            videoTitle = (TextView) itemView.findViewById(R.id.videoTitle);
            videoProgram = (TextView) itemView.findViewById(R.id.videoProgram);
            videoUnOnline = (TextView) itemView.findViewById(R.id.videoUnOnline);
            videoHisImg = (ImageView) itemView.findViewById(R.id.videoHisImg);
            videoProgramRight = (LinearLayout) itemView.findViewById(R.id.videoProgramRight);
            videoProvider = (TextView) itemView.findViewById(R.id.videoProvider);
        }
    }

    /**
     * 长按接口
     */
    public interface RecyclerViewOnItemLongClickListener {
        /**
         * Receives the position captured when the row was bound.
         */
        void onItemLongClickListener(View view, int postion);
    }

    public void setRecyclerViewOnItemLongClickListener(RecyclerViewOnItemLongClickListener recyclerViewOnItemLongClickListener) {
        this.recyclerViewOnItemLongClickListener = recyclerViewOnItemLongClickListener;
    }

    /**
     * 通知删除数据，并更新界面
     */
    public interface NotifyDeleteDataAdapter {

        /**
         * Receives the index found by indexOf when the close response arrives, plus the content
         * id. The adapter does not remove the item itself, so the implementor must update the list
         * and notify the adapter.
         */
        void notifyDelte(int position, String cid);
    }

    public void setNotifyDeleteDataAdapter(NotifyDeleteDataAdapter notifyDeleteDataAdapter) {
        this.notifyDeleteDataAdapter = notifyDeleteDataAdapter;
    }

    /**
     * Does not refresh the adapter, so the new keyword only shows on rows bound afterwards.
     */
    public void setSearchMsg(String searchMsg) {
        this.searchMsg = searchMsg;
    }
}
