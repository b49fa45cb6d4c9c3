/*
 * Builds the discover screen: a banner carousel, horizontal rows of hot authors and hot topics, a
 * two-column grid of hot videos and a single ad image. initViews creates the backing lists and
 * binds each one to its adapter or to the banner, then initData fires five independent requests
 * whose callbacks append into those same lists and refresh the views, in whatever order the
 * responses arrive. Banner and ad taps both go through jumpToDetail, which parses the item by its
 * type, logs a statistics event tagged with the tap source and opens the matching screen. Header
 * buttons open the full lists, search, or the camera behind a permission check.
 */
package com.bramerix.cbn4android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.AllVideoActivity;
import com.bramerix.cbn4android.activity.AuthorListActivity;
import com.bramerix.cbn4android.activity.HomeActivity;
import com.bramerix.cbn4android.activity.SearchActivity;
import com.bramerix.cbn4android.activity.TopicDetailActivity;
import com.bramerix.cbn4android.activity.TopicListActivity;
import com.bramerix.cbn4android.activity.VideoDetailActivity;
import com.bramerix.cbn4android.adapter.RecoverTopicAdapter;
import com.bramerix.cbn4android.adapter.RecoverUserAdapter;
import com.bramerix.cbn4android.adapter.RecoverVideoAdapter;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.LunBoDto;
import com.bramerix.cbn4android.bean.LunBoLink;
import com.bramerix.cbn4android.bean.TopicDetailDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.localStatistics.RecomendName;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IndexRecoverFragment extends UMBaseFragment implements View.OnClickListener {

    private ImageView ivScan;
    private LinearLayout ivHotAuthorMore, ivHotDiscussMore, ivHotVideoMore;
    private Banner recoverBanner;
    private RecyclerView recyclerHotUser, recycleHotDiscuss, recyclerHotVideo;
    /**
     * Banner items; the same list is given to the banner and read back by position in the click
     * listener, so banner positions and list indexes line up.
     */
    private List<LunBoDto> urls;
    private List<TopicDetailDto> hotDiscussList;
    private RecoverUserAdapter hotAuthorAdapter;
    private List<User> hotUserList;
    private RecoverTopicAdapter hotDiscussAdapter;
    private List<ContentDto> hotContentList;
    private RecoverVideoAdapter recoverVideoAdapter;
    private List<String> bannerTitleList;
    private LinearLayout indexRecoverSearch;
    private ImageView recoverAd;


    public static IndexRecoverFragment newInstance() {
        IndexRecoverFragment fragment = new IndexRecoverFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_index_recover, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come before initData, because the request callbacks write into the lists
        // and adapters created there.
        initViews(view);
        initData();
    }

    private void initViews(View view) {
        urls = new ArrayList<>();
        hotDiscussList = new ArrayList<>();
        hotUserList = new ArrayList<>();
        hotContentList = new ArrayList<>();
        bannerTitleList = new ArrayList<>();
        ivScan = (ImageView) view.findViewById(R.id.ivScan);
        ivScan.setOnClickListener(this);
        indexRecoverSearch = (LinearLayout) view.findViewById(R.id.indexRecoverSearch);
        indexRecoverSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        ivHotAuthorMore = (LinearLayout) view.findViewById(R.id.ivHotAuthorMore);
        ivHotDiscussMore = (LinearLayout) view.findViewById(R.id.ivHotDiscussMore);
        recoverBanner = (Banner) view.findViewById(R.id.recoverBanner);
        ViewGroup.LayoutParams layoutParams = recoverBanner.getLayoutParams();
        // Height keeps a 360:202 ratio to screen width; multiplying before dividing keeps integer
        // precision, e.g. width 1080 gives 1080 * 202 / 360 = 606 px, while 202 / 360 alone would
        // be 0.
        layoutParams.height = MainApplication.getScreenWidth() * 202 / 360;
        recoverBanner.setLayoutParams(layoutParams);
        recoverBanner.setIndicatorGravity(7);
        //设置图片加载器
        recoverBanner.setImageLoader(new GlideImageLoader());
        recoverBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Guards taps made before the banner data has arrived.
                if (urls.size() > 0){
                    jumpToDetail(urls.get(position), 1);
                }
            }
        });
        recyclerHotUser = (RecyclerView) view.findViewById(R.id.recyclerHotUser);
        LinearLayoutManager managerUser = new LinearLayoutManager(getActivity());
        managerUser.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerHotUser.setLayoutManager(managerUser);
        hotAuthorAdapter = new RecoverUserAdapter(getActivity(), hotUserList);
        recyclerHotUser.setAdapter(hotAuthorAdapter);
        recyclerHotUser.setNestedScrollingEnabled(false);
        recycleHotDiscuss = (RecyclerView) view.findViewById(R.id.recycleHotDiscuss);
        LinearLayoutManager managerDiscuss = new LinearLayoutManager(getActivity());
        managerDiscuss.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleHotDiscuss.setLayoutManager(managerDiscuss);
        hotDiscussAdapter = new RecoverTopicAdapter(hotDiscussList, getActivity());
        recycleHotDiscuss.setAdapter(hotDiscussAdapter);
        recycleHotDiscuss.setNestedScrollingEnabled(false);
        ivHotVideoMore = (LinearLayout) view.findViewById(R.id.ivHotVideoMore);
        recyclerHotVideo = (RecyclerView) view.findViewById(R.id.recyclerHotVideo);
        // Two columns per row.
        GridLayoutManager managerVideo = new GridLayoutManager(getActivity(),2);

        recyclerHotVideo.setLayoutManager(managerVideo);
        recoverVideoAdapter = new RecoverVideoAdapter(hotContentList, getActivity());
        recyclerHotVideo.setAdapter(recoverVideoAdapter);
        recyclerHotVideo.setNestedScrollingEnabled(false);
        recoverAd = (ImageView) view.findViewById(R.id.recoverAd);
        ivHotDiscussMore.setOnClickListener(this);
        ivHotAuthorMore.setOnClickListener(this);
        ivHotVideoMore.setOnClickListener(this);
    }

    // recemoFrom: 1 = banner, 2 = ad
    private void jumpToDetail(LunBoDto lunBoDto, int recemoFrom) {
        // Only types 2 to 5 are handled; any other type does nothing and logs no event. Each case
        // turns getData() into a string and parses it with Gson into that type's class, so the
        // payload's shape must match the class.
        switch (lunBoDto.getType()) {
//            0专辑，1，小节，2，单集，3，链接，4，话题，5，作者，6，回顾
            case 2:
                ContentDto contentDto = GsonUtil.fromJson(lunBoDto.getData().toString(), ContentDto.class);
                // For types 2, 3 and 4, a source other than 1 or 2 logs no event but still
                // navigates.
                if (recemoFrom == 1){
                    EventUtils.createTypeTen(contentDto.getContentId(), RecomendName.LUNBO_CONTENT);
                }else if (recemoFrom == 2){
                    EventUtils.createTypeTen(contentDto.getContentId(), RecomendName.AD_CONTENT);
                }
                VideoDetailActivity.jumpVideoDetailActivity(getActivity(), contentDto.getContentId(), 0, 0, "", AppSharePreferences.getCheckType(), AppSharePreferences.getCurrentColumnId());


                break;
            case 3:
                LunBoLink lunboLink = GsonUtil.fromJson(lunBoDto.getData().toString(), LunBoLink.class);
                // An empty link skips both the event and the navigation.
                if (!TextUtils.isEmpty(lunboLink.getLink())){
                    if (recemoFrom == 1){
                        EventUtils.createTypeTen(lunboLink.getLink(), RecomendName.LUNBO_LINK);
                    }else if (recemoFrom == 2){
                        EventUtils.createTypeTen(lunboLink.getLink(), RecomendName.AD_LINK);
                    }

                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The link passes through ImageUtils.getUrl before parsing, and the VIEW
                    // action lets the system choose the app that opens it.
                    Uri content_url = Uri.parse(ImageUtils.getUrl(lunboLink.getLink()));
                    intent.setData(content_url);
                    getActivity().startActivity(intent);
                }

                break;
            case 4:
                TopicDetailDto topicDetailDto = GsonUtil.fromJson(lunBoDto.getData().toString(), TopicDetailDto.class);
                if (recemoFrom == 1){
                    EventUtils.createTypeTen(topicDetailDto.getTopicId(), RecomendName.LUNBO_TOPIC);
                }else if (recemoFrom == 2){
                    EventUtils.createTypeTen(topicDetailDto.getTopicId(), RecomendName.AD_TOPIC);
                }
                TopicDetailActivity.jumpTopicDetailActivity(getActivity(), topicDetailDto.getTopicId(), 0, 0, 0);
                break;
            case 5:
                User lunboUser = GsonUtil.fromJson(lunBoDto.getData().toString(), User.class);
                // Unlike the other cases, any source other than 1 is logged here as an ad tap.
                if (recemoFrom == 1){
                    EventUtils.createTypeTen(lunboUser.getUserId(), RecomendName.LUNBO_USER);
                }else {
                    EventUtils.createTypeTen(lunboUser.getUserId(), RecomendName.AD_USER);
                }
                HomeActivity.jumpHisHomeActivity(getActivity(), lunboUser.getUserId(), lunboUser.getUserType(),0, 0);
                break;
        }
    }



    /**
     * The five requests run independently and each callback touches only its own list and view;
     * every error handler is empty, so a failed request leaves its section as initViews set it up.
     */
    private void initData() {
        RetrofitManager.getInstance().createReq(HttpService.class).getLunBo(AppSharePreferences.getCheckType(), "hot-play")
                .compose(TransformUtils.<BaseData<List<LunBoDto>>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<LunBoDto>>() {
                    @Override
                    public void onSuccess(BaseData<List<LunBoDto>> t) {
                        // Items are appended to urls, then the same list is handed to the banner
                        // and start() runs the carousel with it.
                        urls.addAll(t.getData());
                        recoverBanner.setImages(urls);
                        recoverBanner.start();

                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });


        RetrofitManager.getInstance().createReq(HttpService.class).getHotAuthorList(0,10)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<User>>() {
                    @Override
                    public void onSuccess(BaseData<List<User>> t) {
                        // Caps the row at ten: with 15 items, subList(0, 10) keeps indexes 0 to 9,
                        // while ten or fewer are added whole.
                        if (t.getData().size() > 10){
                            hotUserList.addAll(t.getData().subList(0,10));
                        }else {
                            hotUserList.addAll(t.getData());
                        }
                        hotAuthorAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });


        RetrofitManager.getInstance().createReq(HttpService.class).getHotDiscussList(0,10)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<TopicDetailDto>>() {
                    @Override
                    public void onSuccess(BaseData<List<TopicDetailDto>> t) {
                        // Same ten-item cap as the author row.
                        if (t.getData().size() > 10){
                            hotDiscussList.addAll(t.getData().subList(0, 10));
                        }else {
                            hotDiscussList.addAll(t.getData());
                        }
                        hotDiscussAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });


        RetrofitManager.getInstance().createReq(HttpService.class).getHotPlayList(AppSharePreferences.getCheckType(), 0,4)
                .compose(TransformUtils.<BaseData<List<ContentDto>>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<ContentDto>>() {
                    @Override
                    public void onSuccess(BaseData<List<ContentDto>> t) {
                        // Keeps at most four videos, e.g. six returned gives the first four, which
                        // fill the two-column grid as two rows.
                        if (t.getData().size() > 4){
                            hotContentList.addAll(t.getData().subList(0, 4));
                        }else {
                            hotContentList.addAll(t.getData());
                        }
                        recoverVideoAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });


        // Same endpoint as the banner but with the ad key; only the first returned item is used.
        RetrofitManager.getInstance().createReq(HttpService.class).getLunBo(AppSharePreferences.getCheckType(), "hot-ad")
                .compose(TransformUtils.<BaseData<List<LunBoDto>>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<LunBoDto>>() {
                    @Override
                    public void onSuccess(BaseData<List<LunBoDto>> t) {
                        // data is final so the click listener can capture it; an empty response
                        // leaves the ad view with no image and no click handler.
                        final List<LunBoDto> data = t.getData();
                        if (data.size() > 0){
                            ImageUtils.showRoundImage(data.get(0).getLunBoImg(), ImageUtils.getContentBigImage(), recoverAd, R.mipmap.cut_capture, 4);
                            recoverAd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Source 2 tags the resulting event as an ad tap rather than a
                                    // banner tap.
                                    jumpToDetail(data.get(0), 2);
                                }
                            });
                        }

                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });

    }


    /**
     * Banner image loader: the banner passes each element of urls as path, and only LunBoDto items
     * get an image, so anything else leaves its ImageView empty.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (path instanceof LunBoDto){
                ImageUtils.showImage(((LunBoDto)path).getLunBoImg(),ImageUtils.getBannerImage(),imageView);
            }

        }

        @Override
        public ImageView createImageView(Context context) {
            return new ImageView(context);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivHotAuthorMore:
                startActivity(new Intent(getActivity(), AuthorListActivity.class));
                break;
            case R.id.ivHotDiscussMore:
                startActivity(new Intent(getActivity(), TopicListActivity.class));
                break;
            case R.id.ivHotVideoMore:
                startActivity(new Intent(getActivity(), AllVideoActivity.class));
                break;
            case R.id.ivScan:
                // The dialog that leads to the intent from getAppDetailSettingIntent is shown only
                // when both the never-ask flag and AppUtils.checkCamera are true; otherwise
                // UMBaseFragmentPermissionsDispatcher runs the camera action behind a runtime
                // permission check.
                if (AppSharePreferences.getNeverAskExternalStorage() && AppUtils.checkCamera(getActivity())){
                    new AlertDialog.Builder(getActivity())
                            .setMessage("开启相机权限")
                            .setPositiveButton("下一步", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getActivity().startActivity(getAppDetailSettingIntent());
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }else {
                    UMBaseFragmentPermissionsDispatcher
                            .toUseCameraWithPermissionCheck(this);
                }

                break;
        }

    }

    /**
     * The page label and page number are supplied to UMBaseFragment through these two overrides.
     */
    @Override
    protected String getPageName() {
        return "发现";
    }

    @Override
    protected String getPageNumberName() {
        return "5";
    }
}
