/*
 * Hosts four connection tabs (scan code, search, LAN, pairing code) in a ViewPager and runs the
 * server requests that link the user to a device or another user. The public banding and
 * searchBanding methods show a loading dialog, call the HTTP service, and on the reply update the
 * bound-user list kept in AppSharePreferences and post EventBus events. Some replies also call
 * gotoScenes, which asks the server for related actions and opens the matching screens. For group
 * links, sleepHXMsg resends a message on a background thread and polls mLinkLastUserId, which the
 * newDeviceUser event handler sets, before finishing. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, so those events reach it only while it is alive.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.adapter.FragmentViewPagerAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.LinkDeviceUserEventBusBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.LinkErrorStickyBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabCheckBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabRefreshBean;
import com.bramerix.cbn4android.bean.LinkDataBean;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.RelationBean;
import com.bramerix.cbn4android.bean.RelationBindingDto;
import com.bramerix.cbn4android.bean.ScanMsgDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.column.AttentionFollowBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.bean.tab.BindingDeviceAndColumnBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.fragment.links.PairingCodeLinkFragment;
import com.bramerix.cbn4android.fragment.links.QRCodeLinkFragment;
import com.bramerix.cbn4android.fragment.links.SearchLinkFragment;
import com.bramerix.cbn4android.fragment.links.WIFILinkFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.PhoneModleUtils;
import com.bramerix.cbn4android.utils.RelationUtils;
import com.bramerix.cbn4android.utils.bdUtil.BdConts;
import com.bramerix.cbn4android.utils.threadPool.ThreadPool;
import com.bramerix.cbn4android.view.TitleView;
import com.bramerix.cbn4android.view.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinksActivity extends UMBaseActivity {
    /**
     * Static, so it outlives this instance; finish(boolean) sets it after the activity has been
     * asked to finish.
     */
    public static boolean mCloseMainLinkDialog = false;
    /**
     * Tab index taken from the "page" intent extra; -1 means none was given.
     */
    public int mPage;
    LoadFragmentDialog mLoadFragmentDialog;
    XTabLayout mTabLayout;

    ViewPager mViewPager;
    TitleView mTitleView;

    /**
     * Tab titles in the same order as the fragments; checkPage and the page listener index into
     * it, so valid pages are 0 to 3.
     */
    ArrayList<String> mTitles = new ArrayList<>();
    /**
     * Volatile because newDeviceUser writes it on the main thread while the sleepHXMsg task reads
     * it on a background thread.
     */
    private volatile String mLinkLastUserId;

    public LinksActivity() {
    }

    public static void actionStart(Context context) {
        // Passes -1, which initView treats as "no page given" and uses to title the first tab.
        actionStart(context, -1);
    }

    public static void actionStart(Context context, int page) {
        Intent intent = new Intent(context, LinksActivity.class);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_links);

        // The isRegistered guard keeps a second register call from throwing an EventBus exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView();

    }

    private void initView() {
        // Returning early when an adapter is already set keeps the tabs and fragments from being
        // added twice.
        if (mViewPager.getAdapter() != null) {
            return;
        }
        mTitleView.setTopLineVisible();
        mTitles.add("扫码");
        mTitles.add("搜索");
        mTitles.add("局域网");
        mTitles.add("配对码");
        // Fragment order must match mTitles: index 0 is the scan fragment, which is kept in a
        // local variable so the tab listener can reach it.
        ArrayList<Fragment> fragments = new ArrayList<>();
        QRCodeLinkFragment qrCodeLinkFragment = new QRCodeLinkFragment();
        fragments.add(qrCodeLinkFragment);
        fragments.add(new SearchLinkFragment());
        fragments.add(new WIFILinkFragment());
        fragments.add(new PairingCodeLinkFragment());
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, mTitles);
        mViewPager.setAdapter(adapter);
        // A limit of 3 with four pages keeps every fragment alive, so switching tabs does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        //绑定viewpager
        mTabLayout.setupWithViewPager(mViewPager);

        // Read only after the tabs are set up, because checkPage needs the adapter and titles.
        mPage = getIntent().getIntExtra("page", -1);
        // The tab listener is not registered yet, so opening directly on the scan tab has to start
        // the permission check here, passing false.
        if (mPage == 0)
            qrCodeLinkFragment.checkPermission(false);
        // The page-change listener is added after this point, so the title for the starting page
        // is set by hand. With page -1 it becomes the first title plus the connect suffix.
        if(mPage!=-1){
            checkPage(mPage);
        }else{
            mTitleView.setTitleText(mTitles.get(0)+"连线");
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title in step with swipes and tab taps.
                mTitleView.setTitleText(mTitles.get(position) + "连线");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Matches on the visible tab text, so the scan check depends on this label staying
                // the same as the one in mTitles. Selecting the scan tab runs the permission check
                // with true.
                if ("扫码".equals(tab.getText().toString().trim())) {
                    //扫码
                    if (qrCodeLinkFragment != null)
                        qrCodeLinkFragment.checkPermission(true);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }


    /**
     * page must be 0 to 3; mTitles.get throws IndexOutOfBoundsException for anything else.
     */
    public void checkPage(int page) {
        mViewPager.setCurrentItem(page);
        mTitleView.setTitleText(mTitles.get(page) + "连线");
    }


    public void banding(String uuid, ScanMsgDto bindingDto, String bindingTv, String checkedAuthCode, String away, String away2) {
        // The six-argument form passes no pairing-code callback. Its arguments map in order onto
        // bindingDto, scanMsgDto, bindingTv, checkedAuthCode, bingDtoUrl and pairingCodeLink.
        banding(uuid, bindingDto, bindingTv, checkedAuthCode, away, away2, null);
    }

    public void searchBanding(User nUser) {
        // Any exception from showing the dialog is swallowed so the follow request is still sent.
        // The time suffix varies the fragment tag.
        try {
            mLoadFragmentDialog = LoadFragmentDialog.getInstance(false, true, true);
            mLoadFragmentDialog.show(getSupportFragmentManager(), "loadFragmentDialog" + SystemClock.currentThreadTimeMillis());
        } catch (Exception e) {
        }
        RetrofitManager.getInstance().createReq(HttpService.class).addUserFollow(nUser.getUserId()).compose(TransformUtils
                .<BaseData<AttentionFollowBean>>defaultSchedulers()).subscribe(new HttpResultSubscriber<AttentionFollowBean>() {
            @Override
            public void onSuccess(BaseData<AttentionFollowBean> data) {
                // The dialog is dismissed before the body is checked, so a null body or status 0
                // just closes the dialog with no further action.
                if (mLoadFragmentDialog != null) {
                    mLoadFragmentDialog.dismiss();
                }
                AttentionFollowBean follow = data.getData();
                if (follow != null) {
                    // Any non-zero status counts as followed. The user is appended to the stored
                    // list, the tab list is refreshed with type 6, and the friend table is
                    // reloaded before the screen closes.
                    if (0 != follow.getStatus()) {
                        List<User> bindUserList = AppSharePreferences.getBindUserList();
                        bindUserList.add(nUser);
                        AppSharePreferences.saveBindUserList(GsonUtil.toJson(bindUserList));
                        EventBus.getDefault().post(new TabRefreshBean(6, nUser.getUserId()));
                        FriendListDBController.getInstance(LinksActivity.this).initData();
                        finish(true);
                        TipToast.shortTip("连线成功");
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e) {
                // On a network error the dialog closes but the activity stays open so the user can
                // retry.
                TipToast.shortTip("连线失败");
                if (mLoadFragmentDialog != null) {
                    mLoadFragmentDialog.dismiss();
                }
            }
        });
    }

    /**
     * @param bindingDto      扫码的连线地址
     */

    @SuppressWarnings("unchecked")
    public void banding(final String bindingDto, ScanMsgDto scanMsgDto, String bindingTv, String checkedAuthCode, final String bingDtoUrl, String pairingCodeLink, PairingCodeLinkCallBack pairingCodeLinkCallBack) {
        // Same swallowed-dialog pattern as searchBanding. mLoadFragmentDialog is overwritten on
        // each call, so only the latest dialog is dismissed by the handlers.
        try {
            mLoadFragmentDialog = LoadFragmentDialog.getInstance(false, true, true);
            mLoadFragmentDialog.show(getSupportFragmentManager(), "loadFragmentDialog" + SystemClock.currentThreadTimeMillis());
        } catch (Exception e) {
        }
        // The trailing 0 and the stored check type are passed with every bind; bingColumn reuses
        // this call with empty device and URL values.
        RetrofitManager.getInstance().createReq(HttpService.class).
                //绑定tv
                        bindingTv(bindingTv, AppSharePreferences.getCheckType(), checkedAuthCode, bingDtoUrl, pairingCodeLink, 0).
                compose(TransformUtils.<BaseData<BindingDeviceAndColumnBean>>defaultSchedulers()).
                subscribe(new HttpResultSubscriber<BindingDeviceAndColumnBean>() {
                    @Override
                    public void onSuccess(BaseData<BindingDeviceAndColumnBean> data) {
                        if (data.getStatusCode() == 0) {//连线成功
                            /**
                             * 1.群组：
                             * 1-1.服务端 返回一个用户对象，需要判断该用户如果已经在列表内移除列表中的对象。
                             * 1-2.本地 循环本地所有用户数据，如果有与服务端返回的用户ID相同的对象则移除当前项目。
                             * 1-3.将数据存入本地落地保存。
                             */
                            BindingDeviceAndColumnBean binding = data.getData();
                            // A null body returns without dismissing the dialog or finishing.
                            if (binding == null) return;
                            User userObj = binding.getUserObj();
                            // Group link: an existing entry with the same user id is replaced
                            // rather than duplicated. The break after remove is needed because
                            // continuing a for-each loop after removing from the list would throw
                            // ConcurrentModificationException.
                            if (binding.getAppType() == 1 && userObj != null && !TextUtils.isEmpty(userObj.getUserId())) { //连线群组（appType==1：群组）
                                List<User> bindUserList = AppSharePreferences.getBindUserList();
                                for (User user : bindUserList) {
                                    if (userObj.getUserId().equals(user.getUserId())) {
                                        bindUserList.remove(user);
                                        break;
                                    }
                                }
                                bindUserList.add(userObj);
                                AppSharePreferences.saveBindUserList(GsonUtil.toJson(bindUserList));
                                // Group links do not finish here; sleepHXMsg finishes the activity
                                // from its background task once the device confirms or the retries
                                // run out. The type 1 message is sent right after that task is
                                // queued.
                                sleepHXMsg(userObj, binding.getCheckType(), true);
                                EmUtils.sendEmMsg(1, userObj.getHxName());
                            } else if (binding.getAppType() == 2) {
                                //连线高级（appType==2：高级）
                                List<User> bindUserList = AppSharePreferences.getBindUserList();
                                // For appType 2 the user is appended without a duplicate check,
                                // and userObj is not null-checked on this path.
                                bindUserList.add(userObj);
                                AppSharePreferences.saveBindUserList(GsonUtil.toJson(bindUserList));
                                //存入本地
                                EventBus.getDefault().post(new TabRefreshBean(6, userObj.getUserId()));
                                if (binding.getData() != null && binding.getCanScene() == 1) {
                                    // Reads the column id from the nested data only when it is
                                    // present, as in the 4008 branch.
                                    gotoScenes(binding.getData().getColumnId(), binding.getJumpType());
                                }
                                finish(true);
                                TipToast.shortTip("连线成功");
                            }
                            // Runs for every status-0 reply with a body, whichever appType branch
                            // was taken.
                            FriendListDBController.getInstance(LinksActivity.this).initData();

                        } else {//连线失败
                            // Status 4008 is handled apart from other failures: it switches to an
                            // existing link, shown by the isNewConnection false passed to
                            // sleepHXMsg.
                            if (data.getStatusCode() == 4008) {
                                BindingDeviceAndColumnBean binding = data.getData();
                                if (binding == null) return;
                                // Only scan links whose params allow a web view take this path.
                                // The request is delayed by 1000 ms and runs on its own, even if
                                // the appType branch below has already finished the activity.
                                if (!TextUtils.isEmpty(bindingDto) && scanMsgDto != null && scanMsgDto.getParams().getEnableWebView() == 1) {
                                    new Handler().postDelayed(() -> {
                                        RetrofitManager.getInstance().createReq(HttpService.class).
                                                //通过连线地址返回内容
                                                        matchActivity(scanMsgDto.getParams().getActivityId(), AppSharePreferences.getCheckType()).
                                                compose(TransformUtils.<BaseData>defaultSchedulers()).
                                                subscribe(new HttpBaseResultSubscriber() {
                                                    @Override
                                                    public void onSuccess(BaseData data) {
                                                        // Example: bindingDto "scan?id=7" with check type 6
                                                        // opens "scan?id=7&checkType=6&isApp=1".
                                                        if (data.getStatusCode() == 0) {
                                                            //跳转WebView
                                                            ActivitiesActivity.jumpActivitiesActivity(getApplicationContext(), bindingDto + "&checkType=" +
                                                                    AppSharePreferences.getCheckType() + "&isApp=1", "查看连线", 0);
                                                            finish(true);
                                                        }
                                                    }

                                                    @Override
                                                    public void onHttpError(Throwable e) {

                                                    }
                                                });
                                    }, 1000);
                                }
                                // Group case: the activity closes through sleepHXMsg. Other app
                                // types post a tab check, may open related scenes, and close at
                                // once.
                                if (binding.getAppType() == 1) {
                                    User userObj = binding.getUserObj();
                                    // Returns with the dialog still showing when the group user or
                                    // its id is missing.
                                    if (userObj == null || TextUtils.isEmpty(userObj.getUserId())) return;
                                    EventUtils.createTypeSeven(userObj.getUserId());
                                    sleepHXMsg(userObj, binding.getCheckType(), false);
                                    EmUtils.sendEmMsg(2, userObj.getHxName());
                                } else {
                                    if (binding.getUserObj() != null)
                                        EventBus.getDefault().post(new TabCheckBean(binding.getCheckType(), binding.getUserObj().getUserId()));
                                    if (binding.getData() != null && binding.getCanScene() == 1) {
                                        gotoScenes(binding.getData().getColumnId(), binding.getJumpType());
                                    }
                                    finish(true);
                                }
                            } else {
                                // A non-empty pairingCodeLink marks a pairing-code attempt. The
                                // dialog is dismissed only when a callback was passed, so the
                                // six-argument overload leaves it open.
                                if (!TextUtils.isEmpty(pairingCodeLink)) {
                                    TipToast.shortTip("配对码输入错误，请重新输入");
                                    if (pairingCodeLinkCallBack != null) {
                                        pairingCodeLinkCallBack.onError();
                                        if (mLoadFragmentDialog != null) {
                                            mLoadFragmentDialog.dismiss();
                                        }
                                    }
                                } else {
                                    // Shows the server's message. Scan links, meaning a non-empty
                                    // bindingDto, close the activity; other links stay open with
                                    // the dialog dismissed.
                                    TipToast.shortTip(data.getMessage());
                                    if (!TextUtils.isEmpty(bindingDto)) {
                                        finish(true);
                                    } else {
                                        if (mLoadFragmentDialog != null) {
                                            mLoadFragmentDialog.dismiss();
                                        }
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // Network errors follow the same pairing-code rule. Otherwise the activity
                        // closes when either a scan address or a bind URL was given.
                        if (!TextUtils.isEmpty(pairingCodeLink)) {
                            TipToast.shortTip("配对码输入错误，请重新输入");
                            if (pairingCodeLinkCallBack != null) {
                                pairingCodeLinkCallBack.onError();
                                if (mLoadFragmentDialog != null) {
                                    mLoadFragmentDialog.dismiss();
                                }
                            }
                        } else {
                            TipToast.shortTip("连线失败");
                            if (!TextUtils.isEmpty(bindingDto) || !TextUtils.isEmpty(bingDtoUrl))
                                finish(true);
                            else {
                                if (mLoadFragmentDialog != null)
                                    mLoadFragmentDialog.dismiss();
                            }
                        }

                    }
                });
    }

    /**
     * 查看是否有相关动作
     */
    final void gotoScenes(int columnId, int jumpType) {
        // The empty first argument, the column id, the jump type and the stored coordinates from
        // BdConts identify the entity whose related actions are fetched.
        RetrofitManager.getInstance().createReq(HttpService.class).
                // 关联动作
                        getEntityRelation("", columnId, jumpType, BdConts.Latitude, BdConts.Longitude).
                compose(TransformUtils.<BaseData<List<RelationBean>>>defaultSchedulers()).
                subscribe(new HttpResultSubscriber<List<RelationBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<RelationBean>> data) {
                        // Every relation in the list is acted on in order, so one reply can open
                        // several screens. Each relation's data is turned back into a string and
                        // parsed by Gson into the bean for that action type.
                        if (data.getStatusCode() == 0) {
                            List<RelationBean> relations = data.getData();
                            for (int i = 0; i < relations.size(); i++) {
                                /*类型：绑定栏目*/
                                if (relations.get(i).getAction().equals(RelationUtils.BINDING)) {
                                    RelationBindingDto relationBindingDto = GsonUtil.fromJson(relations.get(i).getData().toString(), RelationBindingDto.class);
                                    // Only binding relations with check type 6 lead to a column
                                    // bind; other check types are ignored.
                                    if (relationBindingDto.getCheckType() == 6) { //群组绑定
                                        bingColumn(relationBindingDto.getColumnCode());
                                    }
                                } else if (relations.get(i).getAction().equals(RelationUtils.ACTIVITY_DETAIL)) {
                                    /*类型：活动详情*/
                                    ColumnActivityBean columnActivityBean = GsonUtil.fromJson(relations.get(i).getData().toString(), ColumnActivityBean.class);
                                    //判断是否关联栏目
                                    if (columnActivityBean.getColumnItemId() != 0 && columnActivityBean.getType() != 8) {
                                        ColumnLiveActivity.jumpColumnLiveActivity(mContext, columnActivityBean.getIsNotLive(),
                                                columnActivityBean.getColumnId(), columnActivityBean, 1);
                                    } else {
                                        // On phones matched by PhoneModleUtils the web page opens
                                        // after 500 ms. It is posted through mTitleView so it runs
                                        // on the UI thread.
                                        if (PhoneModleUtils.getOppelPhoneModle()) {
                                            mTitleView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // URL rule: one that already has activityId only
                                                    // gets "&isScan=1". Otherwise "path?x=1" with id 42
                                                    // becomes "path?x=1&activityId=42&isScan=1", and
                                                    // "path" becomes "path?activityId=42&isScan=1".
                                                    ActivitiesActivity.jumpActivitiesActivity(mContext,
                                                            columnActivityBean.getUrl().contains("activityId=") ? columnActivityBean.getUrl() + "&isScan=1" : columnActivityBean.getUrl() + (columnActivityBean.getUrl().contains("?") ? "&" : "?") + "activityId=" + columnActivityBean.getColumnActivityId()
                                                                    + "&isScan=1", TextUtils.isEmpty(columnActivityBean.getTitle()) ? "" : columnActivityBean.getTitle(), 0);
                                                }
                                            }, 500);
                                        } else {
                                            ActivitiesActivity.jumpActivitiesActivity(mContext,
                                                    columnActivityBean.getUrl().contains("activityId=") ? columnActivityBean.getUrl() + "&isScan=1" : columnActivityBean.getUrl() + (columnActivityBean.getUrl().contains("?") ? "&" : "?") + "activityId=" + columnActivityBean.getColumnActivityId()
                                                            + "&isScan=1", TextUtils.isEmpty(columnActivityBean.getTitle()) ? "" : columnActivityBean.getTitle(), 0);
                                        }
                                    }
                                } else if (relations.get(i).getAction().equals(RelationUtils.CONTENT_DETAIL)) {
                                    /*类型：内容详情*/
                                    ContentDto contentDto = GsonUtil.fromJson(relations.get(i).getData().toString(), ContentDto.class);
                                    // The column id that started this lookup is passed on to the
                                    // video screen.
                                    VideoDetailActivity.jumpVideoDetailActivity(mContext, contentDto.getContentId(), 0, 0, "", AppSharePreferences.getCheckType(), columnId);
                                } else if (relations.get(i).getAction().equals(RelationUtils.PROGRAM_DETAIL)) {
                                    /*类型：节目详情*/
                                    MovieDetailDto movieDetailDto = GsonUtil.fromJson(relations.get(i).getData().toString(), MovieDetailDto.class);
                                    ProgramActivity.jumpToProgramActivity(mContext, movieDetailDto.getProgramId(), 0, 0, 0, AppSharePreferences.getCheckType());
                                } else if (relations.get(i).getAction().equals(RelationUtils.LINK)) {
                                    /* 类型：关联链接*/
                                    LinkDataBean linkDataBean = GsonUtil.fromJson(relations.get(i).getData().toString(), LinkDataBean.class);
                                    // Link relations with an empty link are skipped.
                                    if (!TextUtils.isEmpty(linkDataBean.getLink()))
                                        ActivitiesActivity.jumpActivitiesActivity(mContext, linkDataBean.getLink(), "查看链接", 0);
                                } else if (relations.get(i).getAction().equals(RelationUtils.CHAT_ROOM)) {
                                    /*聊天室*/
                                    ColumnBean columnBean = GsonUtil.fromJson(relations.get(i).getData().toString(), ColumnBean.class);
                                    // Chat-room relations open the live column screen with no
                                    // activity bean.
                                    ColumnLiveActivity.jumpColumnLiveActivity(mContext, columnBean.getIsNotLive(), columnBean.getColumnId(), null, 1);
                                } else if (relations.get(i).getAction().equals(RelationUtils.COLUMNITEM_DETAIL)) {
                                    /*回看栏目*/
                                    ColumnListBean columnListBean = GsonUtil.fromJson(relations.get(i).getData().toString(), ColumnListBean.class);
                                    // Current time in seconds, compared with the item's end time.
                                    // Example: end time 1000 opens the replay screen at 1001 but
                                    // not at 1000, so items that have not ended open nothing.
                                    long currentNwt = System.currentTimeMillis() / 1000;
                                    if (currentNwt > columnListBean.getEndTime()) {
                                        LookBackCoulmnActivity.jumpLookBackCoulmnActivity(mContext, String.valueOf(columnListBean.getColumnItemId()), 0, 0, "", AppSharePreferences.getCheckType());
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

    /* Scene */
    private void bingColumn(String code) {
        // Reuses the bind endpoint with the column code in the auth-code slot and empty device and
        // URL values.
        RetrofitManager.getInstance().createReq(HttpService.class).
                //绑定栏目
                        bindingTv("", AppSharePreferences.getCheckType(), code, "", "", 0).
                compose(TransformUtils.<BaseData<BindingDeviceAndColumnBean>>defaultSchedulers()).
                subscribe(new HttpResultSubscriber<BindingDeviceAndColumnBean>() {
                    @Override
                    public void onSuccess(BaseData<BindingDeviceAndColumnBean> data) {
                        // Checked before the status, so both the success and the 4008 handling
                        // below run only for appType 2 replies.
                        if (data.getData() == null || data.getData().getAppType() != 2) {
                            return;
                        }
                        // Same bookkeeping as the appType 2 branch of banding, but the activity is
                        // not finished here.
                        if (data.getStatusCode() == 0) {//连线成功
                            User userObj = data.getData().getUserObj();
                            List<User> bindUserList = AppSharePreferences.getBindUserList();
                            bindUserList.add(userObj);
                            AppSharePreferences.saveBindUserList(GsonUtil.toJson(bindUserList));
                            TipToast.shortTip("连线成功");
                            EventBus.getDefault().post(new TabRefreshBean(6, userObj.getUserId()));
                        } else {//连线失败
                            if (data.getStatusCode() == 4008) {
                                BindingDeviceAndColumnBean binding = data.getData();
                                // For status 4008 only a tab check is posted; other failures and
                                // network errors are ignored.
                                if (binding.getUserObj() != null)
                                    EventBus.getDefault().post(new TabCheckBean(binding.getCheckType(), binding.getUserObj().getUserId()));
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    public void finish(boolean isShowDialog) {
        // finish() only asks the system to close the activity, so setting the flag right after it
        // still takes effect before teardown.
        finish();
        mCloseMainLinkDialog = isShowDialog;
    }

    /**
     * 连线的时候，间隔发送3次请求
     */
    final void sleepHXMsg(final User userObj, final int closeType, final boolean isNewConnection) {
        // Clears the last confirmed id so a confirmation left from an earlier link cannot end this
        // wait early.
        mLinkLastUserId = "";
        // Runs on a background thread because of the sleeps. It sends the message up to three
        // times, waiting 1, 2 and then 3 seconds, for at most 6 seconds in all. After each wait it
        // checks whether newDeviceUser has reported this user's id.
        ThreadPool.getInstance().forBackgroundTasks().execute(() -> {
            EmUtils.sendEmMsg(2, userObj.getHxName());
            SystemClock.sleep(1000);
            // A match after the first wait stops the retries and finishes straight away.
            if (mLinkLastUserId.equals(userObj.getUserId())) {
                LinkSuccess(closeType, isNewConnection);
                return;
            }
            EmUtils.sendEmMsg(2, userObj.getHxName());
            SystemClock.sleep(2000);
            if (mLinkLastUserId.equals(userObj.getUserId())) {
                LinkSuccess(closeType, isNewConnection);
                return;
            }
            EmUtils.sendEmMsg(2, userObj.getHxName());
            SystemClock.sleep(3000);
            // After the third wait without a match, a sticky error event carries the user's id,
            // message name and source. The activity still finishes through LinkSuccess.
            if (!mLinkLastUserId.equals(userObj.getUserId())) {
                EventBus.getDefault().postSticky(new LinkErrorStickyBean(userObj.getUserId(), userObj.getHxName(), userObj.getFrom()));
            }
            LinkSuccess(closeType, isNewConnection);
        });
    }

    /**
     * isNewConnection is true from a status-0 group link and false from status 4008. For an
     * existing link, closeType 6 posts a tab check instead of a refresh. Called from the
     * sleepHXMsg background task, so the toast and finish run off the main thread.
     */
    private void LinkSuccess(int closeType, boolean isNewConnection) {
        if (isNewConnection) {
            TipToast.shortTip("连线成功");
            EventBus.getDefault().post(new TabRefreshBean(closeType));
        } else {
            TipToast.shortTip("已连线");
            if (closeType == 6) {
                EventBus.getDefault().post(new TabCheckBean(closeType));
            } else {
                EventBus.getDefault().post(new TabRefreshBean(closeType));
            }
        }
        finish(true);
    }

    /**
     * Delivered on the main thread; it only records the id that sleepHXMsg compares against.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newDeviceUser(LinkDeviceUserEventBusBean bindUser) {
        mLinkLastUserId = bindUser.getUserId();
    }

    @Override
    protected String getPageName() {
        // Gives the base activity no page name.
        return null;
    }

    @Override
    protected String getPageNumberName() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the guarded register in onCreate, so the activity gets no events after it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Called by banding on a failed pairing-code link, only when a non-null instance was passed.
     */
    public interface PairingCodeLinkCallBack {
        void onError();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取InputMethodManager，隐藏软键盘
        if (getCurrentFocus() != null) {
            // When a view has focus, the touch hides the soft keyboard and returns whether it was
            // hidden, so super.onTouchEvent is skipped in that case.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
