/*
 * Shows a popup image, loaded from the URL passed to newInstance, with a close icon. Tapping the
 * image opens a column or activity page chosen from the AttentionBean set through setData, then
 * closes the popup. onCreateDialog calls initView, initData and initLister in that order, because
 * the latter two use the views that initView finds.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;

public class StartColumnDialogFragment extends AppCompatDialogFragment {
    private Context mContent;
    private ImageView cloumnClose;
    private ImageView cloumnImg;
    /**
     * Must be supplied through setData before the image is tapped; until then, taps on the image
     * do nothing.
     */
    private AttentionBean attentionBean;

    public static StartColumnDialogFragment newInstance(String imgUrl) {
        StartColumnDialogFragment fragment = new StartColumnDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", imgUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContent = getContext();
        View view = LayoutInflater.from(mContent).inflate(R.layout.start_column_dialog, null, false);
        initView(view);
        initData();
        initLister();

        AppCompatDialog dialog = new AppCompatDialog(mContent, R.style.DialogNoTitle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Touches outside the popup do not close it, so the close icon or a handled image tap is
        // needed.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initData() {
        // With no arguments, the image view is left unloaded.
        if (getArguments() == null) {
            return;
        }
        String imgUrl = getArguments().getString("imgUrl");
        ImageUtils.showRoundImage(imgUrl, ImageUtils.getStartSpecialImage(), cloumnImg, 0);
    }

    private void initLister() {
        cloumnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cloumnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (attentionBean != null) {
                    // The bean's data is converted with toString and parsed by GsonUtil into the
                    // class matching resType: 5 for a column list entry, 6 for a column activity.
                    if (attentionBean.getResType() == 5) {
                        ColumnListBean columnListBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnListBean.class);
                        // No activity bean is passed for a plain column, unlike in the resType 6
                        // branch.
                        ColumnLiveActivity.jumpColumnLiveActivity(getContext(), columnListBean.getIsNotLive(), columnListBean.getColumnId(), null,3);
                    } else if (attentionBean.getResType() == 6) {
                        ColumnActivityBean columnActivityBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
                        // A columnItemId of 0 opens the activity as a web page at its URL, with an
                        // empty title when none is set. Any other value opens the column page with
                        // the activity bean attached.
                        if (columnActivityBean.getColumnItemId() == 0) {
                            ActivitiesActivity.jumpActivitiesActivity(getContext(), columnActivityBean.getUrl(), TextUtils.isEmpty(columnActivityBean.getTitle()) ? "" : columnActivityBean.getTitle(),0);

                        } else {
                            ColumnLiveActivity.jumpColumnLiveActivity(getContext(), columnActivityBean.getIsNotLive(), columnActivityBean.getColumnId(), columnActivityBean,3);
                        }
                    }
                    // Runs for any resType once a bean exists, so an unhandled type just closes
                    // the popup.
                    dismiss();
                }
            }
        });
    }

    public void setData(AttentionBean bean) {
        attentionBean = bean;
    }

    private void initView(View view) {
        cloumnImg = view.findViewById(R.id.cloumnImg);
        cloumnClose = view.findViewById(R.id.cloumnClose);
    }


}
