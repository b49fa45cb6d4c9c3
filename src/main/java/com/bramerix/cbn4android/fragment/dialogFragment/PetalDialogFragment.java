/*
 * Shows a small dialog with an icon, a label and a count, which the user cannot close with an
 * outside touch and which closes itself after about one second. actionStart stores a type index
 * and a count in the arguments. onCreateDialog inflates the view, fills it from those values, and
 * starts an Rx chain that sleeps on an io thread, then completes on the main thread, where the
 * dialog is dismissed. The type selects the same position in the petal_text string array and in
 * the five icon ids, so it must be a valid index for both.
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
import android.widget.TextView;

import com.bramerix.cbn4android.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 小花 Dialog  展示文字和图片信息，1秒后自动关闭
 */

public class PetalDialogFragment extends AppCompatDialogFragment {

    private String[] mPetalText ;
    private int[] mPetalImage ;
    private TextView petalContent ;
    private TextView petalText   ;
    private ImageView petalImage  ;
    private Context mContent ;


    /**
     * type must be below the lengths of both the string array and the icon list, and the icon list
     * has five entries, so 4 is the highest usable value; content is the number displayed.
     */
    public static PetalDialogFragment actionStart(int type , int content){
        PetalDialogFragment petalDialogFragment = new PetalDialogFragment() ;
        Bundle bundle = new Bundle();
        bundle.putInt("type" ,type);
        bundle.putInt("num" , content);
        petalDialogFragment.setArguments(bundle);
        return petalDialogFragment ;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContent = getContext() ;
        View view = LayoutInflater.from(mContent).inflate(R.layout.fragment_petal_dialog , null) ;

        initView(view);
        initData();

        AppCompatDialog dialog = new AppCompatDialog(mContent, R.style.DialogNoTitle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        //点击外部区域不关闭
        dialog.setCanceledOnTouchOutside(false);

        // The one-second sleep runs on Schedulers.io so the main thread keeps drawing while the
        // dialog is up.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    // If the sleeping thread is interrupted, onCompleted is never sent and the
                    // dialog stays open until something else closes it.
                    Thread.sleep(1000);
                    subscriber.onCompleted();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

                    // observeOn puts this on the main thread, where dismissing the fragment has to
                    // happen. An old copy that left its screen (after a turn) closes no more.
                    if (isAdded()) {
                        PetalDialogFragment.this.dismissAllowingStateLoss();
                    }

            }

            // Errors and items are ignored here; this stream only ever signals completion.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });


        return dialog;
    }

    private void initView(View view){
        petalContent = view.findViewById(R.id.petal_dialog_content) ;
        petalText = view.findViewById(R.id.petal_dialog_tv) ;
        petalImage = view.findViewById(R.id.petal_dialog_iv) ;
    }


    private void initData(){
        Bundle bundle = getArguments() ;
        int type = bundle.getInt("type");
        int num = bundle.getInt("num");
        // For example, type 1 with num 12 shows the second string of petal_text, the second icon
        // in the list below and the text "12".
        mPetalText = mContent.getResources().getStringArray(R.array.petal_text);
        mPetalImage = new int[]{R.mipmap.dianzan,R.mipmap.fenxiang ,R.mipmap.guanzhu , R.mipmap.guankan ,R.mipmap.pinglun};
        // A type outside either array throws ArrayIndexOutOfBoundsException here, during
        // onCreateDialog.
        petalText.setText(mPetalText[type]);
        petalContent.setText(String.valueOf(num));
        petalImage.setImageResource(mPetalImage[type]);
    }

}
