/*
 * Shows results for one search term in four tabbed fragments and lets the user search again
 * without leaving the screen. onCreate reads the term and display title from the intent, builds
 * one BaseContentFragment per tab with that term, binds them to a ViewPager and tab indicator,
 * then fills the input box. A new search made here does not restart the screen: the term is saved
 * to history and posted on RxBus as a UserDataDto. Other screens open it through
 * jumpToSearchResultActivity, whose extra keys must match those read in getIntents.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.base.UMFragmentBaseActivity;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.utils.RxBus;
import com.bramerix.cbn4android.utils.SearchUtils;
import com.bramerix.cbn4android.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends UMFragmentBaseActivity {

    private EditText resultEdit;
    private TextView resultSearch;
    private ImageView searcResultBack;
    private TabPageIndicator searchTablayout;
    private ViewPager resultViewPager;
    private List<String> tabTitles;
    //跳转页面传过来的想要查询的数据
    private String searchWord;
    //根据服务器推荐热词
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Must run before the fragments are built, since each receives searchWord; a missing extra
        // leaves it null.
        getIntents();
        initViews();
        List<Fragment> fragments = new ArrayList<>();
        // Fragments are added in the same order as tabTitles, so position 0 pairs with the first
        // title and so on.
        fragments.add(BaseContentFragment.newInstance(14,searchWord,this));
        fragments.add(BaseContentFragment.newInstance(15,searchWord,this));
        fragments.add(BaseContentFragment.newInstance(16,searchWord,this));
        fragments.add(BaseContentFragment.newInstance(17,searchWord,this));
        resultViewPager.setAdapter(new TabFragmentAdapter(fragments, tabTitles, getSupportFragmentManager()));
        searchTablayout.setViewPager(resultViewPager);
        setTabPagerIndicator();
        initLister();
        // The box is filled after initLister, so the TextWatcher fires and colours the search
        // button. A non-empty title wins; with an empty title and searchWord X the box shows X,
        // and the cursor is moved to the end.
        if(!TextUtils.isEmpty(title)){
            resultEdit.setText(title);
            resultEdit.setSelection(resultEdit.getText().toString().length());
        }else {
            resultEdit.setText(searchWord);
            resultEdit.setSelection(resultEdit.getText().toString().length());
        }

    }

    private void getIntents() {
        // Without an intent both fields stay null, as they also do for absent extras.
        if(getIntent()==null){
            return;
        }
        searchWord = getIntent().getStringExtra("searchWord");
        title = getIntent().getStringExtra("title");
    }

    private void initLister() {
        // Hides the keyboard on entry using the input box's window token.
        hideSoftInput(this,resultEdit);
        searcResultBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resultSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultActivity.hideSoftInput(SearchResultActivity.this,resultSearch);
                // A blank box does nothing; otherwise the trimmed term is saved to history and
                // then broadcast.
                if(!TextUtils.isEmpty(resultEdit.getText().toString().trim())){
                    SearchUtils.saveSearchData(resultEdit.getText().toString().trim());
                    // Results refresh through RxBus instead of a new activity, so only RxBus
                    // subscribers to UserDataDto react; the numeric fields are fixed values and
                    // the tabs are not rebuilt.
                    RxBus.getInstance().post(new UserDataDto(2,resultEdit.getText().toString().trim(),0));
                }

            }
        });
        resultEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down hides the keyboard and then does the same save and broadcast
                // as the search button; returning false leaves the event to the EditText.
                if (keyCode==KeyEvent.KEYCODE_ENTER && event.getAction()== KeyEvent.ACTION_DOWN){
                    InputMethodManager manager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    if(!TextUtils.isEmpty(resultEdit.getText().toString().trim())){
                        SearchUtils.saveSearchData(resultEdit.getText().toString().trim());
                        RxBus.getInstance().post(new UserDataDto(2,resultEdit.getText().toString().trim(),0));
                    }
                }
                return false;
            }
        });
        resultEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same colouring rule as the search screen: blue with any text, grey when empty.
                if (!TextUtils.isEmpty(s)) {
                    resultSearch.setTextColor(getResources().getColor(R.color.color_4A90E2));
                }else {
                    resultSearch.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initViews() {
        tabTitles = new ArrayList<>();
        tabTitles.add("视频");
        tabTitles.add("用户");
        tabTitles.add("话题");
        tabTitles.add("节目");
        searcResultBack = (ImageView) this.findViewById(R.id.searcResultBack);
        resultEdit = (EditText) this.findViewById(R.id.resultEdit);
        resultSearch = (TextView) this.findViewById(R.id.resultSearch);
        searchTablayout = (TabPageIndicator) this.findViewById(R.id.searchTablayout);
        resultViewPager = (ViewPager) this.findViewById(R.id.resultViewPager);
        // With four pages, a limit of 4 keeps every other page in range, so all four fragments are
        // created up front and none is destroyed when switching tabs.
        resultViewPager.setOffscreenPageLimit(4);
    }
    /**
     * 设置自定义的TabPagerIndicator
     */
    private void setTabPagerIndicator() {
        // The divider colour has zero alpha, so dividers are invisible; text size is converted
        // from 18 dp to pixels while indicator height is passed as a raw 8.
        searchTablayout.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        searchTablayout.setDividerColor(Color.parseColor("#00ffffff"));
        searchTablayout.setIndicatorColor(Color.parseColor("#CC1042"));
        searchTablayout.setIndicatorHeight(8);
        searchTablayout.setTextColorSelected(Color.parseColor("#333333"));
        searchTablayout.setTextColor(Color.parseColor("#999999"));
        searchTablayout.setTextSize(DpPxUtil.dip2px(this, 18));


    }
    /**
     * Pager adapter over the lists it is given; getCount follows titles, so fragments needs an
     * entry for every title or getItem fails on the missing index.
     */
    class TabFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        /**
         * 通过这个构造函数传递两个集合进来
         */
        public TabFragmentAdapter(List<Fragment> fragments, List<String> titles, FragmentManager fm) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }

    /**
     * Opens this screen with the term to search and the text to show in the box, under the keys
     * searchWord and title that getIntents reads back; an empty title makes the box show
     * searchWord.
     */
    public static void jumpToSearchResultActivity(Context context, String searchWord,String title){
        Intent intent = new Intent(context,SearchResultActivity.class);
        intent.putExtra("searchWord",searchWord);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }
    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(Context mContext,View mView) {
        // Same keyboard hiding as SearchActivity.hideSoftInput, with no flags and the token from
        // the given view.
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }
}
