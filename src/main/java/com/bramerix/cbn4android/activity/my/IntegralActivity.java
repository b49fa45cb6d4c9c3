/*
 * Shows the user's points history as a paged list, below a header that shows the points total
 * passed in at launch. actionStart stores that total in the "integral" extra, and getHeadView
 * reads it back when findViews adds the header to loadMoreWrapper. findViews also refreshes the
 * stored user record in the background. getContentHeadData and getData fetch list pages of 20
 * through GetActivityHttpResultSubscriber, and newAdapter builds the adapter over dataList. The
 * empty view picks its picture and texts from the network state at the moment initEmptyView runs.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.my.MyIntegralAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.my.IntegralBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.EmptyView;

/**
 * @Desc 积分明细
 */
public class IntegralActivity extends BaseContentActivity<IntegralBean> {
    private MyIntegralAdapter mMyFlowerGoldAdapter;

    /**
     * Takes the total as a ready-made string. The header shows it exactly as given, with the
     * points suffix added, so the caller does any number formatting.
     */
    public static void actionStart(Context context, String integral) {
        context.startActivity(new Intent(context, IntegralActivity.class)
                .putExtra("integral", integral));
    }

    @Override
    protected void getIntents() {
    }

    @Override
    protected void findViews() {
        // The header goes on loadMoreWrapper, not on the MyIntegralAdapter built in newAdapter.
        loadMoreWrapper.addHeaderView(getHeadView());
        getUserDatas();


    }

    /**
     * Fetches the current user's info. It overwrites the stored user only when the status code is
     * 0. With no stored user it returns before any request, and HTTP errors are ignored, so the
     * stored copy stays as it was.
     */
    private void getUserDatas() {
        if (AppSharePreferences.getUser() == null) {
            return;
        }
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getUesrInfo(AppSharePreferences.getUser().getUserId(), AppSharePreferences.getUser().getUserType())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {
                    @Override
                    public void onHttpError(Throwable e) {

                    }

                    @Override
                    public void onSuccess(BaseData<User> data) {
                        if (data.getStatusCode() == 0) {
                            AppSharePreferences.saveUser(data.getData());
                        }
                    }
                });
    }

    @Override
    protected void getContentHeadData() {
        // The header data is simply the list page at the current cPage.
        getData(cPage);
    }

    @Override
    protected void getData(int page) {
        // Asks for a page of 20 points entries; the base class's subscriber takes the result.
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getIntegralList(page, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetActivityHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        mMyFlowerGoldAdapter = new MyIntegralAdapter(dataList);
        return mMyFlowerGoldAdapter;
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(this);
        // Network state is read only here, when the empty view is built, so the no-network variant
        // stays until the view is rebuilt.
        if (Utils.isNetAvailable()) {
            emptyView.setPicture(R.mipmap.empty_integral);
            emptyView.setFirstTxt(R.string.emt_integral_first_txt);
            emptyView.setSecondTxt(R.string.emt_integral_second_txt);
        } else {
            emptyView.setPicture(R.mipmap.placeholder_wifi);
            emptyView.setFirstTxt(R.string.emt_no_net);
            emptyView.setSecondTxt(R.string.emt_second_no_net);
        }
    }

    private View getHeadView() {
        // Reuses the shared gold header layout; the lines below restyle it for points, show the
        // exchange button and total view, and hide the cost, money and doc fields.
        View headView = LayoutInflater.from(this).inflate(R.layout.my_gold_head, null);
        headView.findViewById(R.id.my_flower_parent).setBackground(getResources().getDrawable(R.drawable.shape_integral));
        ((TextView) headView.findViewById(R.id.my_flower_gold)).setText("当前积分");
        ((TextView) headView.findViewById(R.id.my_flower_gold_total_doc)).setText("积分明细");
        ((ImageView)headView.findViewById(R.id.iv_mgh_icon)).setImageResource(R.mipmap.icon_integral_bg);
        TextView promptly = headView.findViewById(R.id.my_flower_promptly);
        promptly.setVisibility(View.VISIBLE);
        headView.findViewById(R.id.my_flower_promptly_cost).setVisibility(View.GONE);
        promptly.setText("兑换好礼");
        promptly.setBackground(getResources().getDrawable(R.drawable.shape_button));
        // The exchange button only shows a toast; it opens no other screen.
        promptly.setOnClickListener(view -> {
            TipToast.shortTip("很抱歉！\n好礼商城正在建设，敬请期待");
        });
        TextView gold = headView.findViewById(R.id.my_flower_gold_num);
        // Reads the extra that actionStart wrote, so the screen needs launching with that key
        // present.
        gold.setText(getIntent().getExtras().getString("integral") + "积分");
        headView.findViewById(R.id.my_flower_gold_money).setVisibility(View.GONE);
        headView.findViewById(R.id.my_flower_gold_doc).setVisibility(View.GONE);
        headView.findViewById(R.id.my_total).setVisibility(View.VISIBLE);
        headView.findViewById(R.id.my_flower_gold_total).setVisibility(View.GONE);
        return headView;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_integral;
    }

    /**
     * Both page-name methods return empty strings for this screen.
     */
    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
