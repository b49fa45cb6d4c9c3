/*
 * Shows the link entries returned by the server in a two-column grid. Tapping an entry switches
 * the current tab through EventBus and closes the host's link dialog. A removal mode lets each
 * entry's child view ask for confirmation and then call the unbind request. Data is reloaded each
 * time the page becomes visible: setUserVisibleHint calls initData, which first marks the stored
 * current platform and then fills the list with server entries whose app type is 1. The delete
 * button's text doubles as the mode flag, so the item click handler and the toggle both read it,
 * and hiding the page resets it to the remove label.
 */
package com.bramerix.cbn4android.fragment.links;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LinksActivity;
import com.bramerix.cbn4android.activity.MainActivity;
import com.bramerix.cbn4android.adapter.MainLinkDailogViewAdapter;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.CurrentPlatformBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabCheckBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabRefreshBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.tab.BindingDeviceAndColumnBean;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainLinkManageFragment extends UMBaseFragment {

    /**
     * The same list instance is passed to the adapter in initView, so the code changes it in place
     * (clear, add, remove) and then calls notifyDataSetChanged instead of replacing it.
     */
    ArrayList<BindingDeviceAndColumnBean> mBeans;

    MainLinkDailogViewAdapter mAdapter;

    private TextView mDelTextView;
    private View mDocTextView;
    private View mEmptyView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_manage_main_link;
    }

    @Override
    protected String getPageNumberName() {
        return null;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void init(View rootView, Bundle savedInstanceState) {
        initView(rootView);
    }

    private void initView(View rootView) {
        RecyclerView content = rootView.findViewById(R.id.rv_fmml_content);

        mDelTextView = rootView.findViewById(R.id.tv_fmml_del);
        mEmptyView = rootView.findViewById(R.id.ll_fmml_empty);
        mDocTextView = rootView.findViewById(R.id.tv_fmml_doc);

        mBeans = new ArrayList<>();
        mAdapter = new MainLinkDailogViewAdapter(mBeans);
        content.setLayoutManager(new GridLayoutManager(getContext(), 2));
        content.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The delete button's label is the only mode state; while it reads the done label the
            // grid is in removal mode, so taps on an entry are ignored.
            if ("完成".equals(mDelTextView.getText())) {
                return;// 完成模式
            }
            BindingDeviceAndColumnBean tapped = mBeans.get(position);
            // An entry without a user object posts an empty user id together with its check type.
            EventBus.getDefault().post(new TabCheckBean(tapped.getCheckType(), tapped.getUserObj() == null ? "" : tapped.getUserObj().getUserId()));

            FragmentActivity activity = getActivity();
            // The host is cast to MainActivity, so this fragment only works inside that activity.
            if (activity != null) {
                ((MainActivity) activity).closeLinkDialogPage();
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position is captured when the child view is clicked and read only when the
            // confirm button is pressed.
            TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("移除之后相关的内容将会消失", "", "取消", "确定", getResources().getColor(R.color.color_cc1042), getResources().getColor(R.color.color_4A90E2));
            twoButtonDialogFragment.show(getFragmentManager(), "twoButtonDialogFragment");
            twoButtonDialogFragment.setTwoButtonRightClickInterface(() -> {
                BindingDeviceAndColumnBean bean = mBeans.get(position);
                RetrofitManager.getInstance().createReq(HttpService.class)
                        .unbindingTv(bean.getUserObj() == null ? "" : bean.getUserObj().getUserId())
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData data) {
                                // 需要在这处理  如果是当前绑定设备的话 删除
                                List<User> userList = AppSharePreferences.getBindUserList();
                                // Removes only the first stored user with the same id and breaks
                                // at once, so shifting indexes after the removal cannot skip
                                // elements; if the entry has no user object nothing is removed,
                                // but the list is still saved back.
                                for (int i = 0; i < userList.size(); i++) {
                                    User user = userList.get(i);
                                    if (bean.getUserObj() != null && bean.getUserObj().getUserId().equals(user.getUserId())) {
                                        userList.remove(i);
                                        break;
                                    }
                                } // 找对应的 remove
                                AppSharePreferences.saveBindUserList(GsonUtil.toJson(userList));

                                // Removes by object rather than by the captured position, so the
                                // right entry goes even if the list shifted meanwhile.
                                mBeans.remove(bean);
                                mAdapter.notifyDataSetChanged();
                                // Removing the last entry shows the empty view and clears the
                                // stored current platform; otherwise, one second later the current
                                // platform is read again and marked in the adapter.
                                if (mBeans.size() == 0) {
                                    showEmptyView();
                                    AppSharePreferences.clearCurrentPlat();
                                } else {
                                    content.postDelayed(() -> {
                                        setLinkCheckData();
                                        mAdapter.notifyDataSetChanged();
                                    }, 1000);
                                }
                                // Posted after both branches, so listeners refresh their tabs
                                // whether or not entries remain.
                                EventBus.getDefault().post(new TabRefreshBean());
                            }

                            @Override
                            public void onHttpError(Throwable throwable) {
                                LogUtils.i(throwable.getMessage());
                            }
                        });
                // The dialog closes as soon as the request is sent, not when the response arrives.
                twoButtonDialogFragment.dismiss();
            });
            twoButtonDialogFragment.setTwoButtonLeftClickInterface(() -> twoButtonDialogFragment.dismiss());
        });

        // Switches between remove and done modes; the adapter's closeStatus flag and the help
        // text's visibility follow the label.
        mDelTextView.setOnClickListener(view1 -> {
            // 如果是移除的话 隐藏说明  文案修改
            if ("移除".equals(mDelTextView.getText())) {
                mAdapter.closeStatus(true);
                mDelTextView.setText("完成");
                mDocTextView.setVisibility(View.INVISIBLE);
            } else {
                mAdapter.closeStatus(false);
                mDelTextView.setText("移除");
                mDocTextView.setVisibility(View.VISIBLE);
            }
        });
        rootView.findViewById(R.id.tv_fmml_to_link).setOnClickListener(view -> LinksActivity.actionStart(getContext(), 0));
    }

    private void initData() {

        // Clearing and redrawing before the request keeps old entries off screen while it runs,
        // and marks the current platform ahead of the new data.
        mBeans.clear();
        setLinkCheckData();
        mAdapter.notifyDataSetChanged();
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getAllBindList(AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<BindingDeviceAndColumnBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<BindingDeviceAndColumnBean>> data) {
                        mBeans.clear();
                        // Only status 0 fills the list; any other status and any network error
                        // show the empty view. Example: three entries with app types 1, 2, 1 leave
                        // two in the grid.
                        if (data.getStatusCode() == 0) {
                            for (BindingDeviceAndColumnBean bean : data.getData()) {
                                // 显示 APPTYpe 等于1
                                if (bean.getAppType() == 1)
                                    mBeans.add(bean);
                            }
                            // When none of the entries has app type 1, the empty view is shown
                            // even though the request succeeded.
                            if (mBeans.size() != 0) {
                                mAdapter.notifyDataSetChanged();
                                closeEmptyView();
                            } else {
                                showEmptyView();
                            }
                        } else {
                            showEmptyView();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable throwable) {
                        showEmptyView();
                    }
                });
    }

    final void setLinkCheckData() {
        // The adapter is told the stored platform's title so it can mark the matching entry;
        // nothing is marked when no platform is stored.
        CurrentPlatformBean currentPlatformBean = AppSharePreferences.getCurrentPlat();
        if (null != currentPlatformBean)
            mAdapter.setCheck(currentPlatformBean.getTitle());
    }

    final void showEmptyView() {
        // Shows the view only when the list is empty and hides it otherwise, so calling it with
        // entries present hides it.
        mEmptyView.setVisibility(mBeans.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void closeEmptyView() {
        if (mEmptyView.getVisibility() == View.VISIBLE)
            mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is attached the views from init do not exist yet, so visibility
        // changes are ignored.
        if (getContext() == null) return;
        if (isVisibleToUser) {
            initData();
        } else {
            // Leaving the page drops removal mode, so the page returns in normal mode.
            mAdapter.closeStatus(false);
            mDelTextView.setText("移除");
            mDocTextView.setVisibility(View.VISIBLE);
        }
    }
}
