/*
 * Runs the search screen. It fetches a list of hot search entries from the server to fill a
 * recycler and to supply rotating hints for the input field, and it shows the search history
 * stored on the device. The user can search by typed text, the current hint, a hot entry, a
 * history entry or voice; each of these saves the term through startSearchDatas and opens
 * SearchResultActivity with checkType and columnId taken from the launching intent. Voice input
 * needs the record-audio permission, which SearchActivityPermissionsDispatcher checks before it
 * calls back into needRecordAudio or one of the denial handlers.
 */
package com.bramerix.cbn4android.activity.fu_neng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.DeleteHisAdapter;
import com.bramerix.cbn4android.adapter.SearchAdapter;
import com.bramerix.cbn4android.base.BaseRVAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.HotSearchDto;
import com.bramerix.cbn4android.bean.RecomendHotSearch;
import com.bramerix.cbn4android.bean.SearchHisDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.localStatistics.RecomendName;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.SearchUtils;
import com.bramerix.cbn4android.utils.SoftKeyBoardListener;
import com.bramerix.cbn4android.view.MyManager;
import com.bramerix.cbn4android.view.SpaceItemDecoration;
import com.bramerix.cbn4android.view.VoiceSearchView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends UMBaseActivity implements View.OnClickListener {

    private ImageView searcBack;
    private EditText searchEdit;
    private VoiceSearchView searchVoiceView;
    private FrameLayout searchFram;
    private LinearLayout searchVoiceLinear;
    private TextView searchVoice;
    private TextView searchTitle;
    private TextView searchHistory;
    private TextView btnSearch;
    private RecyclerView searchRecyclerHis;
    private RecyclerViewHeader searchRecyclerHead;
    private RecyclerView searchRecyclerHot;
    /**
     * Hot entries, shared by reference with searchAdapter, so it is appended to in place and the
     * adapter notified; searchIndex points into it to choose the hint.
     */
    private List<HotSearchDto> hotTagList;
    /**
     * History terms, shared by reference with deleteHisAdapter; getShareHisData clears and refills
     * this same list rather than replacing it, so the adapter sees the new contents.
     */
    private List<String> hisLocalList;
    private SearchAdapter searchAdapter;
    private LinearLayoutManager linearLayoutManager;
    private DeleteHisAdapter deleteHisAdapter;
    /**
     * Index of the next hot entry to use as the hint. getHotTag shows entry 0 and leaves this at
     * 1, and onRestart uses it and then advances it.
     */
    private int searchIndex = 0;
    /**
     * Read from the launching intent and defaulting to 0. jumpType 1 raises the keyboard on open;
     * checkType and columnId are only forwarded to SearchResultActivity.
     */
    private int jumpType, checkType, columnId;
    private MyManager myManager;


    /**
     * The extra keys written here must match the ones getIntents reads back.
     */
    public static void jumpToSearchActivity(Context context, int jumpType, int checkType, int columnId) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("jumpType", jumpType);
        intent.putExtra("checkType", checkType);
        intent.putExtra("columnId", columnId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // findViews has to run before getHotTag, getShareHisData and initLister, because it
        // creates the lists, adapters and views that those methods use.
        getIntents();
        findViews();
        getHotTag();
        getShareHisData();
        initLister();
        if (jumpType == 1) {
            // Deferred by 400 ms through the field's message queue so that focus and the keyboard
            // are requested after onCreate has returned and the field is in a shown window.
            searchEdit.postDelayed(() -> {
                searchEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(searchEdit, 0);
                }
            }, 400);
        }
    }

    private void getIntents() {
        Intent intent = getIntent();
        // With no intent, all three fields stay 0: the keyboard is not raised and 0s are forwarded
        // to the result screen.
        if (intent == null) {
            return;
        }
        jumpType = intent.getIntExtra("jumpType", 0);
        checkType = intent.getIntExtra("checkType", 0);
        columnId = intent.getIntExtra("columnId", 0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the history so that terms saved while the user was on the result screen appear
        // when they come back.
        getShareHisData();
        // Rotates the hint. With 3 entries, searchIndex is 1 after loading, so restarts show
        // entries 1, 2, then wrap to 0. With an empty list the index is reset to 0, no hint is set
        // and it ends at 1. The text is cleared so that the new hint is visible.
        if (searchIndex >= hotTagList.size()) {
            searchIndex = 0;
        }
        if (searchIndex < hotTagList.size()) {
            searchEdit.setText("");
            searchEdit.setHint(hotTagList.get(searchIndex).getTitle());
        }
        searchIndex++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both pause and resume are forwarded to the voice view so it can suspend and restore its
        // volume handling.
        if (searchVoiceView != null) {
            searchVoiceView.onVolumPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (searchVoiceView != null) {
            searchVoiceView.onVolumResum();
        }
    }

    private void findViews() {
        hisLocalList = new ArrayList<>();
        hotTagList = new ArrayList<>();
        hotTagList.clear();
        searcBack = (ImageView) findViewById(R.id.searcBack);
        searcBack.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchVoiceView = (VoiceSearchView) findViewById(R.id.searchVoiceView);
        searchFram = (FrameLayout) findViewById(R.id.searchFram);
        searchVoiceLinear = (LinearLayout) findViewById(R.id.search_voice_linear);
        searchVoice = (TextView) findViewById(R.id.search_voice);
        searchTitle = (TextView) findViewById(R.id.searchTitle);

        searchHistory = (TextView) findViewById(R.id.searchHistory);
        btnSearch = (TextView) findViewById(R.id.btnSearch);
        searchRecyclerHis = (RecyclerView) findViewById(R.id.searchRecyclerHis);
        searchRecyclerHead = (RecyclerViewHeader) findViewById(R.id.searchRecyclerHead);
        searchRecyclerHot = (RecyclerView) findViewById(R.id.searchRecyclerHot);

        myManager = new MyManager(this);
        // Auto-measure lets the hot-entry recycler size itself to its content.
        myManager.setAutoMeasureEnabled(true);
        searchRecyclerHot.setLayoutManager(myManager);
        searchRecyclerHot.addItemDecoration(new SpaceItemDecoration(10, 15, 0, 30));
        searchAdapter = new SearchAdapter(hotTagList, SearchActivity.this);
        searchRecyclerHot.setAdapter(searchAdapter);

        linearLayoutManager = new LinearLayoutManager(SearchActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchRecyclerHis.setLayoutManager(linearLayoutManager);
        deleteHisAdapter = new DeleteHisAdapter(hisLocalList, SearchActivity.this);
        searchRecyclerHis.setAdapter(deleteHisAdapter);
        // Attaches the header view to the history list, so the header is drawn above the list's
        // items and scrolls with them.
        searchRecyclerHead.attachTo(searchRecyclerHis);

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On Enter key-down, the keyboard is hidden and the trimmed typed text is
                // searched; if that is blank, the hint is searched instead. If both are blank,
                // nothing happens.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {//搜索后，隐藏虚拟键盘
                    hideKeyboard(v.getWindowToken());
                    if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        startSearchDatas(searchEdit.getText().toString().trim());
                        SearchResultActivity.jumpToSearchResultActivity(mContext,
                                searchEdit.getText().toString().trim(), checkType, columnId);
                        EventUtils.createTypeFiveteen("1", searchEdit.getText().toString().trim());
                    } else if (!TextUtils.isEmpty(searchEdit.getHint().toString().trim())) {
                        startSearchDatas(searchEdit.getHint().toString().trim());
                        SearchResultActivity.jumpToSearchResultActivity(SearchActivity.this,
                                searchEdit.getHint().toString().trim(), checkType, columnId);
                        EventUtils.createTypeFiveteen("1", searchEdit.getHint().toString().trim());
                    }

                }
                // Returning false leaves the key event unconsumed, so the EditText's own handling
                // still runs.
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The untrimmed text is tested, so text made only of spaces still turns the button
                // blue, even though the button click then trims it and falls back to the hint.
                if (!TextUtils.isEmpty(s)) {
                    btnSearch.setTextColor(getResources().getColor(R.color.color_4A90E2));
                } else {
                    btnSearch.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing asks for the microphone permission and may start recognition; releasing
                // or cancelling stops recognition and, 200 ms later, swaps the voice view back for
                // the voice bar.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        SearchActivityPermissionsDispatcher.needRecordAudioWithPermissionCheck(SearchActivity.this);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        delayGoneTask();
                        searchVoiceView.stopSpecch();
                        break;

                }
                // Returning true claims the gesture. Without it the view would not receive the
                // later ACTION_UP or ACTION_CANCEL events that stop recognition.
                return true;
            }
        });
        searchVoiceView.setOnAlphaChangeListener(new VoiceSearchView.onAlphaChangedListener() {
            @Override
            public void onFinishAction() {
                searchVoiceView.setVisibility(View.GONE);
                searchVoiceView.stopSpecch();
            }

            @Override
            public void clickVsResult(final String keyword) {
                // Waits 300 ms on an io thread, then on the main thread hides the voice view and
                // runs the search. Voice searches are reported with type "2", and others with "1".
                // If the sleep is interrupted, onCompleted is never called and no search starts.
                Observable.create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        try {
                            Thread.sleep(300);
                            subscriber.onCompleted();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Void>() {
                            @Override
                            public void onCompleted() {
                                searchVoiceView.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(keyword)) {
                                    startSearchDatas(keyword);
                                    EventUtils.createTypeFiveteen("2", keyword);
                                    SearchResultActivity.jumpToSearchResultActivity(SearchActivity.this,
                                            keyword, checkType, columnId);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Void aVoid) {

                            }
                        });
            }

            @Override
            public void onTranslationYChanged(float y) {

            }
        });
        /**
         * 监听键盘的显示/隐藏
         */
        SoftKeyBoardListener.setListener(SearchActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The voice bar is shown only while the keyboard is up. Hiding the keyboard also
                // hides the voice view and stops any recognition in progress.
                if (searchVoiceLinear.getVisibility() == View.GONE) {
                    searchVoiceLinear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (searchVoiceLinear.getVisibility() == View.VISIBLE) {
                    searchVoiceLinear.setVisibility(View.GONE);
                    searchVoiceView.setVisibility(View.GONE);
                    searchVoiceView.stopSpecch();
                }
            }
        });
    }

    @Override
    protected void hideInputKeyBoard() {
        // Uses searchEdit's window token to dismiss the keyboard.
        hideSoftInput(SearchActivity.this, searchEdit);
    }

    /**
     * Same delay pattern as the voice result: sleep on io, then update the views on the main
     * thread. An interrupted sleep leaves the voice view showing.
     */
    private void delayGoneTask() {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    Thread.sleep(200);
                    subscriber.onCompleted();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        searchVoiceView.setVisibility(View.GONE);
                        searchVoiceLinear.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    private void getHotTag() {
        // Called once from onCreate. On success the entries are appended, not replaced. Errors are
        // ignored, which leaves the list empty and the hint unset, so the button and Enter fall
        // back to typed text only.
        RetrofitManager.getInstance().createReq(HttpService.class).
                getRecomendHotSearchList(0, 1, "ugc-search", 1)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RecomendHotSearch>() {
                    @Override
                    public void onSuccess(BaseData<RecomendHotSearch> data) {
                        if (!TextUtils.isEmpty(data.getData().getTitle())) {
                            searchTitle.setText(data.getData().getTitle());
                        }
                        // The section title is hidden when no entries arrive, but it keeps any
                        // text set above.
                        if (data.getData().getData().size() == 0) {
                            searchTitle.setVisibility(View.GONE);
                        }
                        hotTagList.addAll(data.getData().getData());
                        if (hotTagList.size() > 0) {
                            // The first entry becomes the hint, and searchIndex moves to 1 so the
                            // next onRestart shows the second entry.
                            searchEdit.setHint(hotTagList.get(0).getTitle());
                            searchIndex++;
                        }
                        searchAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onHttpError(Throwable t) {

                    }
                });
    }

    private void initLister() {
        searchAdapter.setOnClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The entry's title is what is saved and searched, in both branches below; its
                // keywords are used only in the analytics event.
                startSearchDatas(hotTagList.get(position).getTitle());
                hideSoftInput(SearchActivity.this, view);
                EventUtils.createTypeTen(hotTagList.get(position).getRecommendId(), RecomendName.SEARCH_HOT_KEYWORDS);
                EventUtils.createTypeFiveteen("1", hotTagList.get(position).getKeywords());
                if (!TextUtils.isEmpty(hotTagList.get(position).getKeywords())) {
                    SearchResultActivity.jumpToSearchResultActivity(SearchActivity.this,
                            hotTagList.get(position).getTitle(), checkType, columnId);
                } else {
                    SearchResultActivity.jumpToSearchResultActivity(SearchActivity.this,
                            hotTagList.get(position).getTitle(), checkType, columnId);
                }


            }
        });
        deleteHisAdapter.setOnClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Searching from history saves the term again through SearchUtils, then opens the
                // results.
                startSearchDatas(hisLocalList.get(position));
                hideSoftInput(SearchActivity.this, view);
                EventUtils.createTypeFiveteen("1", hisLocalList.get(position));
                SearchResultActivity.jumpToSearchResultActivity(SearchActivity.this, hisLocalList.get(position), checkType, columnId);
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same order as the Enter key: trimmed text first, then the hint, and only
                // when both are blank a toast asking for input.
                if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    startSearchDatas(searchEdit.getText().toString().trim());
                    SearchResultActivity.jumpToSearchResultActivity(SearchActivity.this,
                            searchEdit.getText().toString().trim(), checkType, columnId);
                    EventUtils.createTypeFiveteen("1", searchEdit.getText().toString().trim());
                } else if (!TextUtils.isEmpty(searchEdit.getHint().toString().trim())) {
                    startSearchDatas(searchEdit.getHint().toString().trim());
                    SearchResultActivity.jumpToSearchResultActivity(SearchActivity.this,
                            searchEdit.getHint().toString().trim(), checkType, columnId);
                    EventUtils.createTypeFiveteen("1", searchEdit.getHint().toString().trim());
                } else {
                    TipToast.longTip("请输入搜索内容");
                }
            }
        });
    }


    //保存搜索记录
    private void startSearchDatas(String item) {
        // Blank terms are never stored; storage and any de-duplication are left to
        // SearchUtils.saveSearchData.
        if (!TextUtils.isEmpty(item)) {
            SearchUtils.saveSearchData(item);
        }
    }

    private void getShareHisData() {
        SearchHisDto hisDto = AppSharePreferences.getSearchHisDto();
        // If nothing is stored, or the stored object has no list, the list and header are left
        // exactly as they were.
        if (hisDto != null && hisDto.getHisSearch() != null) {
            List<String> list = hisDto.getHisSearch();
            hisLocalList.clear();
            hisLocalList.addAll(list);
            if (hisLocalList.size() == 0) {
                searchHistory.setVisibility(View.GONE);
            } else {
                searchHistory.setVisibility(View.VISIBLE);
                // The header is shown only when there is at least one term.
                searchHistory.setText("搜索历史");
            }

            deleteHisAdapter.notifyDataSetChanged();
            // The listener is set again on every reload. When the adapter reports it has no data
            // left, the header text is cleared, but the header stays visible.
            deleteHisAdapter.setNoDataInterfaceLister(new DeleteHisAdapter.NoDataInterfaceLister() {
                @Override
                public void noNoDate() {
                    searchHistory.setText("");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener.
        switch (v.getId()) {
            case R.id.searcBack:
                this.finish();
                break;
        }
    }

    public static void hideSoftInput(Context mContext, View view) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard to be hidden regardless of how it was shown; the view
        // supplies the window token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    //隐藏虚拟键盘
    private void hideKeyboard(IBinder spaceToken) {
        // A null token, for example from a detached view, skips the call. HIDE_NOT_ALWAYS leaves a
        // keyboard that was shown with SHOW_FORCED open.
        if (spaceToken != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(spaceToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared video player whenever this screen stops being visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchVoiceView != null) {
            searchVoiceView.onVolumDestory();
        }
    }

    @Override
    protected String getCurrentPageName() {
        currentPageName =  EventPageName.SEARCH;
        return currentPageName;
    }

    @Override
    public void onBackPressed() {
        // The video player manager gets the back press first; if it handles it, the activity does
        // not close.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Reached only after the permission is granted. The visibility check keeps a second press from
     * restarting recognition that is already running.
     */
    void needRecordAudio() {
        searchVoiceLinear.setVisibility(View.GONE);
        if (searchVoiceView.getVisibility() == View.GONE) {
            searchVoiceView.setVisibility(View.VISIBLE);
            searchVoiceView.startSpecch();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // The dispatcher matches the request code and routes to needRecordAudio,
        // onNeverRecordAudio or onPermissRecordAudio.
        SearchActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    void onShowRecordAudio(PermissionRequest request) {
        // The dialog receives the request so it can call proceed or cancel on it.
        DialogUtils.permissionOnShowRationaleDialog(this, "麦克风", request);
    }

    void onPermissRecordAudio() {
        // Shown after a denial while the system would still show a rationale, or when the
        // rationale is cancelled.
        TipToast.tip("拒绝麦克风权限将会影响程序功能使用");
    }

    void onNeverRecordAudio() {
        // Shown when the permission is denied and the system no longer offers a rationale.
        DialogUtils.permissionDialog(this, "麦克风");
    }

    @Override
    protected String getPageName() {
        return "搜索界面";
    }

    @Override
    protected String getPageNumberName() {
        return "11";
    }

}
