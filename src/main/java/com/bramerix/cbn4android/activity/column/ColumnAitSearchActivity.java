/*
 * Shows a searchable, letter-indexed list of chat members so one can be picked for a mention; the
 * pick is posted on EventBus together with the room type, and the screen finishes. onCreate builds
 * the views and then loads either group members or chat room online users. Both loaders fill
 * mData, copy it into mDefaultData as the unfiltered baseline, build the side letter bar from
 * mIndexs, and record each letter's first list position in mIndexMap. Typing filters mDefaultData
 * into mData, and clearing the text restores it. Touches on the letter bar resolve to a letter,
 * and scrollIndex jumps the list to that letter's first row.
 */
package com.bramerix.cbn4android.activity.column;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.ColumnAitAdapter;
import com.bramerix.cbn4android.base.BaseActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ChatOnlineUserBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChatOnlineUserEventBusBean;
import com.bramerix.cbn4android.bean.group.GroupUserBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ChineseCharacterUtil;
import com.bramerix.cbn4android.utils.SoftKeyBoardListener;
import com.bramerix.cbn4android.view.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColumnAitSearchActivity extends UMBaseActivity {
    TitleView titleViewAcasTitle;
    ImageView ivAcasSearchBg;
    ImageView ivAcasSearchIcon;
    ImageView ivAcasSearchDel;
    ImageView ivAcasShadow;
    EditText etAcasSearchContent;
    LinearLayout llAcasIndex;
    RecyclerView rvAcasListContent;
    private ColumnAitAdapter mAdapter;
    /**
     * Distinct index letters, each an uppercase A–Z or '#', in the order first met in the sorted
     * data; one TextView is added to the bar per entry.
     */
    private ArrayList<Character> mIndexs = new ArrayList<>();

    /**
     * Height of one letter cell; stays 0 until the first touch on the bar, then is computed once
     * and reused.
     */
    private float mIndexItemHeight;
    /**
     * Letter most recently scrolled to, so repeated MOVE events inside the same cell do not scroll
     * again; ACTION_DOWN resets it to 0.
     */
    private char mLastIndex;
    /**
     * List the adapter displays, passed to it by reference; click positions index into this list,
     * which holds the filtered rows during a search.
     */
    private List<ChatOnlineUserBean> mData = new ArrayList<>();
    private ArrayList<ChatOnlineUserBean> mSearchData = new ArrayList<>();
    /**
     * Full list as loaded: the optional "-1" entry and any column rows first, then the sorted
     * members. Search filters from it and clearing restores from it.
     */
    private ArrayList<ChatOnlineUserBean> mDefaultData = new ArrayList<>();
    /**
     * Maps an uppercase letter string to the adapter position of the first isColumn "0" row under
     * that letter; it is valid only for the unfiltered order.
     */
    private HashMap<String, Integer> mIndexMap = new HashMap<>();

    /**
     * The extras are read back in onCreate and in the loaders. The group path parses chatRoomId
     * with Integer.valueOf, which throws NumberFormatException for non-numeric text.
     */
    public static void jumpColumnAitActivity(BaseActivity activity,
                                             int roomType, String chatRoomId, boolean isAdmin) {
        Intent intent = new Intent(activity, ColumnAitSearchActivity.class);
        intent.putExtra("roomType", roomType);
        intent.putExtra("chatRoomId", chatRoomId);
        intent.putExtra("isAdmin", isAdmin);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_ait_search);
        ButterKnife.bind(this);

        // The adapter is created here before any request starts, because the network callbacks
        // call notifyDataSetChanged on it.
        initView();
        showLoadingDialog();
        // roomType 3 selects the group member request; any other value, including the default 0
        // when the extra is absent, uses the chat room online user request.
        if (getIntent().getIntExtra("roomType", 0) == 3) {
            initGroupChatData();
        } else {
            initChatRoomData();
        }
    }

    private void initView() {
        mAdapter = new ColumnAitAdapter(mData, false);
        rvAcasListContent.setLayoutManager(new LinearLayoutManager(this));
        rvAcasListContent.setAdapter(mAdapter);
        // The clicked row is read from mData, so during a search it is the filtered row shown at
        // that position. A "-1" entry has its nickname replaced before the event is posted with
        // the room type.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            finish();
            ChatOnlineUserBean chatOnlineUserBean = mData.get(position);
            if ("-1".equals(chatOnlineUserBean.getIsColumn())) {
                chatOnlineUserBean.setNickname("所有人");
            }
            EventBus.getDefault().post(new ChatOnlineUserEventBusBean(chatOnlineUserBean, getIntent().getIntExtra("roomType", 0)));
        });

        etAcasSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty text restores the full list and the letter bar, and setSearch tells the
                // adapter which mode it is drawing.
                if (editable.length() == 0) {
                    ivAcasShadow.setVisibility(View.VISIBLE);

                    llAcasIndex.setVisibility(View.VISIBLE);
                    mData.clear();
                    mData.addAll(mDefaultData);
                    mAdapter.setSearch(false);
                    mAdapter.notifyDataSetChanged();
                    ivAcasSearchDel.setVisibility(View.GONE);
                } else {
                    ivAcasSearchDel.setVisibility(View.VISIBLE);
                    mSearchData.clear();
                    String toString = editable.toString();
                    // Only rows with isColumn "0" can match, by case-sensitive substring of the
                    // nickname, so the "-1" entry and column rows drop out of results.
                    for (ChatOnlineUserBean bean : mDefaultData) {
                        if ("0".equals(bean.getIsColumn()) && bean.getNickname().contains(toString)) {
                            mSearchData.add(bean);
                        }
                    }
                    mData.clear();
                    // The letter bar is hidden while searching because mIndexMap positions refer
                    // to the unfiltered order, not the filtered list.
                    llAcasIndex.setVisibility(View.GONE);
                    ivAcasShadow.setVisibility(View.GONE);
                    mData.addAll(mSearchData);
                    mAdapter.setSearch(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // The shadow is shown while the keyboard is open (height above 0) and hidden when it
        // closes; tapping the shadow closes the keyboard.
        new SoftKeyBoardListener.HeightProvider(this).init().setHeightListener(height -> {
            if (height == 0) {
                ivAcasShadow.setVisibility(View.GONE);
            } else {
                ivAcasShadow.setVisibility(View.VISIBLE);
            }
        });

        ivAcasShadow.setOnClickListener(view -> {
            hideInputKeyBoard();
        });

        ivAcasSearchDel.setOnClickListener(view -> {
            // Setting empty text also triggers afterTextChanged's empty branch, which restores the
            // full list and shows the letter bar again.
            etAcasSearchContent.setText("");
            ivAcasShadow.setVisibility(View.VISIBLE);
            mData.clear();
            mData.addAll(mDefaultData);
            mAdapter.setSearch(false);
            mAdapter.notifyDataSetChanged();
            ivAcasSearchDel.setVisibility(View.GONE);
        });
    }

    private void initIndexView() {
        // A height of 0 with weight 1 gives every letter an equal share of the bar. This even
        // split is what lets touch y divided by cell height select a letter.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        // Clearing the old letters first keeps a rebuild from duplicating them.
        llAcasIndex.removeAllViews();
        for (char i : mIndexs) {
            TextView textView = new TextView(this);
            textView.setText(String.valueOf(i));
            textView.setTextColor(getResources().getColor(R.color.color_9296A8));
            textView.setTextSize(10);
            textView.setGravity(Gravity.CENTER);
            llAcasIndex.addView(textView, lp);
        }
        llAcasIndex.setOnTouchListener((view, motionEvent) -> {
            if (mIndexs.isEmpty()) {
                return true;
            }
            // Example: a bar 520 px tall with 26 letters gives 20 px per cell.
            if (0 == mIndexItemHeight) {
                mIndexItemHeight = (float) llAcasIndex.getHeight() / mIndexs.size();
            }
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // No break here: DOWN falls through to the MOVE handling, and the reset lets
                    // the first touch scroll even to the previously chosen letter.
                    mLastIndex = 0;
                case MotionEvent.ACTION_MOVE:
                    float y = motionEvent.getY();
                    char index;
                    // A touch at or above the top edge clamps to the first letter.
                    if (y <= 0) {
                        index = mIndexs.get(0);
                        scrollIndex(index);
                        return true;
                    }
                    // Example: y = 65 with 20 px cells gives position 3, the fourth letter.
                    // Positions past the end, from touches below the bar, clamp to the last
                    // letter.
                    int position = (int) (y / mIndexItemHeight);
                    if (position >= mIndexs.size()) {
                        index = mIndexs.get(mIndexs.size() - 1);
                    } else {
                        index = mIndexs.get(position);
                    }
                    scrollIndex(index);
                    return true;
                default:
                    break;
            }
            // Every other action, such as UP or CANCEL, is consumed as well.
            return true;
        });
    }

    private void initGroupChatData() {
        RetrofitManager.getInstance().createReq(HttpService.class).groupMembers(Integer.valueOf(getIntent().getStringExtra("chatRoomId")))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<GroupUserBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<GroupUserBean>> userData) {
                        dismissLoadingDialog();
                        // A nonzero status code leaves the list empty; only the loading dialog is
                        // dismissed.
                        if (userData.getStatusCode() == 0) {
                            List<GroupUserBean> data = userData.getData();
                            String userId = AppSharePreferences.getUserId();
                            // Finds the current user by id. If that user is the room owner or the
                            // isAdmin extra is set, the "-1" entry goes first, labelled with the
                            // member count minus the user. The user is then removed from the list.
                            // Breaking right after remove ends the for-each, so it never advances
                            // on the modified list.
                            for (GroupUserBean bean : data) {
                                if (userId.equals(bean.getUserId())) {
                                    if (bean.getIsRoomOwner() == 1 || getIntent().getBooleanExtra("isAdmin", false)) {
                                        // Clearing first makes the "-1" entry position 0.
                                        mData.clear();
                                        mData.add(new ChatOnlineUserBean("oam_@所有人_id", "@所有人(" + (data.size() - 1) + ")", "", "-1", 0));
                                    }
                                    data.remove(bean);
                                    break;
                                }
                            }
                            // The sort runs before letters are collected, so mIndexs follows the
                            // order of the sorted list.
                            Collections.sort(data, new ChineseCharacterUtil.ChineseComparator2());
                            List<ChatOnlineUserBean> tempList = new ArrayList<>();
                            for (GroupUserBean bean : data) {
                                // isColumn is set to the decimal string of isRoomOwner. Rows whose
                                // value is not "0" are skipped by search and by mIndexMap.
                                tempList.add(new ChatOnlineUserBean(bean.getUserId(),
                                        bean.getAlias(),
                                        bean.getUserIcon(),
                                        bean.getIsRoomOwner() + "",
                                        bean.getUserType()));

                                // 拼音
                                String py = ChineseCharacterUtil.convertHanzi2Pinyin(bean.getAlias().charAt(0) + "", false);
                                // Takes the first letter of the pinyin for the alias's first
                                // character; any result outside A–Z is grouped under '#'. An empty
                                // alias makes charAt(0) throw StringIndexOutOfBoundsException.
                                char c = py.toUpperCase().charAt(0);
                                if (c < 'A' || c > 'Z') {
                                    c = '#';
                                }
                                if (!mIndexs.contains(c)) {
                                    mIndexs.add(c);
                                }
                            }
                            initIndexView();
                            mData.addAll(tempList);
                            // mDefaultData takes the whole of mData, including the "-1" entry, as
                            // the baseline for search and reset.
                            mDefaultData.addAll(mData);
                            mAdapter.notifyDataSetChanged();
                            mIndexMap.clear();

                            // A row starts a letter run when it is first, when the row before it
                            // is not "0", or when its letter differs from the row before. Example:
                            // mData = ["-1" entry, Ann, Amy, Bob] gives {A: 1, B: 3}.
                            for (int i = 0; i < mData.size(); i++) {
                                ChatOnlineUserBean chatOnlineUserBean = mData.get(i);
                                if ("0".equals(chatOnlineUserBean.getIsColumn())) {
                                    String letter = ChineseCharacterUtil.getUpperCase(chatOnlineUserBean.getNickname().charAt(0), false);
                                    if (i == 0 ||
                                            !("0".equals(mData.get(i - 1).getIsColumn()) &&
                                                    letter.equals(ChineseCharacterUtil.getUpperCase(mData.get(i - 1).getNickname().charAt(0), false)))
                                            ) {
                                        mIndexMap.put(letter, i);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        dismissLoadingDialog();
                    }
                });
    }

    private void initChatRoomData() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getChatOnlineUser(getIntent().getStringExtra("chatRoomId"))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<ChatOnlineUserBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<ChatOnlineUserBean>> userData) {
                        dismissLoadingDialog();
                        if (userData.getStatusCode() == 0) {
                            List<ChatOnlineUserBean> data = userData.getData();
                            String userId = AppSharePreferences.getUserId();
                            for (ChatOnlineUserBean bean : data) {
                                if (userId.equals(bean.getUserId())) {
                                    // Here the "-1" entry is offered when the current user's
                                    // isColumn is "1" or the isAdmin extra is set.
                                    if ("1".equals(bean.getIsColumn()) || getIntent().getBooleanExtra("isAdmin", false)) {
                                        mData.clear();
                                        mData.add(new ChatOnlineUserBean("oam_@所有人_id", "@所有人(" + (data.size() - 1) + ")", "", "-1", 0));
                                    }
                                    data.remove(bean);
                                    break;
                                }
                            }

                            // Each column row ("1") is copied to the top of mData. Its original is
                            // then set to "0", so the same user also appears in the sorted letter
                            // section and can be found by search.
                            for (ChatOnlineUserBean bean : data) {
                                if ("1".equals(bean.getIsColumn())) {
                                    mData.add(new ChatOnlineUserBean(bean.getUserId(),
                                            bean.getNickname(),
                                            bean.getUserIcon(),
                                            bean.getIsColumn(),
                                            bean.getUserType()));
                                    bean.setIsColumn("0");
                                }
                            }
                            Collections.sort(data, new ChineseCharacterUtil.ChineseComparator());
                            // 获取A-Z字母
                            for (ChatOnlineUserBean bean : data) {
                                String py = ChineseCharacterUtil.convertHanzi2Pinyin(bean.getNickname().charAt(0) + "", false);
                                char c = py.toUpperCase().charAt(0);
                                if (c < 'A' || c > 'Z') {
                                    c = '#';
                                }
                                if (!mIndexs.contains(c)) {
                                    mIndexs.add(c);
                                }
                            }
                            initIndexView();
                            // Final order: optional "-1" entry, column copies, then the sorted
                            // members.
                            mData.addAll(data);
                            mDefaultData.addAll(mData);
                            mAdapter.notifyDataSetChanged();
                            mIndexMap.clear();

                            for (int i = 0; i < mData.size(); i++) {
                                ChatOnlineUserBean chatOnlineUserBean = mData.get(i);
                                if ("0".equals(chatOnlineUserBean.getIsColumn())) {
                                    String letter = ChineseCharacterUtil.getUpperCase(chatOnlineUserBean.getNickname().charAt(0), false);
                                    if (i == 0 ||
                                            !("0".equals(mData.get(i - 1).getIsColumn()) &&
                                                    letter.equals(ChineseCharacterUtil.getUpperCase(mData.get(i - 1).getNickname().charAt(0), false)))
                                            ) {
                                        mIndexMap.put(letter, i);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Does nothing when the list is empty or the letter equals the last one.
     */
    private void scrollIndex(char index) {
        if (0 == mData.size()) {
            return;
        }
        if (mLastIndex == index) {
            return;
        }
        mLastIndex = index;
        // Walks forward to the next letter that has rows, wrapping from 'Z' to '#', and stops if
        // '#' has none. Example: rows exist only under A, B and D, so touching C scrolls to D.
        // mLastIndex keeps the touched letter, not the one reached.
        while (mIndexMap.get(String.valueOf(index)) == null) {
            if ('#' == index) {
                return;
            } else if ('Z' == index) {
                index = '#';
            } else {
                index++;
            }
        }
        int position = mIndexMap.get(String.valueOf(index));
        // scrollToPosition only brings the row into view, while scrollToPositionWithOffset with
        // offset 0 pins it to the top.
        rvAcasListContent.scrollToPosition(position);
        ((LinearLayoutManager) rvAcasListContent.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    @Override
    protected void hideInputKeyBoard() {
        // Hiding the shadow together with the keyboard keeps the shadow from staying visible over
        // the list; the null check guards a missing input service.
        ivAcasShadow.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etAcasSearchContent.getWindowToken(), 0);
        }
    }
}
