/*
 * Shows a search screen with an input box, a list of hot search tags fetched from the server, and
 * a list of search history read from local storage. onCreate wires the views and adapters, starts
 * the hot-tag request and loads history; onRestart reloads history so terms saved while on the
 * results screen appear on return. Every search path (Enter key, search button, hot tag tap,
 * history tap) records the term through startSearchDatas and then opens SearchResultActivity. The
 * adapters hold hotTagList and hisLocalList, so both lists are changed in place and followed by
 * notifyDataSetChanged rather than replaced.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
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
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.localStatistics.RecomendName;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.SearchUtils;
import com.bramerix.cbn4android.view.MyManager;
import com.bramerix.cbn4android.view.SpaceItemDecoration;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends UMBaseActivity implements View.OnClickListener {
    private EditText searchEdit;
    private FrameLayout searchFram;
    private RecyclerViewHeader searchRecyclerHead;
    private RecyclerView searchRecyclerHot;
    private ImageView searcBack;
    private RecyclerView searchRecyclerHis;
    private TextView searchTitle;
    private TextView searchHistory;
    private TextView btnSearch;
    /**
     * Same list instance given to searchAdapter; filled by getHotTag and indexed by adapter
     * position in the hot-tag click listener.
     */
    private List<HotSearchDto> hotTagList;
    private MyManager myManager;
    //本地搜索历史集合
    private List<String> hisLocalList;
    private SearchAdapter searchAdapter;
    private DeleteHisAdapter deleteHisAdapter;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // findViews must come first: getHotTag and getShareHisData write into the lists and
        // adapters it creates, and initLister attaches listeners to those adapters.
        findViews();
        getHotTag();
        getShareHisData();
        initLister();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //重新进入该页面重新获取搜索历史显示
        getShareHisData();
    }

    private void findViews() {
        // Both lists are created here and handed to the adapters below, so later code must keep
        // these same instances.
        hisLocalList = new ArrayList<>();
        hotTagList = new ArrayList<>();
        hotTagList.clear();
        searcBack = (ImageView) findViewById(R.id.searcBack);
        searcBack.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchFram = (FrameLayout) findViewById(R.id.searchFram);
        searchTitle = (TextView) findViewById(R.id.searchTitle);
        searchHistory = (TextView) findViewById(R.id.searchHistory);
        btnSearch = (TextView) findViewById(R.id.btnSearch);
        searchRecyclerHis = (RecyclerView) findViewById(R.id.searchRecyclerHis);
        searchRecyclerHead = (RecyclerViewHeader) findViewById(R.id.searchRecyclerHead);
        searchRecyclerHot = (RecyclerView) findViewById(R.id.searchRecyclerHot);
        myManager = new MyManager(this);
        myManager.setAutoMeasureEnabled(true);
        searchRecyclerHot.setLayoutManager(myManager);
        searchRecyclerHot.addItemDecoration(new SpaceItemDecoration(10,15,0,30));
        searchAdapter = new SearchAdapter(hotTagList,this);
        searchRecyclerHot.setAdapter(searchAdapter);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchRecyclerHis.setLayoutManager(linearLayoutManager);
        deleteHisAdapter = new DeleteHisAdapter(hisLocalList,this);
        searchRecyclerHis.setAdapter(deleteHisAdapter);
        //将头部header跟historyRecyclerView连接起来，使得header跟随历史recyclerview滚动
        searchRecyclerHead.attachTo(searchRecyclerHis);
        //搜索输入框监听搜索输入按钮
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter is handled, so the matching key-up does not start
                // a second search.
                if (keyCode==KeyEvent.KEYCODE_ENTER && event.getAction()== KeyEvent.ACTION_DOWN){
                    InputMethodManager manager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    // The trimmed text is used both as the history entry and as the results
                    // screen's search word and title; a blank or whitespace-only box only closes
                    // the keyboard.
                    if(!TextUtils.isEmpty(searchEdit.getText().toString().trim())){
                        startSearchDatas(searchEdit.getText().toString().trim());
                        SearchResultActivity.jumpToSearchResultActivity(SearchActivity.this, searchEdit.getText().toString().trim(),searchEdit.getText().toString().trim());
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default Enter handling.
                return false;
            }
        });
        //搜索输入框监听输入内容
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is blue while the box holds any text and grey when empty; the
                // untrimmed text is tested, so spaces alone still make it blue.
                if (!TextUtils.isEmpty(s)) {
                    btnSearch.setTextColor(getResources().getColor(R.color.color_4A90E2));
                }else {
                    btnSearch.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
//获取热门标签
    private void getHotTag() {
        // Sent once per onCreate with fixed arguments; a failure reaches the empty onHttpError,
        // leaving the hot list empty and the heading unchanged.
        RetrofitManager.getInstance().createReq(HttpService.class).getRecomendHotSearchList(0, 1, "ugc-search",1).compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<RecomendHotSearch>() {

            @Override
            public void onSuccess(BaseData<RecomendHotSearch> result) {
                // The server title replaces the heading only when non-empty; otherwise the
                // layout's own text stays.
                if (!TextUtils.isEmpty(result.getData().getTitle())) {
                    searchTitle.setText(result.getData().getTitle());
                }
                // An empty tag list hides the heading, but the append and refresh below still run.
                if(result.getData().getData().size()==0){
                    searchTitle.setVisibility(View.GONE);
                }
                // addAll appends, which relies on hotTagList being empty here since getHotTag runs
                // only from onCreate.
                hotTagList.addAll(result.getData().getData());
                searchAdapter.notifyDataSetChanged();

            }

            @Override
            public void onHttpError(Throwable e) {

            }
        });
    }

    private void initLister() {
        // 热门搜索点击监听
        searchAdapter.setOnClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The tag's title is what goes into history, even when the tag has keywords.
                startSearchDatas(hotTagList.get(pos).getTitle());
                SearchActivity.hideSoftInput(SearchActivity.this,view);
                //点击热搜事件统计
                EventUtils.createTypeTen(hotTagList.get(pos).getRecommendId(), RecomendName.SEARCH_HOT_KEYWORDS);
                // With keywords, results search the keywords but show the title in the box, e.g.
                // title A with keywords B searches B and shows A; without keywords the title is
                // searched and an empty title is passed, so SearchResultActivity shows the search
                // word.
                if(!TextUtils.isEmpty(hotTagList.get(pos).getKeywords())){
                    SearchResultActivity.jumpToSearchResultActivity(SearchActivity.this,hotTagList.get(pos).getKeywords(),hotTagList.get(pos).getTitle());
                }else {
                    SearchResultActivity.jumpToSearchResultActivity(SearchActivity.this,hotTagList.get(pos).getTitle(),"");
                }

            }
        });
        //搜索历史点击监听
        deleteHisAdapter.setOnClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Tapping a history entry saves it again through startSearchDatas before reopening
                // results with the entry as both search word and title.
                startSearchDatas(hisLocalList.get(pos));
                SearchActivity.hideSoftInput(SearchActivity.this,view);
                SearchResultActivity.jumpToSearchResultActivity(SearchActivity.this,hisLocalList.get(pos),hisLocalList.get(pos));
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same trimmed-text rule as the Enter key, except an empty box shows a toast
                // asking for input.
                if(!TextUtils.isEmpty(searchEdit.getText().toString().trim())){
                    startSearchDatas(searchEdit.getText().toString().trim());
                    SearchResultActivity.jumpToSearchResultActivity(SearchActivity.this, searchEdit.getText().toString().trim(),searchEdit.getText().toString().trim());
                }else {
                    TipToast.longTip("请输入搜索内容");
                }

            }
        });

    }

    /**
     * 保存搜索记录到本地
     */
    private void startSearchDatas(String trim) {
        // Null or empty terms return early, so they never reach SearchUtils.saveSearchData.
        if (TextUtils.isEmpty(trim)) {
        return;
        }
        SearchUtils.saveSearchData(trim);
    }
    //获取上次搜索历史保存在本地的集合
    private void getShareHisData() {
        // When nothing is stored or the stored list is null, hisLocalList and the header are left
        // exactly as they were.
        SearchHisDto hisDto = AppSharePreferences.getSearchHisDto();
        if(hisDto!=null && hisDto.getHisSearch()!=null){
            List<String> hisSearch = hisDto.getHisSearch();
            // Clearing before addAll makes repeat calls from onRestart replace entries instead of
            // duplicating them, while keeping the list instance the adapter holds.
            hisLocalList.clear();
            hisLocalList.addAll(hisSearch);
            // The header is hidden for an empty history and shown with its label otherwise.
            if(hisLocalList.size()==0){
                searchHistory.setVisibility(View.GONE);
            }else {
                searchHistory.setVisibility(View.VISIBLE);
                searchHistory.setText("搜索历史");
            }
            deleteHisAdapter.notifyDataSetChanged();
            // Set again on every call; when the adapter reports it has no items left, the header
            // text is blanked but the view stays visible.
            deleteHisAdapter.setNoDataInterfaceLister(new DeleteHisAdapter.NoDataInterfaceLister() {
                @Override
                public void noNoDate() {
                   searchHistory.setText("");
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener; tapping it closes the screen.
        switch (view.getId()) {
            case R.id.searcBack:
                finish();
                break;
        }

    }
    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(Context mContext,View mView) {
        // Uses the given view's window token and passes no flags, unlike the HIDE_NOT_ALWAYS used
        // elsewhere in this class.
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    /**
     * 按下时若触摸点在输入框之外则隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial finger-down is checked, so moves and lifts do not retrigger it; the
        // event always continues to super, so normal touch handling is unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();

            if (isShouldHideKeyboard(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据触摸位置与view所在的位置，判断用户点击的是否是EditText<br>
     *
     * @param v 视图
     * @param event 事件
     * @return 焦点是EditText且触摸点在其之外时返回true<br>
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // No focus or a focused view that is not an EditText returns false, leaving the keyboard
        // alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {
                    0, 0
            };
            v.getLocationInWindow(l);

            // Builds the focused view's rectangle in window coordinates, e.g. left 40, top 100,
            // width 600, height 80 gives x 40 to 640 and y 100 to 180; a touch at (300,150) is
            // inside, at (300,400) outside.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // Comparisons are strict, so a touch exactly on an edge counts as outside and hides
            // the keyboard.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {

        // A null token is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the video player held by the NiceVideoPlayerManager singleton each time this
        // screen stops.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The player manager gets Back first; only when it returns false does the screen handle
        // Back and close.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
    /**
     * Page name and page number strings this screen supplies to its UMBaseActivity base class.
     */
    @Override
    protected String getPageName() {
        return "搜索界面";
    }
    @Override
    protected String getPageNumberName() {
        return "11";
    }
}
