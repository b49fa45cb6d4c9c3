/*
 * Shows search results for a query passed in the launching Intent, as two content fragments on
 * tabs in a ViewPager. New queries from the edit box, the search button, the Enter key or the
 * voice view are not used to rebuild the fragments; they are posted on the default EventBus as a
 * UserDataDto. Typed queries are also saved through SearchUtils and logged through EventUtils
 * before posting. Pressing the voice button goes through
 * SearchResultActivityPermissionsDispatcher, which checks the record-audio permission before
 * onNeedsPerResult shows the voice view. A KeyboardLayout callback shows the voice bar while the
 * soft keyboard is up and hides it, stopping speech, when the keyboard goes away.
 */
package com.bramerix.cbn4android.activity.fu_neng;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.FragmentViewPagerAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.base.UMFragmentBaseActivity;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.SearchUtils;
import com.bramerix.cbn4android.view.KeyboardLayout;
import com.bramerix.cbn4android.view.TabPageIndicator;
import com.bramerix.cbn4android.view.VoiceSearchView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchResultActivity extends UMFragmentBaseActivity {


    private EditText resultEdit;
    private TextView resultSearch;
    private TabPageIndicator searchTablayout;
    private ViewPager resultViewPager;
    private ImageView searcResultBack;
    /**
     * Query from the launching Intent; stays null when there is no Intent or no "title" extra.
     */
    private String title;
    private List<String> tabTitles;
    private KeyboardLayout parent;
    /**
     * Passed unchanged to both content fragments; each is 0 when its extra is missing.
     */
    private int checkType, columnId;
    private LinearLayout searchVoiceLinear;
    private TextView searchVoice;
    private VoiceSearchView searchVoiceView;

    @Override
    protected String getCurrentPageName() {
        // Also assigns the inherited currentPageName field, so the field and the return value
        // always match.
        return currentPageName = EventPageName.SEARCH_RESULT_CHANNEL + "content";
    }

    @Override
    protected void hideInputKeyBoard() {
        SearchResultActivity.hideSoftInput(SearchResultActivity.this, resultEdit);
    }

    /**
     * The three extra keys set here must match the ones getIntents reads.
     */
    public static void jumpToSearchResultActivity(Context context, String title, int checkType, int columnId) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("checkType", checkType);
        intent.putExtra("columnId", columnId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // getIntents must run before the fragments are built, because they receive title,
        // checkType and columnId. initViews must also run first, since it finds the pager and
        // fills tabTitles.
        getIntents();
        initViews();
        List<Fragment> data = new ArrayList<>();
        // Both fragments get the same query and filters and differ only in their first int and
        // label. Their order must match tabTitles, because the adapter pairs pages and titles by
        // position.
        data.add(BaseContentFragment.newInstance(5, title, "视频", checkType, columnId));
        data.add(BaseContentFragment.newInstance(6, title, "节目", checkType, columnId));
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), data, tabTitles);
        resultViewPager.setAdapter(adapter);
        searchTablayout.setViewPager(resultViewPager);
        setTabPagerIndicator();
        // Prefills the box with the incoming query and puts the cursor after its last character,
        // e.g. "news" gives selection index 4.
        if (!TextUtils.isEmpty(title)) {
            resultEdit.setText(title);
            resultEdit.setSelection(resultEdit.getText().toString().length());
        }
        // Removes focus from the box on entry; initLister then also hides the soft keyboard.
        resultEdit.clearFocus();
        initLister();

    }

    private void getIntents() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        title = intent.getStringExtra("title");
        checkType = intent.getIntExtra("checkType", 0);
        columnId = intent.getIntExtra("columnId", 0);
    }

    private void initLister() {
        hideSoftInput(SearchResultActivity.this, resultEdit);
        searcResultBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The trimmed text is read again at each step. Empty or whitespace-only input does
        // nothing, while "  cats " is saved, logged and posted as "cats".
        resultSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any view in this window can supply the window token, so the button's token hides
                // the keyboard opened for the edit box.
                SearchResultActivity.hideSoftInput(SearchResultActivity.this, resultSearch);
                if (!TextUtils.isEmpty(resultEdit.getText().toString().trim())) {
                    SearchUtils.saveSearchData(resultEdit.getText().toString().trim());
                    EventUtils.createTypeFiveteen("1", resultEdit.getText().toString().trim());
                    EventBus.getDefault().post(new UserDataDto(2, resultEdit.getText().toString().trim(), 0));
                }
            }
        });
        resultEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of Enter, so the matching key-up does not search a
                // second time. Both branches return false, so the key still gets its default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!TextUtils.isEmpty(resultEdit.getText().toString().trim())) {
                        SearchUtils.saveSearchData(resultEdit.getText().toString().trim());
                        EventUtils.createTypeFiveteen("1", resultEdit.getText().toString().trim());
                        EventBus.getDefault().post(new UserDataDto(2, resultEdit.getText().toString().trim(), 0));
                    }
                    return false;
                }
                return false;
            }
        });

        resultEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {

            }

            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any text, including spaces only, marks the button as active, even though the
                // search handlers ignore whitespace-only text.
                if (!TextUtils.isEmpty(s)) {
                    resultSearch.setTextColor(getResources().getColor(R.color.color_4A90E2));
                } else {
                    resultSearch.setTextColor(getResources().getColor(R.color.color_999999));
                }

            }
        });
        searchVoiceView.setOnAlphaChangeListener(new VoiceSearchView.onAlphaChangedListener() {
            @Override
            public void onTranslationYChanged(float translationY) {
            }

            // Called when the voice view finishes on its own; it hides the view and stops
            // recognition.
            @Override
            public void onFinishAction() {
                searchVoiceView.setVisibility(View.GONE);
                searchVoiceView.stopSpecch();
            }

            @Override
            public void clickVsResult(final String result) {
                // Waits 300 ms on an io thread and then completes on the main thread. There the
                // voice view is hidden, and a non-empty result replaces the box text and is
                // posted. Unlike typed queries, a spoken result is not saved to history or logged.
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
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        searchVoiceView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(result)) {
                            hideSoftInput(SearchResultActivity.this, resultEdit);
                            resultEdit.setText(result);
                            resultEdit.setSelection(resultEdit.getText().toString().length());
                            EventBus.getDefault().post(new UserDataDto(2, result, 0));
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
        });
        // Press starts voice input through the permission check. Release or cancel stops speech
        // and, after delayTask's 100 ms, brings the bar back. Returning true for every action
        // makes the view keep getting the events that follow ACTION_DOWN, so ACTION_UP and
        // ACTION_CANCEL reach this listener.
        searchVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        SearchResultActivityPermissionsDispatcher.onNeedsPerResultWithPermissionCheck(SearchResultActivity.this);
                        break;
                    case MotionEvent.ACTION_UP:
                        searchVoiceView.stopSpecch();
                        delayTask();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        searchVoiceView.stopSpecch();
                        delayTask();
                        break;
                }
                return true;
            }
        });
        parent.setOnkbdStateListener(new KeyboardLayout.onKeyboaddsChangeListener() {

            @Override
            public void onKeyBoardStateChange(int state) {
                // States other than the two below are ignored.
                switch (state) {
                    // keyboard shown
                    case -3:
                        if (searchVoiceLinear.getVisibility() == View.GONE) {
                            searchVoiceLinear.setVisibility(View.VISIBLE);
                        }
                        break;
                    // keyboard hidden
                    case -2:
                        if (searchVoiceLinear.getVisibility() == View.VISIBLE) {
                            searchVoiceLinear.setVisibility(View.GONE);
                            // Hiding the bar also closes the voice view and stops speech, so
                            // recognition does not go on with no visible control.
                            searchVoiceView.setVisibility(View.GONE);
                            searchVoiceView.stopSpecch();

                        }

                        break;


                }
            }
        });
    }

    /**
     * Reverses onNeedsPerResult after a 100 ms wait: on the main thread it hides the voice view
     * and shows the voice bar again.
     */
    private void delayTask() {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    Thread.sleep(100);
                    subscriber.onCompleted();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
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

    private void initViews() {
        // Title order must match the fragment order in onCreate.
        tabTitles = new ArrayList<>();
        tabTitles.add("视频");
        tabTitles.add("节目");
        searcResultBack = (ImageView) findViewById(R.id.searc_result_back);
        resultEdit = (EditText) findViewById(R.id.result_edit);
        resultSearch = (TextView) findViewById(R.id.result_search);
        searchTablayout = (TabPageIndicator) findViewById(R.id.searchTablayout);
        resultViewPager = (ViewPager) findViewById(R.id.resultViewPager);
        // With only two pages, neither fragment is destroyed when the other tab is shown.
        resultViewPager.setOffscreenPageLimit(2);
        parent = (KeyboardLayout) findViewById(R.id.search_parent);
        searchVoiceLinear = (LinearLayout) findViewById(R.id.search_voice_linear);
        searchVoice = (TextView) findViewById(R.id.search_voice);
        searchVoiceView = (VoiceSearchView) findViewById(R.id.searchVoiceView);

    }

    /**
     * Runs once the record-audio permission is held, either at once or after it is granted. The
     * visibility check means a second press while the voice view is showing does not restart
     * speech.
     */
    void onNeedsPerResult() {
        searchVoiceLinear.setVisibility(View.GONE);
        if(searchVoiceView.getVisibility()==View.GONE){
            searchVoiceView.setVisibility(View.VISIBLE);
            searchVoiceView.startSpecch();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result must be forwarded so the dispatcher can call onNeedsPerResult, onNeverResult
        // or onPermissResult.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        SearchResultActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The PermissionRequest's proceed or cancel decides what follows the rationale dialog.
     */
    void onShowResult(final PermissionRequest request) {
        DialogUtils.permissionOnShowRationaleDialog(SearchResultActivity.this, "麦克风", request);
    }

    /**
     * Shown after a denial the system can still ask about again, or when the rationale is
     * cancelled.
     */
    void onPermissResult() {
        TipToast.tip("拒绝麦克风权限将会影响程序功能使用");
    }

    /**
     * Shown after a denial where the system no longer offers a rationale, so the dialog is the
     * only way forward.
     */
    void onNeverResult() {
        DialogUtils.permissionDialog(SearchResultActivity.this, "麦克风");
    }

    private void setTabPagerIndicator() {
        searchTablayout.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        searchTablayout.setDividerColor(Color.parseColor("#12121D"));
        searchTablayout.setIndicatorColor(Color.parseColor("#CC1042"));
        searchTablayout.setIndicatorHeight(8);
        searchTablayout.setTextColorSelected(Color.parseColor("#EDEDED"));
        searchTablayout.setTextColor(Color.parseColor("#9296A8"));
        // The text size is DpPxUtil.dip2px of 18, not a raw 18.
        searchTablayout.setTextSize(DpPxUtil.dip2px(this, 18));
    }

    /**
     * The flag 0 hides the keyboard however it was opened; the view only supplies its window
     * token.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
