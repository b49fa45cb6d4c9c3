/*
 * Shows a full-screen dialog holding one rounded image loaded from a URL. getInstance stores the
 * URL in the arguments, and onCreateDialog inflates the layout, finds the image view, then loads
 * the URL into it before building the dialog.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;

public class PosterDialogFragment extends AppCompatDialogFragment {
    private Context context;

    private ImageView pdImg;

    /**
     * The URL goes into the arguments under "imgUrl", where initData reads it when the dialog is
     * built.
     */
    public static PosterDialogFragment getInstance(String coverUrl) {
        PosterDialogFragment posterDialogFragment = new PosterDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", coverUrl);
        posterDialogFragment.setArguments(bundle);
        return posterDialogFragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getContext();
        View customView = LayoutInflater.from(context).inflate(R.layout.poster_dialog_fragment, null);
        initView(customView);
        // initData needs pdImg, so it runs after initView.
        initData();

        AppCompatDialog addShoppingDialog = new AppCompatDialog(context, R.style.DialogNoTitle);
        addShoppingDialog.setContentView(customView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addShoppingDialog.setCanceledOnTouchOutside(false);
        return addShoppingDialog;
    }

    private void initView(View view) {
        pdImg = (ImageView) view.findViewById(R.id.pdImg);
    }

    private void initData() {
        Bundle arguments = getArguments();
        String imgUrl = arguments.getString("imgUrl");
        // Hands the URL, ImageUtils.getTopicDetailImage(), the view and the img_holder_vedio
        // resource to ImageUtils.showRoundImage to draw the poster into pdImg.
        ImageUtils.showRoundImage(imgUrl, ImageUtils.getTopicDetailImage(), pdImg, R.mipmap.img_holder_vedio, 0);
    }

}
