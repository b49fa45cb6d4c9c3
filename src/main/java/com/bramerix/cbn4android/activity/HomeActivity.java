/*
 * Shows another user's profile: a header with avatar, nickname, slogan, follow and fan counts and
 * a follow button, above a paged list of that user's content. The caller puts the user id, user
 * type, jumpType and pos into the Intent, and getIntents reads them back. getContentHeadData then
 * fetches the User, fills the header and only after that requests a content page through getData.
 * The loaded User stays in the data field, which the follow, share and follow-list handlers need;
 * until it arrives those handlers do nothing. Follow and unfollow update the button, fan count and
 * top bar in place, and when jumpType is 1 they post a NewsMode through EventBus for the row at
 * pos.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.CollectPublishContentActivity;
import com.bramerix.cbn4android.activity.my.FansActivity;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.adapter.ContentListAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.NewsMode;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.view.TopView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The generic argument ties the base list machinery (dataList, adapter, paging) to ContentDto
 * items; this class supplies the header request, the page request and the adapter.
 */
public class HomeActivity extends BaseContentActivity<ContentDto>{

    /**
     * Top bar whose title and first image are hidden in findViews and shown again by the scroll
     * listener; its first image also mirrors the follow state and acts as a second follow button.
     */
    private TopView hisTop;
    //头布局
    private RecyclerViewHeader TRecyclerHead;
    //头像
    private ImageView hisHead;
    //v像标的人的图片
    private ImageView vipImg;
    //昵称
    private TextView hisName;
    //简介
    private TextView hisIntroduction;
    //关注人
    private TextView hisFollow;
    //关注人的数量
    private TextView hisFollowNumber;
    //粉丝 和粉丝数量
    private TextView hisFunsNumber;
    //关注的linear
    private LinearLayout hisFollowLinear;
    //粉丝的linear
    private LinearLayout hisFanLinear;
    //传递过来的uID
    private String uId;
    //页面的实体，用来更新
    private User data;
    //为1时，关注和取消关注后通知来源页面
    private int jumpType;
    //关注和取消关注后，来源页面中需要刷新的位置
    private int pos;
    /**
     * Read from the Intent and sent, together with uId, with both the user-info request and the
     * content-list request.
     */
    private int userType;

