/*
 * Shows a title-less dialog with two lines of text and closes it on its own about one second after
 * it is built. newInstance puts both strings into the arguments under "title" and "secTitle".
 * onCreateDialog inflates the layout, binds both TextViews and fills them. It then starts an
 * RxJava timer that sleeps on the io scheduler and completes on the main thread, where the dialog
 * is dismissed if the fragment is still added. No listener is told when it closes.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.cbn4android.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提示消息fragmentDialog，两个页面提示
 */
public class TipTwoMessageFragmentDialog extends AppCompatDialogFragment {
    //提示信息
    private TextView tipFragTitle;

    /**
     * The second line of text, filled from the "secTitle" argument.
     */
    private TextView tipSecondFragTitle;

    public static TipTwoMessageFragmentDialog newInstance(String title,String secondTitle){
        TipTwoMessageFragmentDialog dialog = new TipTwoMessageFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("secTitle",secondTitle);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_two_tipmessage_dialog, null);
        // This must come before initDatas, which writes into both views found here.
        initView(view);
        initDatas();
        AppCompatDialog dialog = new AppCompatDialog(getContext(), R.style.DialogNoTitle);
        // The inflated view has no parent, so wrap-content is given here for both width and
        // height.
        dialog.setContentView(view, new ViewGroup.LayoutParams(-2, -2));
        dialog.setCanceledOnTouchOutside(false);
        //显示一秒后执行dismiss
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    // If the sleep is interrupted, onCompleted never arrives. The dialog then
                    // stays until it is closed another way, since touching outside does not cancel
                    // it.
                    Thread.sleep(1000);
                    subscriber.onCompleted();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                //界面已保存状态时也能关闭；已脱离界面（如旋转后）的旧实例不再关闭
                if (isAdded()) {
                    TipTwoMessageFragmentDialog.this.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
        return dialog;
    }

    /**
     * 获取传递过来的数据货
     */
    private void initDatas() {
        Bundle arguments = getArguments();
        if(arguments!=null){
            //title
            String title = arguments.getString("title");
            if(!TextUtils.isEmpty(title)){
                tipFragTitle.setText(title);
            }
            //secondTitle
            String secondTitle = arguments.getString("secTitle");
            // Each line is checked on its own, so an empty second line keeps the layout's text
            // while the first line is still applied.
            if(!TextUtils.isEmpty(secondTitle)){
                tipSecondFragTitle.setText(secondTitle);
            }
        }
    }

    /**
     * 初始化View
     * @param view
     */
    private void initView(View view) {
        tipFragTitle = (TextView)view.findViewById(R.id.tipFragTitle);
        tipSecondFragTitle = (TextView)view.findViewById(R.id.tipSecondFragTitle);

    }

}
