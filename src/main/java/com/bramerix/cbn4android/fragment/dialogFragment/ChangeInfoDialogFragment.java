/*
 * Centered dialog for editing one text value; the title, initial text, confirm and cancel labels
 * and a weighted length limit come from the arguments built by getInstence. onCreateDialog
 * inflates the layout, then runs initView, initData and initLister in that order, because initData
 * fills the views found in initView and installs the input filter. An input filter built from num
 * caps the weighted length while typing, and a watcher shows the current weighted length beside
 * the limit. The confirm button passes the trimmed text to PostClickLister; cancel clears the
 * field and dismisses.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;

public class ChangeInfoDialogFragment  extends AppCompatDialogFragment {
    private Context mContent;
    private EditText etContent;
    private TextView tvEtNum;
    private TextView tvEtSum;
    private TextView tvChange;
    private TextView tvCancel;
    private TextView tvTitle;
    private String title;
    private String nStr;
    private String postStr;
    private String nativeStr;
    private int num;
    private InputFilter filter;
    private PostClickLister postClickLister;
 /**
  * num is the weighted limit: in the filter, characters below 128 count 1 and all others 2.
  */
 public static ChangeInfoDialogFragment getInstence(String title,String nStr,String pStr,String nativeStr ,int num){
     ChangeInfoDialogFragment changeInfoDialogFragment = new ChangeInfoDialogFragment();
     Bundle bundle = new Bundle();
     bundle.putString("title", title);
     bundle.putString("nStr", nStr);
     bundle.putString("postStr", pStr);
     bundle.putString("nativeStr", nativeStr);
     bundle.putInt("num", num);
     changeInfoDialogFragment.setArguments(bundle);
     return changeInfoDialogFragment;
 }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContent = getContext();
        View view = LayoutInflater.from(mContent).inflate(R.layout.change_info_dialog, null);
        initView(view);
        initData();
        initLister();
        AppCompatDialog dialog = new AppCompatDialog(mContent, R.style.DialogNoTitle);
        dialog.setContentView(view, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(
                params);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;

    }
    private void  initLister(){
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and shows a prompt instead; with no
                // listener set, a non-empty tap does nothing and the dialog stays open.
                if (!TextUtils.isEmpty(etContent.getText().toString().trim())){
                    if (postClickLister!=null){
                        postClickLister.clickPostLister(etContent.getText().toString().trim());
                        etContent.setText("");
                        dismiss();
                    }

                }else {
                   TipToast.longTip("请输入");
                }
            }
        });
    }
    private void initData(){
      Bundle bundle = getArguments();
        title = bundle.getString("title");
        nStr = bundle.getString("nStr");
        postStr = bundle.getString("postStr");
        nativeStr = bundle.getString("nativeStr");
        num = bundle.getInt("num");
        // The filter is built here but attached only after setText(nStr) below, so the initial
        // text is not cut to the limit and may already exceed it.
        newFilter(num);
        tvTitle.setText(title);
        tvChange.setText(postStr);
        tvCancel.setText(nativeStr);
        etContent.setText(nStr);
        etContent.setSelection(etContent.getText().toString().length());
        // The counter uses getTextLength, which weighs characters above 255 as 2, while the filter
        // weighs those from 128 up as 2.
        tvEtNum.setText(""+getTextLength(etContent.getText().toString()));
        etContent.setFilters(new InputFilter[]{filter});
        tvEtSum.setText(num+"");
    }
    private void newFilter(int num){
       filter = new InputFilter() {

           @Override
           public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
               int dindex = 0;
               int count = 0;

               // Weigh the existing text: characters below 128 add 1, others add 2. The range
               // being replaced is left out, and counting stops once count passes num.
               while (count <= num && dindex < dest.length()) {
                   char c = dest.charAt(dindex++);
                   // dindex was already incremented, so this skips the character at dindex-1 when
                   // it lies in dstart to dend-1, the span being overwritten.
                   if (dindex > dstart && dindex <= dend) {
                       continue;
                   }
                   if (c < 128) {
                       count = count + 1;
                   } else {
                       count = count + 2;
                   }
               }

               // If the kept text alone is over the limit, nothing new is accepted.
               if (count > num) {
                   return "";
               }

               int sindex = 0;
               // Adds source characters until the count passes num; sindex then points one past
               // the character that overflowed.
               while (count <= num && sindex < source.length()) {
                   char c = source.charAt(sindex++);
                   if (c < 128) {
                       count = count + 1;
                   } else {
                       count = count + 2;
                   }
               }

               // Drops that overflowing character. Example with num 4, dest "ab" and source "你好":
               // dest gives 2, 你 brings it to 4, 好 to 6, so sindex reaches 2, drops back to 1 and
               // only "你" is inserted.
               if (count > num) {
                   sindex--;
               }

               // A full-length subsequence accepts the input whole; a shorter one inserts only its
               // prefix.
               return source.subSequence(0, sindex);
           }
       };
   }
    private void initView(View view) {
        etContent = (EditText) view.findViewById(R.id.etContent);
        tvEtNum = (TextView) view.findViewById(R.id.tvEtNum);
        tvEtSum = (TextView) view.findViewById(R.id.tvEtSum);
        tvChange = (TextView) view.findViewById(R.id.tvChange);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recounts the whole field on every change, including changes made by setText.
                tvEtNum.setText(""+getTextLength(etContent.getText().toString()));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not call the listener.
                etContent.setText("");
                dismiss();
            }
        });
    }
    /**
     * Weighted length for display, e.g. "ab你" gives 1 + 1 + 2 = 4.
     */
    private int getTextLength(String string){
        int num =0;
        for(int i =0 ;i<string.length();i++){
            if((int)string.charAt(i) > 255){
                num = num +2;
            }else {
                num ++;
            }
        }
        return num;
    }
    public void setPostClickLister(PostClickLister postClickLister) {
        this.postClickLister = postClickLister;
    }

    /**
     * Receives the trimmed, non-empty text when the confirm button is tapped.
     */
    public interface PostClickLister{
     void clickPostLister(String text);
 }

}
