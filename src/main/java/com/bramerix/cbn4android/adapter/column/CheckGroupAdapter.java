/*
 * Lays out one cell per JoinGroupBean in a RecyclerView and fills in its title, percent text,
 * tinted SeekBar progress and round head image. The cell width depends on how many items the
 * adapter holds. With exactly 3 or 4 items, the screen width, less a fixed dp gutter, is split
 * evenly and the first cell gets a left margin. With any other count, only the margin is set: the
 * first cell gets 7dp and the others zero. Taps on the cell root are reported as child clicks.
 */
package com.bramerix.cbn4android.adapter.column;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.util.DensityUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.ScreenUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.column.JoinGroupBean;

import java.util.List;

/**
 * @Desc 查看圈内成员Adapter
 */

public class CheckGroupAdapter extends BaseQuickAdapter<JoinGroupBean,BaseViewHolder> {

    public CheckGroupAdapter(List<JoinGroupBean> data) {
        super(R.layout.check_group_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinGroupBean item) {
        // Worked width for 3 items on a 1080px screen at density 3: 32dp is 96px, so each cell is
        // (1080 - 96) / 3 = 328px, and the first cell also gets a 16dp (48px) left margin.
        if(getData().size() == 3){
            ViewGroup.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            int screenWidth = ScreenUtils.getScreenWidth(helper.itemView.getContext());
            int dp16 = DensityUtil.dip2px(mContext,32);
            int itemWidth = (screenWidth - dp16)/getData().size();
            params.width = itemWidth;
            // indexOf returns the first element equal to the item, so position is found by
            // equality, not by the holder's adapter position.
            if(getData().indexOf(item) == 0){
                ((RecyclerView.LayoutParams)params).setMargins(DensityUtil.dip2px(mContext,16),0,0,0);
            }
            helper.itemView.setLayoutParams(params);
        }else if(getData().size() == 4){
            ViewGroup.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            int screenWidth = ScreenUtils.getScreenWidth(helper.itemView.getContext());
            int dp16 = DensityUtil.dip2px(mContext,6);
            // With 4 items the gutter is 6dp. At density 3 that is 18px, so each cell is (1080 -
            // 18) / 4 = 265px after integer division, and the first cell gets a 3dp left margin.
            int itemWidth = (screenWidth - dp16)/getData().size();
            params.width = itemWidth;
            if(getData().indexOf(item) == 0){
                ((RecyclerView.LayoutParams)params).setMargins(DensityUtil.dip2px(mContext,3),0,0,0);
            }
            helper.itemView.setLayoutParams(params);
        }else{
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            if(getData().indexOf(item) == 0){
                params.setMargins(DensityUtil.dip2px(mContext,7),0,0,0);
            }else{
                params.setMargins(0,0,0,0);
            }
            helper.itemView.setLayoutParams(params);
        }
        TextView groupName = (TextView) helper.getView(R.id.cGroupName);
        if(item == null){
            return;
        }
        if(!TextUtils.isEmpty(item.getTitle())){
            groupName.setText(item.getTitle());
        }
        TextView cgiPercent = (TextView) helper.getView(R.id.tv_cgi_seek);
        // The percent value drives both the label (for example "40%") and the SeekBar progress set
        // below.
        cgiPercent.setText(item.getPercent() + "%");
        SeekBar cgiSeekBar = (SeekBar) helper.getView(R.id.seek_cgi_seek);
        // This chain of casts needs the SeekBar's progress drawable to be a LayerDrawable. Its
        // layer with id progress must be a ScaleDrawable wrapping a GradientDrawable.
        LayerDrawable layerDrawable = (LayerDrawable) cgiSeekBar.getProgressDrawable();
        ScaleDrawable scaleDrawable = (ScaleDrawable) layerDrawable.findDrawableByLayerId(R.id.progress);
        GradientDrawable gradientDrawable = (GradientDrawable) scaleDrawable.getDrawable();
        if(gradientDrawable != null){
            // getColor must be a string Color.parseColor accepts, such as "#RRGGBB", or it throws
            // IllegalArgumentException.
            gradientDrawable.setColor(Color.parseColor(item.getColor()));
        }
        cgiSeekBar.setProgress(item.getPercent());
        ImageView headImg = (ImageView) helper.getView(R.id.iv_cgi_group_head);
        ImageUtils.showCircleImage(item.getHeadImg(),ImageUtils.getUserHeadImage(),headImg, R.mipmap.my_head);
        helper.addOnClickListener(R.id.cgi_group_root);
    }
}
