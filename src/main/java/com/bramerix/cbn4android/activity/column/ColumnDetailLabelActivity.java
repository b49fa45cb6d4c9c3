/*
 * Shows a column owner's profile header and a two-pane label browser, and lets the user follow or
 * unfollow the users listed in either pane. onCreate reads an AllLabelBean from the launching
 * intent. Its own data fills the header, its top-level list fills the left pane, and the
 * descendants of the selected left entry are flattened into one list for the right pane. Follow
 * toggles go through addUserFollow or delUserFollow, which update the tapped row in place when the
 * server reports a non-zero status. Any request that reaches onSuccess sets flag, so that
 * onDestroy can broadcast a tab refresh.
 */
package com.bramerix.cbn4android.activity.column;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.column.ColumnAllLabelLeftAdapter;
import com.bramerix.cbn4android.adapter.column.ColumnAllLabelRightAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.LabelRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabRefreshBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.column.AllLabelBean;
import com.bramerix.cbn4android.bean.column.AttentionFollowBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColumnDetailLabelActivity extends UMBaseActivity {

    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.column_left_recycler)
    RecyclerView leftRecycler;
    @BindView(R.id.column_right_recycler)
    RecyclerView rightRecycler;
    @BindView(R.id.direction_type)
    TextView directionType;
    @BindView(R.id.direction_iv)
    ImageView directionIv;
    @BindView(R.id.direction)
    LinearLayout direction;
    @BindView(R.id.vip)
    ImageView vip;

    /**
     * Top-level entries of the intent's AllLabelBean, in the same order as data.getList(), so one
     * left-pane position indexes both lists alike.
     */
    private List<AllLabelBean> leftList;
    /**
     * Flattened descendants of the selected left entry. The right adapter holds this same list
     * object, so it is cleared and refilled in place rather than replaced.
     */
    private List<AllLabelBean> rightList;
    private ColumnAllLabelLeftAdapter leftadapter;
    private ColumnAllLabelRightAdapter rightAdapter;
    /**
     * Set once any follow or unfollow request reaches onSuccess, whatever status the server
     * returned; it is read only in onDestroy.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_detail_label);
        // The intent must carry a non-null "data" extra whose getData() is non-null, because every
        // header line below dereferences it.
        AllLabelBean data = (AllLabelBean) getIntent().getSerializableExtra("data");
        ImageUtils.showCircleImage(data.getData().getUserIcon(), ImageUtils.getTopicDetailImage(), logo);
        name.setText(data.getData().getNickname());
        String slogan = data.getData().getSlogan();
        // An empty or null slogan hides the line with GONE, so it takes no layout space.
        if (!TextUtils.isEmpty(slogan)) {
            content.setVisibility(View.VISIBLE);
            content.setText(slogan);
        } else {
            content.setVisibility(View.GONE);
        }
        if (data.getData().isBugV()) {
            vip.setVisibility(View.VISIBLE);
        } else {
            vip.setVisibility(View.GONE);
        }
        leftList = new ArrayList<>();
        rightList = new ArrayList<>();
        // A null list leaves both panes empty. A non-null but empty list also fills no right-pane
        // rows, because that step needs at least one entry.
        List<AllLabelBean> list = data.getList();
        if (list != null) {
            leftList.addAll(list);
        }
        if (list != null && list.size() > 0) {
            // The right pane starts with the first left entry's descendants, flattened depth first
            // over three levels: each child, then each grandchild followed by that grandchild's
            // own children. For children A and B, with A holding a1 and a1 holding x, the order is
            // A, a1, x, B.
            List<AllLabelBean> beanList = data.getList().get(0).getList();
            if (beanList != null && beanList.size() > 0) {
                for (int i = 0; i < beanList.size(); i++) {
                    AllLabelBean label = beanList.get(i);
                    rightList.add(label);
                    List<AllLabelBean> mlist = label.getList();
                    if (mlist != null && mlist.size() > 0) {
                        for (int j = 0; j < mlist.size(); j++) {
                            AllLabelBean child = mlist.get(j);
                            rightList.add(child);
                            List<AllLabelBean> allList = child.getList();
                            if (allList != null && allList.size() > 0) {
                                rightList.addAll(allList);
                            }
                        }
                    }
                }
            }
        }
        leftadapter = new ColumnAllLabelLeftAdapter(leftList, mContext);
        leftRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        leftRecycler.setAdapter(leftadapter);
        // Selecting a left row marks it in the adapter and rebuilds the right pane from that
        // entry, indexing data.getList() at the same position as leftList.
        leftadapter.setOnItemClickListener((adapter, view, position) -> {
            leftadapter.setSelectPosition(position);
            rightList.clear();
            List<AllLabelBean> children = data.getList().get(position).getList();
            // Unlike the initial fill, this keeps two levels and puts all direct children first,
            // then each child's children in turn. For children A and B holding a1 and b1, the
            // order is A, B, a1, b1.
            if (children != null && children.size() > 0) {
                rightList.addAll(children);
                for (int i = 0; i < children.size(); i++) {
                    AllLabelBean child = children.get(i);
                    if (child.getList() != null && child.getList().size() > 0) {
                        rightList.addAll(child.getList());
                    }
                }
            }
            rightAdapter.notifyDataSetChanged();
        });

        // A child-view tap on a left row toggles following for that row's user; b=true tells the
        // request methods to update leftList.
        leftadapter.setOnItemChildClickListener((adapter, view, position) -> {
            User user = leftList.get(position).getData();
            // Rows showing the signed-in user are ignored, compared by user id against the id
            // stored in preferences.
            if (user.getUserId().equals(AppSharePreferences.getUserId())) { // 不能关注自己
                return;
            }
            // An isFollow of 1 means the user is currently followed, so the tap unfollows; any
            // other value follows.
            if (user.getIsFollow() == 1) {
                // 取消关注
                delUserFollow(user.getUserId(), position, true);
            } else {
                // 添加关注
                addUserFollow(user.getUserId(), position, true);
            }
        });
        // This is built after the left listeners are set, but those lambdas read rightAdapter only
        // on a click, by which time it is assigned.
        rightAdapter = new ColumnAllLabelRightAdapter(rightList);
        rightRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        rightRecycler.setAdapter(rightAdapter);
        // Same toggle as the left pane but with b=false, indexing rightList by the tapped
        // position.
        rightAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            User user = rightList.get(position).getData();
            if (user.getUserId().equals(AppSharePreferences.getUserId())) { // 不能关注自己
                return;
            }
            if (user.getIsFollow() == 1) {
                // 取消关注
                delUserFollow(user.getUserId(), position, false);
            } else {
                // 添加关注
                addUserFollow(user.getUserId(), position, false);
            }
        });
        // Tapping the body of a right row opens that user's details, passing the user id and
        // nickname.
        rightAdapter.setOnItemClickListener((adapter, view, position) -> {
            User user = rightList.get(position).getData();
            OperationDetailsActivity.actionStart(mContext, user.getUserId(), user.getNickname());
        });
    }

    /**
     * Shows a loading dialog and sends the follow request. When the response arrives, position is
     * used as an index into leftList when b is true, otherwise into rightList.
     */
    private void addUserFollow(String userId, int position, boolean b) {
        showLoadingDialog();
        RetrofitManager.getInstance().createReq(HttpService.class)
                .addUserFollow(userId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<AttentionFollowBean>() {
                    @Override
                    public void onSuccess(BaseData<AttentionFollowBean> data) {
                        dismissLoadingDialog();
                        AttentionFollowBean followBean = data.getData();
                        // A null body or a status of 0 leaves the row unchanged. Otherwise the
                        // row's user is marked followed and the list rebinds.
                        if (followBean != null && followBean.getStatus() != 0) {
                            if (b) {
                                AllLabelBean bean = leftList.get(position);
                                User user = bean.getData();
                                user.setIsFollow(1);
                                bean.setData(user);
                                leftList.set(position, bean);
                                leftadapter.notifyDataSetChanged();
                            } else {
                                AllLabelBean bean = rightList.get(position);
                                User user = bean.getData();
                                user.setIsFollow(1);
                                bean.setData(user);
                                rightList.set(position, bean);
                                rightAdapter.notifyDataSetChanged();
                            }
                        }
                        // flag is set and the LabelRefreshBean is posted even when the status was
                        // 0, as long as the request reached onSuccess.
                        flag = true;
                        EventBus.getDefault().post(new LabelRefreshBean());
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        dismissLoadingDialog();
                    }
                });
    }


    /**
     * @param userId
     * @param position
     * @param b        是左边标签点击还是其他地方
     */
    private void delUserFollow(String userId, int position, boolean b) {
        // Mirrors addUserFollow but sends the unfollow request and sets isFollow to 0 on a
        // non-zero status. The list is chosen by b in the same way, and flag and the event are
        // handled the same way.
        showLoadingDialog();
        RetrofitManager.getInstance().createReq(HttpService.class)
                .delUserFollow(userId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<AttentionFollowBean>() {
                    @Override
                    public void onSuccess(BaseData<AttentionFollowBean> data) {
                        dismissLoadingDialog();
                        AttentionFollowBean followBean = data.getData();
                        if (followBean != null && followBean.getStatus() != 0) {
                            if (b) {
                                AllLabelBean bean = leftList.get(position);
                                User user = bean.getData();
                                user.setIsFollow(0);
                                bean.setData(user);
                                leftList.set(position, bean);
                                leftadapter.notifyDataSetChanged();
                            } else {
                                AllLabelBean bean = rightList.get(position);
                                User user = bean.getData();
                                user.setIsFollow(0);
                                bean.setData(user);
                                rightList.set(position, bean);
                                rightAdapter.notifyDataSetChanged();
                            }
                        }
                        flag = true;
                        EventBus.getDefault().post(new LabelRefreshBean());
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only when some follow request completed does closing the page post a
        // TabRefreshBean(true) on the default EventBus.
        if (flag) {
            EventBus.getDefault().post(new TabRefreshBean(true));
        }
    }

    @OnClick(R.id.direction)
    public void onViewClicked(View view) {
        // Only the direction view is wired to this handler, and it acts as a back button.
        switch (view.getId()) {
            case R.id.direction:
                onBackPressed();
                break;
        }
    }
}
