/*
 * Binds a list of mixed activity entries. Each entry's data is raw JSON, parsed per row by its
 * resType: 10 becomes ActvitiesListBean and 6 becomes ColumnActivityBean. Both types show an
 * image, a title and an ended or in-progress label based on endTime. A tap checks the network and
 * re-parses the entry. Type 10 then opens the activity's web page. Type 6 opens either a web page
 * or the column live screen, depending on columnItemId.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.bean.ActvitiesListBean;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;

import java.util.List;

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.AcHolder> {
    private List<AttentionBean> listBeans;
    private Context context;


    public ActivityListAdapter(List<AttentionBean> listBeans, Context context) {
        this.listBeans = listBeans;
        this.context = context;
    }

    @Override
    public ActivityListAdapter.AcHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AcHolder(LayoutInflater.from(context).inflate(R.layout.item_activity_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ActivityListAdapter.AcHolder holder, final int position) {
        // Entries whose resType is neither 10 nor 6 set no image, title or status here, so the
        // holder keeps whatever it last showed.
        if (listBeans.get(position).getResType() == 10) {

            // getData() is turned back into a string and parsed again by Gson into the bean for
            // this resType, so the stored object's toString must yield valid JSON.
            ActvitiesListBean listBean = GsonUtil.fromJson(listBeans.get(position).getData().toString(), ActvitiesListBean.class);
            //设置数据
            ImageUtils.showImage(listBean.getShowImg(), ImageUtils.getContentBigImage(), holder.acImg);
            // An empty title clears whatever text the recycled view already held.
            if (!TextUtils.isEmpty(listBean.getTitle())) {
                holder.acTitle.setText(listBean.getTitle());
            } else {
                holder.acTitle.setText("");
            }
            //是否结束
            if (System.currentTimeMillis() / 1000 > listBean.getEndTime()) {
                holder.acType.setText("活动已结束");
                holder.acType.setTextColor(context.getResources().getColor(R.color.color_777173));
            } else {
                holder.acType.setText("正在进行中");
                holder.acType.setTextColor(context.getResources().getColor(R.color.color_EA871A));
            }
        } else if (listBeans.get(position).getResType() == 6) {
            final ColumnActivityBean listBean = GsonUtil.fromJson(listBeans.get(position).getData().toString(), ColumnActivityBean.class);
            //设置数据
            ImageUtils.showImage(listBean.getImgBroad(), ImageUtils.getContentBigImage(), holder.acImg);
            if (!TextUtils.isEmpty(listBean.getTitle())) {
                holder.acTitle.setText(listBean.getTitle());
            } else {
                holder.acTitle.setText("");
            }
            //是否结束
            if (System.currentTimeMillis() / 1000 > listBean.getEndTime()) {
                holder.acType.setText("活动已结束");
                holder.acType.setTextColor(context.getResources().getColor(R.color.color_777173));
            } else {
                holder.acType.setText("正在进行中");
                holder.acType.setTextColor(context.getResources().getColor(R.color.color_EA871A));
            }

        }


        // A new listener is set on every bind and captures the bound position. At tap time it
        // reads listBeans again at that position rather than reusing the beans parsed above.
        holder.acReTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network connection nothing opens; a short toast asks the user to check
                // the network.
                if (Utils.isNetAvailable()) {

                    if (listBeans.get(position).getResType() == 10) {

                        ActvitiesListBean activitiesSet = GsonUtil.fromJson(listBeans.get(position).getData().toString(), ActvitiesListBean.class);

                        ActivitiesActivity.jumpActivitiesActivity(context, activitiesSet.getUrl(), activitiesSet.getTitle(), 0);
                    } else if (listBeans.get(position).getResType() == 6) {

                        ColumnActivityBean columnItemBean = GsonUtil.fromJson(listBeans.get(position).getData().toString(), ColumnActivityBean.class);
                        // columnItemId 0 opens the web page, with activityId appended using '&'
                        // if the url already has a query, otherwise '?'.
                        if (columnItemBean.getColumnItemId() == 0) {
                            ActivitiesActivity.jumpActivitiesActivity(context, columnItemBean.getUrl() + (columnItemBean.getUrl().contains("?") ? "&" : "?") + "activityId=" + columnItemBean.getColumnActivityId(),TextUtils.isEmpty(columnItemBean.getTitle()) ? "" : columnItemBean.getTitle(), 0);
                        } else {

                            // The live screen receives a fresh bean that carries only the column
                            // item id, column id, title, adjusted url and activity id. Other
                            // fields of the parsed bean are not passed on.
                            ColumnActivityBean columnItemBean1 = new ColumnActivityBean();
                            columnItemBean1.setColumnItemId(columnItemBean.getColumnItemId());
                            columnItemBean1.setColumnId(columnItemBean.getColumnId());
                            columnItemBean1.setTitle(TextUtils.isEmpty(columnItemBean.getTitle()) ? "" : columnItemBean.getTitle());
                            String url = columnItemBean.getUrl();
                            // heContentId is appended only when paramArr exists. The separator is
                            // '&' if the url already contains '?', otherwise '?'. Example:
                            // 'p?a=1&b=2' becomes 'p?a=1&b=2&heContentId=7', and 'p' becomes
                            // 'p?heContentId=7'.
                            if (listBeans.get(position).getParamArr() != null) {
                                if (columnItemBean.getUrl().contains("?")) {
                                    url = columnItemBean.getUrl() + "&heContentId=" + listBeans.get(position).getParamArr().getHeContentId();

                                } else {
                                    url = columnItemBean.getUrl() + "?heContentId=" + listBeans.get(position).getParamArr().getHeContentId();
                                }

                            }
                            columnItemBean1.setUrl(url);
                            columnItemBean1.setColumnActivityId(columnItemBean.getColumnActivityId());
                            // isNotLive comes from the parsed bean, not the copy, because the copy
                            // never has it set.
                            ColumnLiveActivity.jumpColumnLiveActivity(context, columnItemBean.getIsNotLive(), columnItemBean1.getColumnId(), columnItemBean1, 4);

                        }

                    }
                } else {
                    TipToast.shortTip("网络不给力，请检查网络");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are bound.
        return listBeans == null ? 0 : listBeans.size();
    }

    /**
     * Caches the four child views once per inflated row so that binding does not look them up
     * again.
     */
    public class AcHolder extends RecyclerView.ViewHolder {
        RelativeLayout acReTop;
        ImageView acImg;
        TextView acTitle;
        TextView acType;

        public AcHolder(View itemView) {
            super(itemView);
            acReTop = (RelativeLayout) itemView.findViewById(R.id.acReTop);
            acType = (TextView) itemView.findViewById(R.id.acType);
            acImg = (ImageView) itemView.findViewById(R.id.acImg);
            acTitle = (TextView) itemView.findViewById(R.id.acTitle);
        }

    }
}
