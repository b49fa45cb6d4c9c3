/*
 * Shows the remote image of a chat image message full-screen and lets the user save it to external
 * storage. newInstance puts the message body into the arguments. onCreateDialog inflates the
 * layout, calls initView to wire the clicks, and only then calls initData, which reads the body
 * back and starts the image load. The loading view is hidden when that load ends either way.
 * Tapping the image closes the dialog, and tapping the download view copies the remote file to
 * storage on a background pool thread.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.chat.EMImageMessageBody;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.utils.threadPool.ThreadPool;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 聊天图片消息显现dialog
 */

public class ImageMsgDialog extends AppCompatDialogFragment {
    private ImageView mImageView ;
    private View mLoading ;
    private EMImageMessageBody mEmImageMessageBody ;
    private Context mContext ;


    /** 实例化 Dialog
     * @param emImageMessageBody 环信图片对象
     */
    public static ImageMsgDialog newInstance(EMImageMessageBody emImageMessageBody){
        // The body goes into the arguments Bundle rather than a field, so initData can read it
        // back; the framework keeps arguments when it recreates a fragment.
        ImageMsgDialog dialogFragment = new ImageMsgDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("emImageMessageBody" , emImageMessageBody);
        dialogFragment.setArguments(bundle);
        return dialogFragment ;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext() ;
        // Inflated with a null parent because the dialog window becomes the parent in
        // setContentView below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_msg_image , null );

        // initView must run before initData, because the load listener started in initData hides
        // mLoading, which initView looks up.
        initView(view);
        initData();

        AppCompatDialog dialog = new AppCompatDialog(mContext, R.style.DialogNoTitle);
        //设置点击外部 可关闭 Dialog
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        // Centre gravity plus MATCH_PARENT in both directions makes the window fill the screen
        // instead of wrapping the layout; the changes only take effect once passed back through
        // setAttributes.
        Window window = dialog.getWindow();
        //设置Dialog 的软键盘效果
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        return dialog;
    }




    protected void initView(View view){
        //图片
        mImageView = view.findViewById(R.id.iv_dmi_image);
        //Loading
        mLoading = view.findViewById(R.id.pl_dmi_loading);

        // 设置点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageMsgDialog.this.dismiss();
            }
        });

        //下载到本地
        view.findViewById(R.id.iv_dmi_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no message body there is no URL to fetch, so the click does nothing.
                if (mEmImageMessageBody == null){
                    return;
                }

                ThreadPool.getInstance().forBackgroundTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        HttpURLConnection con = null;
                        InputStream is = null;
                        FileOutputStream fos = null;
                        try {
                            // The save only happens when external storage is mounted; otherwise
                            // the task ends with nothing written and no toast shown.
                            String state = Environment.getExternalStorageState();
                            if(Environment.MEDIA_MOUNTED.equals(state)){
                                String sdPath = Environment.getExternalStorageDirectory() + "/";
                                // Saved images go into a downImage folder at the storage root;
                                // mkdir creates that single level, which is enough because the
                                // root already exists.
                                String fileName = sdPath + "downImage";
                                // 打开连接
                                con = (HttpURLConnection) (new URL(mEmImageMessageBody.getRemoteUrl())).openConnection();
                                con.connect();
                                // 输入流
                                is = con.getInputStream();
                                File imageDir = new File(fileName);
                                if (!imageDir.exists()){
                                    imageDir.mkdir();
                                }
                                // Naming each file by the current millisecond count gives each
                                // save its own file, so saving the same image twice yields two
                                // files rather than one overwritten one.
                                String filename = System.currentTimeMillis() + ".jpg";
                                File imageFile = new File(fileName, filename);
                                fos = new FileOutputStream(imageFile);
                                // 缓冲数组
                                byte[] buff = new byte[1024];
                                int len;
                                // Copies in 1 KB chunks until read reports end of stream; only the
                                // len bytes actually read are written, so a final chunk of, say,
                                // 300 bytes does not write leftover buffer contents.
                                while ((len = is.read(buff)) > 0) {
                                    fos.write(buff ,0 ,len);
                                }
                                //通知系统图库刷新
                                MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                                        imageFile.getAbsolutePath(), filename, null);

                                // The streams are closed before the success toast; the finally
                                // block still runs closeQuietly on both, which covers the paths
                                // where an exception skipped these lines.
                                fos.close();
                                is.close();
                                TipToast.shortTip("保存成功");
                            }
                        }catch (Exception e){
                            TipToast.shortTip("下载失败");
                        }finally {
                            closeQuietly(fos);
                            closeQuietly(is);
                            if (con != null){
                                con.disconnect();
                            }
                        }
                    }
                });

            }
        });
    }



    protected void initData(){
        // getArguments is not null-checked here; instances made through newInstance always carry
        // the body under this key.
        Bundle dialogBundle = getArguments() ;
        mEmImageMessageBody = dialogBundle.getParcelable("emImageMessageBody");
        // The second argument builds a path-style suffix from the message's size, so width 800 and
        // height 600 give "imageView2/2/w/800/h/600"; the drawable is the placeholder shown while
        // the image loads.
        ImageUtils.showImage(mEmImageMessageBody.getRemoteUrl() ,
                "imageView2/2/w/" + mEmImageMessageBody.getWidth() + "/h/" + mEmImageMessageBody.getHeight() ,
                mImageView , R.drawable.shape_image_loading_bg ,
                new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Both callbacks return false, which leaves Glide's normal handling of the
                        // target in place; either way the loading view is hidden so it does not
                        // keep showing.
                        TipToast.shortTip("加载图片失败请重试");
                        mLoading.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        mLoading.setVisibility(View.GONE);
                        return false;
                    }
                });
    }

    /**
     * A null-tolerant close that swallows IOException, so the cleanup in finally cannot throw over
     * the outcome already reported.
     */
    private static void closeQuietly(Closeable closeable){
        if (closeable == null){
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored){
        }
    }



}
