/*
 * Fetches the full user list from getAllColumnList when the view is built and again on each
 * search-button press, then filters it locally by nickname on every text change. mAllColumnData
 * holds the latest fetched list. mSearchColumn holds the filtered subset that the adapter shows,
 * and tapping an item passes that User to LinksActivity.searchBanding. The keyboard is hidden on a
 * background tap, an item tap, a search press, onPause and loss of visibility.
 */
package com.bramerix.cbn4android.fragment.links;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LinksActivity;
import com.bramerix.cbn4android.adapter.SearchLinkAdapter;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.ArrayList;
import java.util.List;

public class SearchLinkFragment extends UMBaseFragment {

    private EditText mSearchEditText;
    private ArrayList<User> mAllColumnData = new ArrayList<>();
    /**
     * The adapter was given this exact list, so it is cleared and refilled in place, never
     * reassigned.
     */
    private ArrayList<User> mSearchColumn = new ArrayList<>();
    private SearchLinkAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_link;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageNumberName() {
        return null;
    }

    @Override
    public void init(View root, Bundle savedInstanceState) {
        initView(root);
    }

    private void initView(View root) {
        root.setOnClickListener(v -> {
            hideKB();
        });
        mSearchEditText = (EditText) root.findViewById(R.id.et_fsl_search);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refilters against the last fetched list, with no new request.
                getSearchData();
            }
        });
        RecyclerView rvSearchColumnList = (RecyclerView) root.findViewById(R.id.rv_fsl_list);
        rvSearchColumnList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SearchLinkAdapter(mSearchColumn);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            hideKB();
            // The position indexes mSearchColumn, the same list the adapter displays.
            User user = mSearchColumn.get(position);
            if (getActivity() instanceof LinksActivity) {
                ((LinksActivity) getActivity()).searchBanding(user);
            }
        });
        rvSearchColumnList.setAdapter(mAdapter);
        root.findViewById(R.id.tv_fsl_search_btn).setOnClickListener(v -> {
            hideKB();
            initData();
        });
        initData();
    }

    private void getSearchData() {
        mSearchColumn.clear();
        String searchText = mSearchEditText.getText().toString();
        // An empty query shows an empty list, not every user.
        if (searchText.length() == 0) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        for (User user : mAllColumnData) {
            // Case-sensitive substring match: the query "TV" matches "CCTV-1" but not "tv".
            if (user.getNickname().contains(searchText)) {
                mSearchColumn.add(user);
            }
        }
        // The no-results tip is shown again on each edit that matches nothing.
        if (mSearchColumn.size() == 0) {
            TipToast.tip("未搜索出电视栏目");
        }
        mAdapter.setSearchString(searchText);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true when every character of s appears somewhere in content, whatever the order:
     * "ab" in "bca" is true, and an empty s is always true.
     */
    private boolean getContent(String s, String content) {
        for (int i = 0; i < s.length(); i++) {
            if (content.indexOf(s.charAt(i)) == -1)
                return false;
        }
        return true;
    }

    /**
     * On success, replaces the full list and reapplies the current query. Errors are ignored and
     * the previous list is kept.
     */
    private void initData() {
        RetrofitManager.getInstance().
                createReq(HttpService.class).getAllColumnList(AppSharePreferences.getCheckType()).
                compose(TransformUtils.defaultSchedulers()).
                subscribe(new HttpResultSubscriber<List<User>>() {
                    @Override
                    public void onSuccess(BaseData<List<User>> data) {
                        mAllColumnData.clear();
                        mAllColumnData.addAll(data.getData());
                        getSearchData();
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getContext() == null) {
            return;
        }
        if (!isVisibleToUser) {
            hideKB();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKB();
    }

    /**
     * Expects the fragment to be attached and initView to have set mSearchEditText.
     */
    private void hideKB() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }
}
