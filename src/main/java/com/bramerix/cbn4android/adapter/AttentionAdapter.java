/*
 * Binds a mixed list into a RecyclerView with three row kinds chosen by each item's resType:
 * program, live and playable content rows. On every bind, the item's data is parsed into a DTO,
 * the row is filled, and click handlers are attached. These handlers open program, detail or live
 * screens, toggle a server-side collect or favorite flag, or start inline video. Server-confirmed
 * toggles are kept in collectStates so a recycled row shows them on rebind. The handler field
 * takes playback messages: content rows post what 1 to report watch time, and what 2, 7 and 8
 * record watched ids or scroll to and start the next clip.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LiveCibnActivity;
import com.bramerix.cbn4android.activity.LiveHspActivity;
import com.bramerix.cbn4android.activity.ProgramActivity;
import com.bramerix.cbn4android.activity.VideoDetailActivity;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.FullScreenBean;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.PlayBean;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.statistics.UMUtil;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.PhoneModleUtils;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;
import com.bramerix.cbn4android.view.player.TxVideoPlayerController;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AttentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows and launch screens; when a collect or favorite is removed, the success
     * callbacks cast it to FragmentActivity, so it must be one then or the cast throws
     * ClassCastException.
     */
    private Context context;
    /**
     * Null until the first holder is created; handler's what 7 branch skips auto-advance while it
     * is still null.
     */
    private RecyclerView recyclerView;
    /**
     * The reference passed in is kept, not copied, so later changes to that list appear on the
     * next bind; a null list is reported as zero rows by getItemCount.
     */
    private List<AttentionBean> attentionBeanList;
    // Collect state confirmed by the server, kept per item so a rebind shows it.
    private final Map<AttentionBean, Integer> collectStates = new IdentityHashMap<>();
    /**
     * View type codes returned by getItemViewType; type 0 is the fallback for an unrecognised
     * resType and has no constant.
     */
    private static final int TYPE_RECYCLER_PRO = 1000;
    private static final int TYPE_RECYCLER_DEM = 1001;
    private static final int TYPE_RECYCLER_CON = 1002;

    private String urlTitle = "";
    /**
     * The only settable value here that the binding code reads: a non-empty categoryId makes the
     * center play button record an event before starting playback.
     */
    private String categoryId = "";
    private String uId = "";
    private int userType;
    private String topicId = "";
    private String programId = "";
    /**
     * Copied into every PlayBean built by the play-time listener, together with pageNumberName,
     * and sent on with each watch-time report.
     */
    private String pageName;
    private String pageNumberName;

    /**
     * The remaining settable fields keep their defaults until a setter runs; only categoryId
     * affects binding.
     */
    public AttentionAdapter(Context context, List<AttentionBean> attentionBeanList, String pageName, String pageNumberName){
        this.context = context;
        this.attentionBeanList = attentionBeanList;
        this.pageName= pageName;
        this.pageNumberName=pageNumberName;
    }

    @Override
    public int getItemViewType(int position) {
        // resType 1, 2 and 3 select the program, live and content layouts. Any other value yields
        // 0, which gets an empty row below.
        if (attentionBeanList.get(position).getResType() == 1) {
            return TYPE_RECYCLER_PRO;
        } else if (attentionBeanList.get(position).getResType() == 2) {
            return TYPE_RECYCLER_DEM;
        } else if (attentionBeanList.get(position).getResType() == 3) {
            return TYPE_RECYCLER_CON;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the first parent seen, cast to RecyclerView, so handler can scroll it later; a
        // different parent passed afterwards does not replace it.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) parent;
        }
        if (viewType == TYPE_RECYCLER_PRO) {
            return new AHolderPro(LayoutInflater.from(context).inflate(R.layout.attention_pro, parent, false));
        } else if (viewType == TYPE_RECYCLER_DEM) {
            return new AHolderDem(LayoutInflater.from(context).inflate(R.layout.attention_dem, parent, false));
        } else if (viewType == TYPE_RECYCLER_CON) {
            return new AHolderContent(LayoutInflater.from(context).inflate(R.layout.attention_content, parent, false));
        } else {
            // Any other type gets a bare empty View; onBindViewHolder matches none of its branches
            // for it, so the row stays blank.
            return new RecyclerView.ViewHolder(new View(context)) {};
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AHolderPro) {
            // The item's data is parsed again on every bind. The click handlers below read and
            // update this parsed object and collectStates, not attentionBeanList.
            final MovieDetailDto movieDetailDto = GsonUtil.fromJson(attentionBeanList.get(position).getData().toString(), MovieDetailDto.class);
            // This bean object is the key into collectStates; the map compares keys by identity,
            // so a list rebuilt with new AttentionBean objects starts with no remembered states
            // even if the data is equal.
            final AttentionBean attentionBean = attentionBeanList.get(position);
            if (collectStates.containsKey(attentionBean)) {
                movieDetailDto.setIsAttention(collectStates.get(attentionBean));
            }
            // Prefers the broad image and falls back to img when the broad one is null or empty,
            // both loaded with the same placeholder.
            if (!TextUtils.isEmpty(movieDetailDto.getImgBroad())) {
                ImageUtils.showRoundImage(movieDetailDto.getImgBroad(), ImageUtils.getContentBigImage(), ((AHolderPro) holder).atImg, R.mipmap.img_holder_vedio,0);

            } else {
                ImageUtils.showRoundImage(movieDetailDto.getImg(), ImageUtils.getContentBigImage(), ((AHolderPro) holder).atImg, R.mipmap.img_holder_vedio,0);
            }
            // Empty titles are set to an empty string so a recycled holder does not keep the
            // previous item's text; the program name below is handled the same way and wrapped in
            // title brackets.
            if (!TextUtils.isEmpty(movieDetailDto.getProgramTitle())) {
                ((AHolderPro) holder).atTitle.setText(movieDetailDto.getProgramTitle());

            } else {
                ((AHolderPro) holder).atTitle.setText("");
            }
            if (!TextUtils.isEmpty(movieDetailDto.getProgramName())) {
                ((AHolderPro) holder).atPro.setText("《" + movieDetailDto.getProgramName() + "》");
            } else {
                ((AHolderPro) holder).atPro.setText("");
            }
            ((AHolderPro) holder).formText.setText( "");

            // Reads isAttention after the collectStates override: 1 gives the filled icon, any
            // other value the empty one.
            if (movieDetailDto.getIsAttention() == 1) {
                ((AHolderPro) holder).itemCollect.setImageResource(R.mipmap.collect_true);
            } else {
                ((AHolderPro) holder).itemCollect.setImageResource(R.mipmap.collect_false);
            }

            // The play-all button is shown only when the program has at least one source.
            if (movieDetailDto.getSrcList().size() == 0) {
                ((AHolderPro) holder).itemAll.setVisibility(View.GONE);
            } else {
                ((AHolderPro) holder).itemAll.setVisibility(View.VISIBLE);
            }

            ((AHolderPro) holder).IForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            ((AHolderPro) holder).itemCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to registration instead. Logged-in users get a
                    // request that flips the current state: delete when isAttention is 1, add
                    // otherwise, both with the program id.
                    if (AppSharePreferences.isLogined()) {
                        if (movieDetailDto.getIsAttention() == 1) {
                            // Local state changes only in onSuccess and only for statusCode 0, so
                            // a failed or rejected request leaves the DTO, collectStates and icon
                            // unchanged.
                            RetrofitManager.getInstance().createReq(HttpService.class).deleteAttention(2, movieDetailDto.getProgramId()).compose(TransformUtils.defaultSchedulers())
                                    .subscribe(new HttpBaseResultSubscriber() {
                                        @Override
                                        public void onHttpError(Throwable e) {

                                        }

                                        @Override
                                        public void onSuccess(BaseData data) {
                                            if (data.getStatusCode() == 0) {
                                                movieDetailDto.setIsAttention(0);
                                                collectStates.put(attentionBean, 0);
                                                // position was captured at bind time; if the holder
                                                // has since been rebound to another row, its icon is
                                                // left alone and the new state shows through
                                                // collectStates on the next bind of this item.
                                                if (holder.getAdapterPosition() == position) {
                                                    ((AHolderPro) holder).itemCollect.setImageResource(R.mipmap.collect_false);
                                                }
                                                // Only the delete path shows this tip dialog; a
                                                // successful add only changes the icon.
                                                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                                                TipMessageFragmentDialog.newInstance("已取消收藏").show(fm, "PetalDialogFragment");


                                            }
                                        }
                                    });

                        } else {

                            RetrofitManager.getInstance().createReq(HttpService.class).getAttention(2, movieDetailDto.getProgramId()).compose(TransformUtils.defaultSchedulers())
                                    .subscribe(new HttpBaseResultSubscriber() {
                                        @Override
                                        public void onHttpError(Throwable e) {

                                        }

                                        @Override
                                        public void onSuccess(BaseData data) {
                                            if (data.getStatusCode() == 0) {
                                                movieDetailDto.setIsAttention(1);
                                                collectStates.put(attentionBean, 1);
                                                if (holder.getAdapterPosition() == position) {
                                                    ((AHolderPro) holder).itemCollect.setImageResource(R.mipmap.collect_true);
                                                }

                                            }
                                        }
                                    });

                        }
                    } else {
                        RegisterActivity.jumpRegisterActivity(context);

                    }
                }
            });

            ((AHolderPro) holder).atImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image and the bottom area both open the same program screen with the
                    // current check type.
                    ProgramActivity.jumpToProgramActivity(context, movieDetailDto.getProgramId(), 0, 0, 0, AppSharePreferences.getCheckType());
                }
            });
            ((AHolderPro) holder).IBottomRe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProgramActivity.jumpToProgramActivity(context, movieDetailDto.getProgramId(), 0, 0, 0, AppSharePreferences.getCheckType());
                }
            });

            ((AHolderPro) holder).itemAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Wraps the program's source list and id in a ContentDto so program and
                    // content rows both use playTvAllVideo.
                    ContentDto contentDto = new ContentDto();
                    contentDto.setSrcList(movieDetailDto.getSrcList());
                    contentDto.setProgramId(movieDetailDto.getProgramId());
                    playTvAllVideo(contentDto);
                }
            });
        } else if (holder instanceof AHolderDem) {
            // Live rows are not tracked in collectStates and get no collect handler; the data is
            // reparsed on each bind like the other row kinds.
            final AttentionLive attentionLive = GsonUtil.fromJson(attentionBeanList.get(position).getData().toString(), AttentionLive.class);
            String url = attentionLive.getWikiCover();
            String imageUrl = ImageUtils.getContentBigImage();
            ImageUtils.showRoundImage(url, imageUrl, ((AHolderDem) holder).aoImage, R.mipmap.img_holder_vedio,0);
            // Compares the current time in whole seconds with the item's start and end: after the
            // end gives the replay label, strictly between start and end the playing label,
            // anything else the preview label. Example: start 1000, end 2000; now 1500 is playing,
            // now 2000 exactly falls to preview, now 2001 is replay.
            if (System.currentTimeMillis() / 1000 > attentionLive.getEndTime()) {
                ((AHolderDem) holder).aoPlay.setText(" 回看 ");
            } else if (System.currentTimeMillis() / 1000 > attentionLive.getStartTime() && System.currentTimeMillis() / 1000 < attentionLive.getEndTime()) {
                ((AHolderDem) holder).aoPlay.setText("播放中");
            } else {
                ((AHolderDem) holder).aoPlay.setText(" 预告 ");
            }
            // Name and start date are written only when non-empty.
            if (!TextUtils.isEmpty(attentionLive.getWikiTitle())) {
                ((AHolderDem) holder).aoName.setText(attentionLive.getWikiTitle());
            }
            if (!TextUtils.isEmpty(attentionLive.getStartdate())) {
                ((AHolderDem) holder).aoTime.setText(attentionLive.getStartdate());
            }
            ((AHolderDem) holder).IForward.setVisibility(View.GONE);
            ((AHolderDem) holder).itemAll.setVisibility(View.GONE);
            ((AHolderDem) holder).aoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes by the current platform's check type: 2 opens LiveCibnActivity, 1
                    // opens LiveHspActivity; any other type, or no current platform, makes the
                    // click do nothing.
                    if (AppSharePreferences.getCurrentPlat() != null) {
                        if (AppSharePreferences.getCurrentPlat().getCheckType() == 2) {
                            LiveCibnActivity.jumpLiveActivity(context, attentionLive);
                        } else if (AppSharePreferences.getCurrentPlat().getCheckType() == 1) {
                            LiveHspActivity.jumpHspLiveActivity(context, attentionLive);
                        }
                    }

                }
            });
            ((AHolderDem) holder).IBottomRe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same routing as the cover image click.
                    if (AppSharePreferences.getCurrentPlat() != null) {
                        if (AppSharePreferences.getCurrentPlat().getCheckType() == 2) {
                            LiveCibnActivity.jumpLiveActivity(context, attentionLive);
                        } else if (AppSharePreferences.getCurrentPlat().getCheckType() == 1) {
                            LiveHspActivity.jumpHspLiveActivity(context, attentionLive);
                        }
                    }
                }
            });
        } else if (holder instanceof AHolderContent) {
            final ContentDto contentDto = GsonUtil.fromJson(attentionBeanList.get(position).getData().toString(), ContentDto.class);
            final AttentionBean attentionBean = attentionBeanList.get(position);
            // Favorite state is restored from collectStates the same way program rows restore
            // their collect state.
            if (collectStates.containsKey(attentionBean)) {
                contentDto.setIsFavorite(collectStates.get(attentionBean));
            }
            // A new controller is built on every bind and given the content id, the bound position
            // and this adapter's handler, so messages from it land in handleMessage below.
            final TxVideoPlayerController controller = new TxVideoPlayerController(context, contentDto.getContentId(), 1, 1, handler, position,true);
            ((AHolderContent) holder).nice_video_player.setController(controller);
            // When PhoneModleUtils.getPhoneModle returns true, the player type is set to 111,
            // passed through as it stands.
            if (PhoneModleUtils.getPhoneModle()) {
                ((AHolderContent) holder).nice_video_player.setPlayerType(111);
            }
            ((AHolderContent) holder).nice_video_player.setPlayTimeListener(new NiceVideoPlayer.IPlayTime() {
                @Override
                public void excute(final int time) {
                    // Example: topic A, program B and content C give "#A <<B>> C".
                    String content = "#" + contentDto.getTopicName() + " <<" + contentDto.getProgramName() + ">> " + contentDto.getContent();
                    Message msg = Message.obtain();
                    msg.what=1;
                    PlayBean bean = new PlayBean();
                    bean.setContent(content);
                    bean.setPageName(pageName);
                    bean.setVideoTime(contentDto.getVideoTime());
                    bean.setPageNumberName(pageNumberName);
                    bean.setContentId(contentDto.getContentId());
                    bean.setTime(time);
                    // The player position is divided by 1000, so 65400 becomes 65, the same scale
                    // that setLenght below multiplies videoTime into.
                    bean.setCurrentTime(((AHolderContent) holder).nice_video_player.getCurrentPosition()/1000);
                    msg.obj =bean;
                    handler.sendMessage(msg);
                }
            });

            if (!TextUtils.isEmpty(contentDto.getTitle())) {
                controller.setTitle(contentDto.getTitle());
            }
            // videoTime is scaled by 1000 before being passed, so 90 becomes 90000.
            controller.setLenght(contentDto.getVideoTime() * 1000);
            ImageUtils.showRoundImage(contentDto.getContentImg(), ImageUtils.getContentBigImage(), controller.imageView(), R.mipmap.img_holder_vedio,0);
            ((AHolderContent) holder).nice_video_player.setUp(ImageUtils.getUrl(contentDto.getVideoUrl()), null);
            if (!TextUtils.isEmpty(contentDto.getTitle())) {
                controller.setContentName(contentDto.getTitle());
            }
            if (!TextUtils.isEmpty(contentDto.getProgramName())) {
                controller.setProgramNames("《" + contentDto.getProgramName() + "》");
            }
            ((AHolderContent) holder).formText.setText( "");

            // Both TV-play buttons pass the content and the bound position to svThrowScreen.
            controller.setTvPlayClickLister(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    svThrowScreen(contentDto, position);
                }
            });
            controller.setTopTVPlayClickLister(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    svThrowScreen(contentDto, position);
                }
            });
            // Playback starts only for logged-in users; for logged-out users the center click does
            // nothing. When categoryId is set, the event with it and the content id is recorded
            // first.
            controller.setCenterPlayClickLister(new TxVideoPlayerController.CenterPlayClickLister() {
                @Override
                public void centerClickLister() {
                    if(AppSharePreferences.isLogined()){
                        if(!TextUtils.isEmpty(categoryId)){
                            EventUtils.createTypeSixteen(categoryId,contentDto.getContentId());
                        }
                        controller.startPlayVideo();
                    }

                }
            });
            // Full screen is announced on EventBus with an empty FullScreenBean, so the
            // full-screen handling happens in its subscribers.
            controller.setClickFullScreenLister(new TxVideoPlayerController.ClickFullScreenLister() {
                @Override
                public void clickFullScreenView() {
                    EventBus.getDefault().post(new FullScreenBean());

                }
            });
            if (contentDto.getIsFavorite() == 1) {
                ((AHolderContent) holder).itemCollect.setImageResource(R.mipmap.collect_true);
            } else {
                ((AHolderContent) holder).itemCollect.setImageResource(R.mipmap.collect_false);
            }

            // Play-all shows only when there are sources, contentType is not 1 and qualityLevel is
            // at most 3; for example, qualityLevel 4 with sources still hides it.
            if (contentDto.getSrcList().size() == 0) {
                ((AHolderContent) holder).itemAll.setVisibility(View.GONE);
            } else {
                if (contentDto.getContentType() == 1 || contentDto.getQualityLevel() > 3) {
                    ((AHolderContent) holder).itemAll.setVisibility(View.GONE);
                } else {
                    ((AHolderContent) holder).itemAll.setVisibility(View.VISIBLE);
                }
            }

            ((AHolderContent) holder).itemAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playTvAllVideo(contentDto);
                }
            });

            // Items with source 2 ignore this click. Others post UserDataDto(29, "", 0) on
            // EventBus when the program name is non-empty, then open the program screen.
            controller.setProgramNamesLister(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contentDto.getSource() != 2) {
                        if (!TextUtils.isEmpty(contentDto.getProgramName())) {
                            EventBus.getDefault().post(new UserDataDto(29, "", 0));
                        }
                        ProgramActivity.jumpToProgramActivity(context, contentDto.getProgramId(), 0, 0, 0, AppSharePreferences.getCheckType());
                    }

                }
            });

            // The left and right areas, the form text and the bottom area all open the same video
            // detail screen with the current check type and column id.
            controller.setLeftNoLister(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailActivity.jumpVideoDetailActivity(context, contentDto.getContentId(),0,0,"",AppSharePreferences.getCheckType(),AppSharePreferences.getCurrentColumnId());
                }
            });
            controller.setRightNoLister(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailActivity.jumpVideoDetailActivity(context, contentDto.getContentId(),0,0,"",AppSharePreferences.getCheckType(),AppSharePreferences.getCurrentColumnId());
                }
            });

            ((AHolderContent) holder).formText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailActivity.jumpVideoDetailActivity(context, contentDto.getContentId(),0,0,"",AppSharePreferences.getCheckType(),AppSharePreferences.getCurrentColumnId());

                }
            });
            ((AHolderContent) holder).IBottomRe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailActivity.jumpVideoDetailActivity(context, contentDto.getContentId(),0,0,"",AppSharePreferences.getCheckType(),AppSharePreferences.getCurrentColumnId());
                }
            });

            ((AHolderContent) holder).IForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            ((AHolderContent) holder).itemCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flip as the program row, but with the favorite endpoints and the
                    // content id; local state again changes only on statusCode 0.
                    if (AppSharePreferences.isLogined()) {
                        if (contentDto.getIsFavorite() == 1) {
                            RetrofitManager.getInstance().createReq(HttpService.class).deletefavarite(contentDto.getContentId()).compose(TransformUtils.defaultSchedulers())
                                    .subscribe(new HttpBaseResultSubscriber() {
                                        @Override
                                        public void onHttpError(Throwable e) {

                                        }

                                        @Override
                                        public void onSuccess(BaseData data) {
                                            if (data.getStatusCode() == 0) {
                                                contentDto.setIsFavorite(0);
                                                collectStates.put(attentionBean, 0);
                                                // Guards against a recycled holder, as in the
                                                // program row.
                                                if (holder.getAdapterPosition() == position) {
                                                    ((AHolderContent) holder).itemCollect.setImageResource(R.mipmap.collect_false);
                                                }
                                                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                                                TipMessageFragmentDialog.newInstance("已取消收藏").show(fm, "PetalDialogFragment");

                                            }
                                        }
                                    });


                        } else {
                            RetrofitManager.getInstance().createReq(HttpService.class).favarite(contentDto.getContentId()).compose(TransformUtils.defaultSchedulers())
                                    .subscribe(new HttpBaseResultSubscriber() {
                                        // A failed add shows a toast; a failed delete shows
                                        // nothing.
                                        @Override
                                        public void onHttpError(Throwable e) {
                                            TipToast.longTip("收藏失败");

                                        }

                                        @Override
                                        public void onSuccess(BaseData data) {
                                            if (data.getStatusCode() == 0) {
                                                contentDto.setIsFavorite(1);
                                                collectStates.put(attentionBean, 1);
                                                if (holder.getAdapterPosition() == position) {
                                                    ((AHolderContent) holder).itemCollect.setImageResource(R.mipmap.collect_true);
                                                }

                                            }
                                        }
                                    });

                        }
                    } else {
                        RegisterActivity.jumpRegisterActivity(context);

                    }

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so getItemViewType and onBindViewHolder are never asked
        // for a position in it.
        return attentionBeanList == null ? 0 : attentionBeanList.size();
    }

    /**
     * urlType, urlTitle, uId, userType, topicId and programId are only stored and returned by
     * these accessors; no binding or handler code reads them.
     */
    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    /**
     * Declared below its accessors; field order does not matter in Java.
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

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getProgramId() {
        return programId;
    }

    /**
     * handler's what 8 branch declares a local programId that shadows this field, so setting it
     * does not affect that branch.
     */
    public void setProgramId(String programId) {
        this.programId = programId;
    }

    /**
     * Looks up the program row's views once per inflated layout so every bind reuses them.
     */
    public class AHolderPro extends RecyclerView.ViewHolder {
        ImageView atImg;
        TextView atTitle;
        TextView atPro;
        TextView formText;
        ImageView itemCollect;
        ImageView IForward;
        RelativeLayout IBottomRe;
        ImageView itemAll;

        public AHolderPro(View itemView) {
            super(itemView);
            atImg = itemView.findViewById(R.id.atImg);
            atTitle = itemView.findViewById(R.id.atTitle);
            atPro = itemView.findViewById(R.id.atPro);
            formText = itemView.findViewById(R.id.formText);
            itemCollect = itemView.findViewById(R.id.itemCollect);
            IForward = itemView.findViewById(R.id.IForward);
            IBottomRe = itemView.findViewById(R.id.IBottomRe);
            itemAll = itemView.findViewById(R.id.itemAll);

        }
    }

    /**
     * Live row views, looked up once when the holder is created.
     */
    public class AHolderDem extends RecyclerView.ViewHolder {
        ImageView aoImage;
        TextView aoTime;
        TextView aoPlay;
        TextView aoName;
        TextView formText;
        ImageView itemCollect;
        ImageView IForward;
        RelativeLayout IBottomRe;
        ImageView itemAll;

        public AHolderDem(View itemView) {
            super(itemView);
            aoImage = itemView.findViewById(R.id.aoImage);
            aoTime = itemView.findViewById(R.id.aoTime);
            aoPlay = itemView.findViewById(R.id.aoPlay);
            aoName = itemView.findViewById(R.id.aoName);
            formText = itemView.findViewById(R.id.formText);

            itemCollect = itemView.findViewById(R.id.itemCollect);
            IForward = itemView.findViewById(R.id.IForward);
            IBottomRe = itemView.findViewById(R.id.IBottomRe);
            itemAll = itemView.findViewById(R.id.itemAll);

        }
    }

    /**
     * The player is public and receives a new controller and URL on each bind, so a recycled
     * holder plays the newly bound item.
     */
    public class AHolderContent extends RecyclerView.ViewHolder {
        public NiceVideoPlayer nice_video_player;
        TextView formText;
        ImageView itemCollect;
        ImageView IForward;
        RelativeLayout IBottomRe;
        ImageView itemAll;

        public AHolderContent(View itemView) {
            super(itemView);
            nice_video_player = itemView.findViewById(R.id.nice_video_player);
            formText = itemView.findViewById(R.id.formText);
            itemCollect = itemView.findViewById(R.id.itemCollect);
            IForward = itemView.findViewById(R.id.IForward);
            IBottomRe = itemView.findViewById(R.id.IBottomRe);
            itemAll = itemView.findViewById(R.id.itemAll);

        }
    }
    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that constructs the adapter. Within this class only what 1 is sent; for what 2 and 7, arg1
     * is read as a list position, and for what 8, obj is read as an id string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){//播放行为
                // Reports one play three ways: through UMUtil, as a local EventUtils type-six
                // event, and as an addUserHistory request; the request's callbacks do nothing.
                PlayBean bean = (PlayBean) msg.obj;
                UMUtil.sendPlayTime(context, bean.getContentId(), bean.getContent(), bean.getTime(),bean.getPageName());
                EventUtils.createTypeSix(bean.getContentId(),"2",bean.getVideoTime()+"",bean.getTime()+"",bean.getCurrentTime()+"");
                RetrofitManager.getInstance().createReq(HttpService.class).addUserHistory(AppUtils.getUserId(AppUtils.get16Random()),bean.getContentId(),3,bean.getTime(), bean.getCurrentTime()+"",bean.getVideoTime())
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onHttpError(Throwable e) {

                            }

                            @Override
                            public void onSuccess(BaseData data) {

                            }
                        });
            } else if(msg.what==2){//视频播放触发点
                // Marks the content at arg1 as watched once the current player reaches a third of
                // its length: videoTime 90 gives a threshold of 30000, and integer division turns
                // 100 into 33333. The contains check keeps the id from being saved twice.
                if(AppSharePreferences.isLogined()){
                    if (attentionBeanList.get(msg.arg1).getResType() == 3) {
                        ContentDto contentDto = GsonUtil.fromJson(attentionBeanList.get(msg.arg1).getData().toString(), ContentDto.class);
                        if(NiceVideoPlayerManager.instance()!=null
                                && NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()!=null
                                && NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().getCurrentPosition() >= (contentDto.getVideoTime()*1000/3)){
                            if(!AppSharePreferences.getPlayVideoPetal().contains(contentDto.getContentId())){
                                AppSharePreferences.savePlayVideoPetal(contentDto.getContentId());
                            }
                        }

                    }
                }
            }else if(msg.what==7){
                // Auto-advance runs only if the next item exists, is non-null, is a content row,
                // and the RecyclerView has been captured.
                if (msg.arg1 + 1 < attentionBeanList.size()
                        && attentionBeanList.get(msg.arg1 +1) != null
                        && attentionBeanList.get(msg.arg1 + 1).getResType() == 3
                        && recyclerView != null) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Skips when the current player is full screen or the next index is a multiple
                    // of 20: arg1 18 moves on to 19, while arg1 19 stops before 20.
                    if (!NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().isFullScreen() && (msg.arg1+1) % 20 != 0) {
                        // Scrolls by a fixed 742 pixels, then starts the next row's player only if
                        // that row is laid out, since findViewByPosition returns null for a row
                        // with no view.
                        recyclerView.scrollBy(0, 742);
                        if (layoutManager.findViewByPosition(msg.arg1 +1)!= null) {
                            NiceVideoPlayer niceVideoPlayer = layoutManager.findViewByPosition(msg.arg1 +1).findViewById(R.id.nice_video_player);
                            if(niceVideoPlayer!=null){
                                niceVideoPlayer.start();
                            }
                        }
                    }

                }
            }else if(msg.what==8){
                if(AppSharePreferences.isLogined()){
                    // obj is read as the id string; it is saved only for logged-in users and only
                    // if not already present.
                    String programId = (String) msg.obj;
                    if(!AppSharePreferences.getPlayVideoPetal().contains(programId)){
                        AppSharePreferences.savePlayVideoPetal(programId);
                    }
                }

            }

        }
    };

    private void playTvAllVideo(ContentDto contentDto) {


    }

    private void svThrowScreen(ContentDto contentDto,final int position) {




    }
}