    /**
     * The extra keys must match the ones read in getIntents. Example: jumpHisHomeActivity(ctx, id,
     * 0, 1, 5) makes a later follow or unfollow post an event for row 5 of the caller.
     */
    public static void jumpHisHomeActivity(Context context, String uId, int userType, int jumpType, int pos) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("userType", userType);
        intent.putExtra("jumpType", jumpType);
        intent.putExtra("pos", pos);
        context.startActivity(intent);
    }
    @Override
    protected void getIntents() {
        // With no Intent the fields keep their defaults: uId stays null and the ints stay 0, so no
        // source page is notified.
        if (getIntent() == null) {
            return;
        }
        uId = getIntent().getStringExtra("uId");
        // A missing extra reads as 0, which leaves jumpType unequal to 1 and turns off the
        // EventBus notice.
        jumpType=getIntent().getIntExtra("jumpType",0);
        pos=getIntent().getIntExtra("pos",0);
        userType = getIntent().getIntExtra("userType", 0);
    }

    @Override
    protected String getCurrentPageName() {
        // Assigns the shared currentPageName as well as returning it, so the base class sees the
        // value after this call.
        return currentPageName = EventPageName.USER_DETAIL;
    }

    @Override
    protected void addLocalPageEvent() {
        // bSt and bEt are inherited; this records the visit under the user-detail page name.
        EventUtils.createTypeFive(bSt, bEt, EventPageName.USER_DETAIL);
    }

    @Override
    protected void findViews() {
        hisTop = (TopView) findViewById(R.id.hisTop);
        // The title and first top image start hidden, and the scroll listener below shows them.
        hisTop.setTopTitleGone();
        hisTop.setTopImage1Gone();
        TRecyclerHead = (RecyclerViewHeader) findViewById(R.id.TRecyclerHead);
        hisHead = (ImageView) findViewById(R.id.hisHead);
        vipImg = (ImageView) findViewById(R.id.vipImg);
        hisName = (TextView) findViewById(R.id.hisName);
        hisIntroduction = (TextView) findViewById(R.id.hisIntroduction);
        hisFollow = (TextView) findViewById(R.id.hisFollow);
        hisFollowLinear = (LinearLayout) findViewById(R.id.hisFollowLinear);
        hisFollowNumber = (TextView) findViewById(R.id.hisFollowNumber);
        hisFanLinear = (LinearLayout) findViewById(R.id.hisFanLinear);
        hisFunsNumber = (TextView) findViewById(R.id.hisFunsNumber);
        // Attaching makes the profile header part of the list's scrolling, so it moves up together
        // with the content.
        TRecyclerHead.attachTo(recycler_attention);
        // Listeners are set only after every view is found, because initLister uses hisFollow,
        // hisTop and both linears.
        initLister();
        recycler_attention.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: first item at position 0 with top 300 gives 0*h-300 = -300, so the
                // title and image stay hidden; at top 10 it gives -10, which is above -20, and
                // they appear.
                if (getScollYDistance() > -20) {

                    // The change applies only when isFrist is already true, and the last line of
                    // this callback sets it true after every call.
                    if (isFrist) {
                        hisTop.setTopTitleVisible();
                        hisTop.setTopImage1Visible();
                    }
                } else {
                    if (isFrist) {
                        hisTop.setTopTitleGone();
                        hisTop.setTopImage1Gone();
                    }
                }
                isFrist = true;
            }
        });
    }




    /**
     * This assumes a LinearLayoutManager and equal item heights, and returns 0 when no item is
     * laid out. Example: position 3, height 200, top -50 gives 3*200+50 = 650.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recycler_attention.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    private void initLister() {
        // A logged-out user is sent to registration, and nothing happens before the profile has
        // loaded. Following oneself only shows a toast; otherwise isFollow 0 calls follow and any
        // other value calls unfollow.
        hisFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppSharePreferences.isLogined()){
                    if (data!=null) {
                        if (!data.getUserId().equals(AppSharePreferences.getUserId())) {
                            if (data.getIsFollow() == 0) {
                                followPerson();
                            } else {
                                deleteFollow();
                            }
                        }else {
                            TipToast.longTip("不能关注自己");
                        }
                    }
                }else {
                    RegisterActivity.jumpRegisterActivity(mContext);
                }
            }
        });

        // The top bar's first image runs the same follow and unfollow logic as hisFollow, so both
        // stay in step through the shared data field.
        hisTop.setLeftImage1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppSharePreferences.isLogined()){
                    if (data!=null) {
                        if (!data.getUserId().equals(AppSharePreferences.getUserId())) {
                            if (data.getIsFollow() == 0) {
                                followPerson();
                            } else {
                                deleteFollow();
                            }
                        }else {
                            TipToast.longTip("不能关注自己");
                        }
                    }
                }else {
                    RegisterActivity.jumpRegisterActivity(mContext);
                }
            }
        });

        hisFanLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses uId from the Intent rather than data, so the fan list opens even before the
                // profile request has returned.
                FansActivity.jumpFansActivity(mContext, uId, 3);
            }
        });

        hisFollowLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id comes from the loaded User here, so the click is ignored until the
                // profile has loaded.
                if(data!=null){
                    CollectPublishContentActivity.jumpCollectPublishContentActivity(mContext, 4, data.getUserId());
                }
            }
        });
        hisTop.setLeftImage2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(data!=null){
                    // Sends the share URL, the icon URL with the share clip parameters, the
                    // nickname, the slogan, the user id and the whole User as JSON; this runs only
                    // once the profile has loaded.
                    DialogUtils.showShareDialog(mContext, data.getShareUrl(), ImageUtils.getImageUrl(data.getUserIcon(),ImageUtils.getShareClipParam()), data.getNickname(), data.getSlogan(), data.getUserId(), "4", GsonUtil.toJson(data));
                }
            }
        });
    }

    //取消关注
    private void deleteFollow() {
        // Reached only from the click handlers after data was checked to be non-null. A failed
        // request is ignored, so the button and count stay as they were.
        RetrofitManager.getInstance().createReq(HttpService.class).deletefollow(data.getUserId(),data.getUserType()).compose(TransformUtils.<BaseData>defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
            @Override
            public void onHttpError(Throwable e) {

            }

            @Override
            public void onSuccess(BaseData data) {
                hisFollow.setBackgroundResource(R.drawable.attention_false);
                hisFollow.setText("十  关注");
                hisFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
                    HomeActivity.this.data.setIsFollow(0);
                // Keeps the shown count in step without refetching: for example, 10 fans becomes
                // 10 - 1 = 9 and the label reads "  9".
                HomeActivity.this.data.setFansTotal(HomeActivity.this.data.getFansTotal() - 1);
                hisFunsNumber.setText("  "+HomeActivity.this.data.getFansTotal());
                hisTop.setImageView1Values(false);
                // The event carries pos, the viewed uId as content id and the new follow flag (0
                // here), so the source page can update its row.
                if (jumpType == 1) {
                    NewsMode newsMode = new NewsMode();
                    newsMode.setStatus(6);
                    newsMode.setPos(pos);
                    newsMode.setContentId(uId);
                    newsMode.setIsStart(HomeActivity.this.data.getIsFollow());
                    EventBus.getDefault().post(newsMode);
                }

            }
        });
    }
    /**
     * Mirrors deleteFollow. On success it switches to the followed style, sets isFollow to 1, adds
     * one to the fan count and posts the same notice with flag 1; errors change nothing.
     */
    private void followPerson() {
        RetrofitManager.getInstance().createReq(HttpService.class).follow(data.getUserId(),data.getUserType()).compose(TransformUtils.<BaseData>defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
            @Override
            public void onHttpError(Throwable e) {
            }

            @Override
            public void onSuccess(BaseData data) {
                hisFollow.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
                hisFollow.setText("已关注");
                hisFollow.setTextColor(ContextCompat.getColor(mContext,R.color.color_12121D));
                    HomeActivity.this.data.setIsFollow(1);
                hisTop.setImageView1Values(true);
                HomeActivity.this.data.setFansTotal(HomeActivity.this.data.getFansTotal()+1);
                hisFunsNumber.setText("  "+HomeActivity.this.data.getFansTotal());
                if (jumpType == 1) {
                    NewsMode newsMode = new NewsMode();
                    newsMode.setStatus(6);
                    newsMode.setPos(pos);
                    newsMode.setContentId(uId);
                    newsMode.setIsStart(HomeActivity.this.data.getIsFollow());
                    EventBus.getDefault().post(newsMode);
                }
            }
        });
    }

    @Override
    protected void getContentHeadData() {
        RetrofitManager.getInstance().createReq(HttpService.class).getUesrInfo(uId,userType).compose(TransformUtils.<BaseData<User>>defaultSchedulers()).subscribe(new HttpResultSubscriber<User>() {
            @Override
            public void onHttpError(Throwable e) {
                // Stops the pull-to-refresh spinner on failure, since no content page is requested
                // in that case.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(BaseData<User> data) {
                // Only status code 0 counts as success; any other code stops the spinner and
                // leaves the header as it was.
                if (data.getStatusCode()==0){
                    // Stored first because the follow, share and follow-list handlers read this
                    // field.
                    HomeActivity.this.data=data.getData();
                    // The adapter may not exist yet when the response arrives; in that case only
                    // the top bar gets the nickname.
                    if (null!=contentListAdapter)
                    contentListAdapter.setUrlTitle(HomeActivity.this.data.getNickname());
                    hisTop.setTitleText(HomeActivity.this.data.getNickname());
                    ImageUtils.showCircleImage(data.getData().getUserIcon(), ImageUtils.getTopicDetailImage(),hisHead,R.mipmap.my_head);
                    // Only isFollow equal to 1 shows the followed state here, while the click
                    // handlers treat only 0 as not followed.
                    if (data.getData().getIsFollow()==1){
                        hisFollow.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
                        hisFollow.setText("已关注");
                        hisFollow.setTextColor(ContextCompat.getColor(mContext,R.color.color_12121D));
                        hisTop.setImageView1Values(true);
                    }else {
                        hisFollow.setBackgroundResource(R.drawable.attention_false);
                        hisFollow.setText("十  关注");
                        hisFollow.setTextColor(ContextCompat.getColor(mContext,R.color.color_ffffff));
                        hisTop.setImageView1Values(false);
                    }
                    // The leading spaces match the format used when follow or unfollow later
                    // rewrites the fan count.
                    hisFollowNumber.setText("  "+data.getData().getFollowTotal()+"");
                    hisFunsNumber.setText("  "+data.getData().getFansTotal()+"");
                    // An empty nickname or slogan leaves whatever text the layout already shows.
                    if (!TextUtils.isEmpty(data.getData().getNickname())){
                        hisName.setText(data.getData().getNickname());
                    }
                    if (!TextUtils.isEmpty(data.getData().getSlogan())){
                        hisIntroduction.setText(data.getData().getSlogan());
                    }
                    // The share icon appears only now, when the share handler has the data it
                    // needs.
                    hisTop.setImageView2(R.mipmap.top_share);
                    // The content list is requested only after the header succeeds, so a failed
                    // profile load leaves the list unloaded.
                    getData(cPage);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void getData(int cPage) {
        // Asks for one page of this user's content for the current column and checkType, passing
        // 20 as the last argument, and hands the result to GetActivityHttpResultSubscriber.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getUserContentList(AppSharePreferences.getCurrentColumnId(), checkType, uId,userType,cPage,20)
                .compose(TransformUtils.<BaseData<List<ContentDto>>>defaultSchedulers())
                .subscribe(new GetActivityHttpResultSubscriber());
    }

    /**
     * Left empty, so this screen adds no empty-state view of its own.
     */
    @Override
    protected void initEmptyView() {

    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        // Kept in the field so that getContentHeadData can later pass the nickname to setUrlTitle;
        // setuId hands the viewed user's id to the adapter.
        contentListAdapter = new ContentListAdapter(dataList, this, getPageName(), getPageNumberName());
        contentListAdapter.setUrlType(5);
        contentListAdapter.setuId(uId);
        return  contentListAdapter;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared video player whenever this screen stops.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The player manager gets the back press first, and the activity closes only when the
        // manager returns false.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_home;
    }
    @Override
    protected String getPageName() {
        return "他的主页";
    }

    @Override
    protected String getPageNumberName() {
        return "21";
    }
}
