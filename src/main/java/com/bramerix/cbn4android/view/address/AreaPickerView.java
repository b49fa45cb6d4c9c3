/*
 * Builds a dialog anchored to the bottom, with a title, three level tabs and one ListView that is
 * refilled for the current level. mSelected holds the picked index for each level, and mLevel
 * holds the level on show. showLevel reloads the list and relabels the tabs from these two fields.
 * pick records a choice, clears the deeper levels and either moves down a level or finishes. The
 * name lists are built anew from mAddressBeans and mSelected on every call, so an out-of-range
 * index simply gives an empty level.
 */
package com.bramerix.cbn4android.view.address;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog to pick a province, then a city, then a county from the address list. The tabs
 * on top show what is picked so far and reopen a level. When the last level is picked the
 * dialog closes and the callback gets the index at each level (three, or two for a city without
 * counties).
 */
public class AreaPickerView extends Dialog {

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#CC1042");

    private final List<AddressBean> mAddressBeans;
    /**
     * One tab per level: province, city and county.
     */
    private final TextView[] mTabs = new TextView[3];
    private final ListView mListView;
    private final List<String> mItems = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    /**
     * The picked index per level, with -1 meaning none; an index at one level only has meaning
     * together with the picks above it.
     */
    private final int[] mSelected = {-1, -1, -1};
    /**
     * The level whose names the list shows, from 0 to 2.
     */
    private int mLevel;
    private AreaPickerViewCallback mCallback;

    public interface AreaPickerViewCallback {
        /**
         * Receives the picked index at each level, as two or three values.
         */
        void callback(int... value);
    }

    public AreaPickerView(Context context, int themeResId, List<AddressBean> addressBeans) {
        super(context, themeResId);
        mAddressBeans = addressBeans;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setTextColor(COLOR_NORMAL);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, dp(12), 0, dp(12));
        root.addView(title);
        LinearLayout tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        // The level is copied to a final local so each tab reopens its own level.
        for (int i = 0; i < mTabs.length; i++) {
            final int level = i;
            TextView tab = new TextView(context);
            tab.setPadding(dp(12), dp(8), dp(12), dp(8));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(level);
                }
            });
            mTabs[i] = tab;
            tabs.addView(tab);
        }
        root.addView(tabs);
        mListView = new ListView(context);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mItems);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
        // A fixed 320 dp list height keeps the dialog the same size although the levels have
        // different item counts.
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(320)));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Anchored to the bottom of the screen and as wide as the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Starts on the provinces so the list has content before the dialog is shown.
        showLevel(0);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    public void setAreaPickerViewCallback(AreaPickerViewCallback callback) {
        mCallback = callback;
    }

    /**
     * The address list may have been filled since the dialog was built, so the level is read
     * again.
     */
    @Override
    public void show() {
        showLevel(mLevel);
        super.show();
    }

    /**
     * Shows a picked address (province, city and county indexes); null or a short array starts
     * from the provinces.
     */
    public void setSelect(int... value) {
        // Clears the old picks first, so a rejected argument leaves nothing picked.
        mSelected[0] = mSelected[1] = mSelected[2] = -1;
        if (value == null || value.length < 3) {
            showLevel(0);
            return;
        }
        // Copies only the first three values, and the list then opens on the county level;
        // out-of-range indexes are not rejected and simply show an empty level with the
        // placeholder tab text.
        System.arraycopy(value, 0, mSelected, 0, 3);
        showLevel(2);
    }

    private void pick(int position) {
        // For example, picking 4 at level 0 after an earlier 4, 2, 7 leaves 4, -1, -1, so an old
        // city and county are never paired with a new province.
        mSelected[mLevel] = position;
        for (int i = mLevel + 1; i < 3; i++) {
            mSelected[i] = -1;
        }
        if (mLevel == 0) {
            showLevel(1);
        } else if (mLevel == 1 && !countyNames().isEmpty()) {
            showLevel(2);
        } else {
            // The result holds levels 0 through mLevel; for example, picking 3 and then 5 in a
            // city with no counties gives {3, 5}.
            int[] result = new int[mLevel + 1];
            System.arraycopy(mSelected, 0, result, 0, mLevel + 1);
            // Refreshes the tabs so the finished pick still shows if the dialog is opened again.
            showLevel(mLevel);
            dismiss();
            if (mCallback != null) {
                mCallback.callback(result);
            }
        }
    }

    private void showLevel(int level) {
        mLevel = level;
        mItems.clear();
        // The list is rebuilt from the data on each call; a level whose parent pick is missing or
        // invalid comes out empty.
        mItems.addAll(level == 0 ? provinceNames() : level == 1 ? cityNames() : countyNames());
        mAdapter.notifyDataSetChanged();
        // Scrolls to the earlier pick only while it is still in range for the rebuilt list.
        if (mSelected[level] >= 0 && mSelected[level] < mItems.size()) {
            mListView.setSelection(mSelected[level]);
        }
        for (int i = 0; i < mTabs.length; i++) {
            List<String> names = i == 0 ? provinceNames() : i == 1 ? cityNames() : countyNames();
            // A tab shows its picked name, or the placeholder text when nothing valid is picked at
            // that level.
            boolean picked = mSelected[i] >= 0 && mSelected[i] < names.size();
            mTabs[i].setText(picked ? names.get(mSelected[i]) : "请选择");
            // A tab appears once the level above has a pick, so level 1 shows after a province is
            // picked and level 2 after a city; level 0 always shows.
            mTabs[i].setVisibility(i == 0 || mSelected[i - 1] >= 0 ? View.VISIBLE : View.GONE);
            mTabs[i].setTextColor(i == level ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private List<String> provinceNames() {
        List<String> names = new ArrayList<>();
        for (AddressBean province : mAddressBeans) {
            names.add(province.getName());
        }
        return names;
    }

    private List<String> cityNames() {
        List<String> names = new ArrayList<>();
        // Returns empty when no province is picked, when the index is out of range, or when the
        // province's city list is null.
        if (mSelected[0] >= 0 && mSelected[0] < mAddressBeans.size()
                && mAddressBeans.get(mSelected[0]).getCity() != null) {
            for (AddressBean.CityBean city : mAddressBeans.get(mSelected[0]).getCity()) {
                names.add(city.getName());
            }
        }
        return names;
    }

    private List<String> countyNames() {
        List<String> names = new ArrayList<>();
        if (mSelected[0] >= 0 && mSelected[0] < mAddressBeans.size()) {
            List<AddressBean.CityBean> cities = mAddressBeans.get(mSelected[0]).getCity();
            if (cities != null && mSelected[1] >= 0 && mSelected[1] < cities.size()
                    && cities.get(mSelected[1]).getCounty() != null) {
                for (AddressBean.CountyBean county : cities.get(mSelected[1]).getCounty()) {
                    names.add(county.getName());
                }
            }
        }
        return names;
    }
}
