/*
 * Lets the user search topics by keyword and returns the chosen topic to the caller. It extends
 * BaseContentActivity, using the inherited dataList, cPage, swipeRefreshLayout and emptyView, and
 * supplies the views, the request in getData and the adapter. A search click resets to offset 0
 * and requests 20 results. Tapping a result returns it as the "topic" extra with RESULT_OK and
 * finishes. A touch outside the focused EditText hides the keyboard.
 */
package com.bramerix.cbn4android.activity.fu_neng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.TopicsSearchAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.TopicDetailDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.EmptyView;

public class SearchTopicActivity extends BaseContentActivity<TopicDetailDto> {
    private EditText searchEdit;
    private TextView btnSearch;
    private TopicsSearchAdapter topicsSearchAdapter;
    private ImageView searchBack;

    @Override
    protected void findViews() {
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        btnSearch = (TextView) findViewById(R.id.btnSearch);
        searchBack = (ImageView) findViewById(R.id.searchBack);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only input shows a toast and sends no request.
                if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    swipeRefreshLayout.setRefreshing(true);
                    // Resets to the first page so a new keyword does not continue the old
                    // keyword's offset.
                    cPage = 0;
                    getData(cPage);
                    hideSoftInput(SearchTopicActivity.this, v);
                } else {
                    TipToast.longTip("请输入搜索内容");
                }
            }
        });
        searchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Depends on newAdapter having already set topicsSearchAdapter; otherwise this line has no
        // adapter to call.
        topicsSearchAdapter.setOnItemClickLister(new TopicsSearchAdapter.OnItemClickLister() {
            @Override
            public void itemClickLister(View view, int position) {
                // The type check guards the cast; items of any other type are ignored and the
                // screen stays open.
                if (dataList.get(position) instanceof TopicDetailDto) {
                    Intent intent = new Intent();
                    intent.putExtra("topic", (TopicDetailDto) dataList.get(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    btnSearch.setTextColor(getResources().getColor(R.color.color_cc1042));
                } else {
                    btnSearch.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void getContentHeadData() {
        // There is no header data, so this only stops the refresh spinner.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void getData(int offset) {
        // Requests 20 items from the given offset, filtered by the check type and column id stored
        // in AppSharePreferences. With an empty box no request is made and the spinner is stopped,
        // so a refresh with no keyword leaves the list as it is.
        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            RetrofitManager.getInstance()
                    .createReq(HttpService.class)
                    .getSearchTopicList(AppSharePreferences.getCheckType(), 1, searchEdit.getText().toString().trim(), AppSharePreferences.getCurrentColumnId(), offset, 20)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new GetActivityHttpResultSubscriber());
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void getIntents() {

    }

    @Override
    protected String getPageName() {
        return "录制视频后话题搜索";
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(this);
        emptyView.setPicture(R.mipmap.ic_emt_search);
        emptyView.setFirstTxt(R.string.emt_search_first_topic_txt);
        emptyView.setSecondTxt(R.string.emt_search_second_txt);
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        topicsSearchAdapter = new TopicsSearchAdapter(this, dataList);
        return topicsSearchAdapter;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_topic_search;
    }

    @Override
    protected String getPageNumberName() {
        return "22";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Checked on each ACTION_DOWN before normal dispatch; the event is always passed on
            // afterwards.
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText counts; null or any other view returns false. Example: a box at
        // (100,200) sized 300x80 spans x 100–400 and y 200–280, so a touch at (150,250) is inside
        // and returns false. The bounds are strict, so a touch exactly on an edge counts as
        // outside and hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token, such as from a view no longer attached, is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏输入法
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
