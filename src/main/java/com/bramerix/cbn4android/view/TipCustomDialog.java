/*
 * Builds a centred, full-width prompt dialog from the same layout and style as SelectDialog. Its
 * two button views get fixed labels in code, and only those two views receive click listeners; the
 * message view gets none. The Bulider constructor creates the dialog and finds the views, the
 * setters store values, and build() applies them. The context must be an Activity, because its
 * window manager supplies the display width.
 */
package com.bramerix.cbn4android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bramerix.cbn4android.R;

public class TipCustomDialog extends Dialog{
    public TipCustomDialog(@NonNull Context context) {
        super(context);
    }

    public TipCustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Bulider {
        private TipCustomDialog selectDialog;
        private String title;
        private String msg;
        private TextView sTitle;
        private TextView sMsg;
        private TextView sPhone;
        private TextView sTv;
        private View.OnClickListener positiveClickListener;
        private View.OnClickListener negativeClickListener;

        public Bulider(Context context) {
            // Created here so the views can be looked up and labelled before any setter is called.
            selectDialog = new TipCustomDialog(context, R.style.DialogTwoItemStyle);
            Window window = selectDialog.getWindow();
            window.setContentView(R.layout.select_tv_phone_dialog_layout);

            initSelectView(window);
            selectDialog.getWindow().setGravity(Gravity.CENTER);
            // The cast throws ClassCastException for any context that is not an Activity.
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            WindowManager.LayoutParams p = selectDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // Set in pixels to the full display width, then written back so the window uses it.
            p.width = d.getWidth(); //宽度设置为屏幕宽度
            selectDialog.getWindow().setAttributes(p);
        }

        private void initSelectView(Window window) {
            sTitle = (TextView) window.findViewById(R.id.sTitle);
            sMsg = (TextView) window.findViewById(R.id.sMsg);
            sPhone = (TextView) window.findViewById(R.id.sPhone);
            // These labels replace the layout's text on the two button views every time a builder
            // is made.
            sPhone.setText("确定");
            sTv = (TextView) window.findViewById(R.id.sTv);
            sTv.setText("取消");

        }

        public Bulider title(String title) {
            this.title = title;
            return this;
        }


        public Bulider msg(String msg) {
            this.msg = msg;
            return this;
        }


        public Bulider positiveClickListener(View.OnClickListener positiveClickListener) {
            this.positiveClickListener = positiveClickListener;
            return this;
        }

        public Bulider negativeClickListener(View.OnClickListener negativeClickListener) {
            this.negativeClickListener = negativeClickListener;
            return this;
        }

        /**
         * setCancelable(false) runs first and setCanceledOnTouchOutside(true) second. In the
         * platform Dialog, enabling outside-touch cancelling also turns cancelable back on, so
         * this dialog can be dismissed by an outside touch and by the back key.
         */
        public TipCustomDialog build() {
            setMsgAndClick();
            selectDialog.setCancelable(false);
            selectDialog.setCanceledOnTouchOutside(true);
            return selectDialog;
        }

        private void setMsgAndClick() {
            // A null or empty title or message keeps the layout's default text.
            if (!TextUtils.isEmpty(title)) {
                sTitle.setText(title);
            }
            if (!TextUtils.isEmpty(msg)) {
                sMsg.setText(msg);
            }

            // Null listeners leave the buttons without click handlers.
            sPhone.setOnClickListener(positiveClickListener);
            sTv.setOnClickListener(negativeClickListener);
        }
    }
}
