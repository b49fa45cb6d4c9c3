/*
 * Shows MovieDetailDto programs as cards with a picture, title, program name, a collect toggle, a
 * share button and two tap areas that open ProgramActivity. The collect toggle works only for a
 * logged-in user; otherwise it opens the register screen. It calls deleteAttention or getAttention
 * depending on the element's current isAttention flag. A response with status code 0 writes the
 * new flag into the shared list element and repaints the icon only if the holder still shows the
 * same position.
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

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ProgramActivity;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DialogUtils;

import java.util.List;

public class IndexProgramAdapter extends RecyclerView.Adapter<IndexProgramAdapter.HolderProgram> {
    /**
     * This list is shared with the click callbacks, which read and change its elements after
     * binding, possibly while a request is in flight.
     */
    private List<MovieDetailDto> movieDetailDtos;
    private Context context;

    public IndexProgramAdapter(List<MovieDetailDto> movieDetailDtos, Context context) {
        this.movieDetailDtos = movieDetailDtos;
        this.context = context;
    }

    @Override
    public HolderProgram onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the item keep its layout_*
        // attributes while RecyclerView adds the view itself.
        return new IndexProgramAdapter.HolderProgram(LayoutInflater.from(context).inflate(R.layout.attention_pro, parent, false));
    }

    @Override
    public void onBindViewHolder(final HolderProgram holder, final int position) {
        // The picture is loaded with a corner radius argument of 0, with a placeholder resource
        // shown until it arrives.
        ImageUtils.showRoundImage(movieDetailDtos.get(position).getImg(), ImageUtils.getContentBigImage(), holder.atImg, R.mipmap.img_holder_vedio, 0);

        // Title and name are written only when non-empty. Otherwise the view is cleared.
        if (!TextUtils.isEmpty(movieDetailDtos.get(position).getProgramTitle())) {
            holder.atTitle.setText(movieDetailDtos.get(position).getProgramTitle());
        } else {
            holder.atTitle.setText("");
        }
        // A program name "X" is shown as "《X》", and an empty or null name clears the view so a
        // recycled row shows no stale text.
        if (!TextUtils.isEmpty(movieDetailDtos.get(position).getProgramName())) {
            holder.atPro.setText("《" + movieDetailDtos.get(position).getProgramName() + "》");
        } else {
            holder.atPro.setText("");
        }
        // This field is always blanked, so no row shows earlier text in it.
        holder.formText.setText("");
        // Only a flag value of 1 shows the collected icon, and any other value shows the
        // uncollected one.
        if (movieDetailDtos.get(position).getIsAttention() == 1) {
            holder.itemCollect.setImageResource(R.mipmap.collect_true);
        } else {
            holder.itemCollect.setImageResource(R.mipmap.collect_false);
        }
        holder.IForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog receives the program's link, a clipped image URL, its name,
                // intro and id, the string "3", and the whole list serialized to JSON.
                DialogUtils.showShareDialog(context, movieDetailDtos.get(position).getShareUrl(), ImageUtils.getImageUrl(movieDetailDtos.get(position).getImg(),
                        ImageUtils.getShareClipParam()), movieDetailDtos.get(position).getProgramName(), movieDetailDtos.get(position).getProgramIntro(), movieDetailDtos.get(position).getProgramId(), "3", GsonUtil.toJson(movieDetailDtos));
            }
        });
        holder.itemCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at click time, not at bind time, so after a successful toggle
                // the next tap sends the opposite request.
                if (AppSharePreferences.isLogined()) {
                    if (movieDetailDtos.get(position).getIsAttention() == 1) {
                        RetrofitManager.getInstance()
                                .createReq(HttpService.class)
                                .deleteAttention(2, movieDetailDtos.get(position).getProgramId())
                                .compose(TransformUtils.defaultSchedulers())
                                .subscribe(new HttpBaseResultSubscriber() {
                                    @Override
                                    public void onSuccess(BaseData baseData) {
                                        // Only status code 0 changes state; any other code, and
                                        // any HTTP error, leaves both the flag and the icon
                                        // unchanged without telling the user.
                                        if (baseData.getStatusCode() == 0) {
                                            movieDetailDtos.get(position).setIsAttention(0);
                                            // If the holder was rebound while the request ran, the
                                            // icon is left alone, but the element's flag is still
                                            // updated so the next bind is correct. For example, a
                                            // response for position 3 arriving after the holder
                                            // moved to position 10 updates element 3 only.
                                            if (holder.getAdapterPosition() == position) {
                                                holder.itemCollect.setImageResource(R.mipmap.collect_false);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onHttpError(Throwable t) {

                                    }
                                });
                    } else {
                        // This is the reverse path: it collects the program and sets the flag to 1
                        // on success, with the same rebound check.
                        RetrofitManager.getInstance()
                                .createReq(HttpService.class)
                                .getAttention(2, movieDetailDtos.get(position).getProgramId())
                                .compose(TransformUtils.defaultSchedulers())
                                .subscribe(new HttpBaseResultSubscriber() {
                                    @Override
                                    public void onSuccess(BaseData baseData) {
                                        if (baseData.getStatusCode() == 0) {
                                            movieDetailDtos.get(position).setIsAttention(1);
                                            if (holder.getAdapterPosition() == position) {
                                                holder.itemCollect.setImageResource(R.mipmap.collect_true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onHttpError(Throwable t) {

                                    }
                                });
                    }
                } else RegisterActivity.jumpRegisterActivity(context);
            }
        });
        holder.IBottomRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom area and the picture both open the same program screen, with the
                // program id, three zeros and the stored check type.
                ProgramActivity.jumpToProgramActivity(context, movieDetailDtos.get(position).getProgramId(), 0, 0, 0, AppSharePreferences.getCheckType());
            }
        });
        holder.atImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgramActivity.jumpToProgramActivity(context, movieDetailDtos.get(position).getProgramId(), 0, 0, 0, AppSharePreferences.getCheckType());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return movieDetailDtos == null ? 0 : movieDetailDtos.size();
    }

    /**
     * Caches the card's child views; it is an inner class, so each holder also keeps a reference
     * to its adapter.
     */
    public class HolderProgram extends RecyclerView.ViewHolder {
        ImageView atImg;
        TextView atTitle;
        TextView atPro;
        TextView formText;
        ImageView itemCollect;
        ImageView IForward;
        RelativeLayout IBottomRe;

        public HolderProgram(View view) {
            super(view);
            atImg = (ImageView) view.findViewById(R.id.atImg);
            atTitle = (TextView) view.findViewById(R.id.atTitle);
            atPro = (TextView) view.findViewById(R.id.atPro);
            formText = (TextView) view.findViewById(R.id.formText);
            itemCollect = (ImageView) view.findViewById(R.id.itemCollect);
            IForward = (ImageView) view.findViewById(R.id.IForward);
            IBottomRe = (RelativeLayout) view.findViewById(R.id.IBottomRe);
        }
    }
}
