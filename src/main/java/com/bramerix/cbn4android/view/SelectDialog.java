/*
 * Builds a centred dialog from select_tv_phone_dialog_layout whose window spans the full display
 * width and which the back key or an outside touch cannot dismiss. The Bulider constructor creates
 * the dialog and looks up its four TextViews straight away. The chained setters only store a
 * title, a message and three click listeners, and build() copies them onto those views. Values set
 * after build() therefore never reach the dialog unless build() runs again. The context must be an
 * Activity, because its window manager supplies the display width.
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

public class SelectDialog extends Dialog{
    public SelectDialog(@NonNull Context context) {
        super(context);
    }

    public SelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Fluent builder: each setter returns this so calls can be chained before build().
     */
    public static class Bulider {
        private SelectDialog selectDialog;
        private String title;
        private String msg;
        private TextView sTitle;
        private TextView sMsg;
        private TextView sPhone;
        private TextView sTv;
        private View.OnClickListener positiveClickListener;
        private View.OnClickListener negativeClickListener;
        private View.OnClickListener msgClickListener;
        public Bulider(Context context) {
            // The dialog and its content view exist from here on, so initSelectView can find the
            // child views before any setter runs.
            selectDialog = new SelectDialog(context, R.style.DialogTwoItemStyle);
            Window window = selectDialog.getWindow();
            window.setContentView(R.layout.select_tv_phone_dialog_layout);
            initSelectView(window);
            selectDialog.getWindow().setGravity(Gravity.CENTER);
            // The cast throws ClassCastException when the context is not an Activity, such as an
            // application context.
            Display d = ((Activity)context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            WindowManager.LayoutParams p = selectDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // The width is in pixels, so a display 1080 pixels wide gives a dialog window 1080
            // pixels wide.
            p.width = d.getWidth(); //宽度设置为屏幕宽度
            // The changed attributes are only applied once they are written back to the window.
            selectDialog.getWindow().setAttributes(p);
        }

        private void initSelectView(Window window) {
            sTitle = (TextView) window.findViewById(R.id.sTitle);
            sMsg = (TextView) window.findViewById(R.id.sMsg);
            sPhone = (TextView) window.findViewById(R.id.sPhone);
            sTv = (TextView) window.findViewById(R.id.sTv);
        }

        public Bulider title(String title){
            this.title = title;
            return this;
        }


        public Bulider msg(String msg){
            this.msg = msg;
            return this;
        }

        public Bulider msgClickListener(View.OnClickListener msgClickListener){
            this.msgClickListener = msgClickListener;
            return this;
        }

        public Bulider positiveClickListener(View.OnClickListener positiveClickListener){
            this.positiveClickListener = positiveClickListener;
            return this;
        }
        public Bulider negativeClickListener(View.OnClickListener negativeClickListener){
            this.negativeClickListener = negativeClickListener;
            return this;
        }
        /**
         * Returns the same dialog instance on every call, so a second build() re-applies the
         * current values to that one dialog.
         */
        public SelectDialog build(){
            setMsgAndClick();
            selectDialog.setCancelable(false);
            selectDialog.setCanceledOnTouchOutside(false);
            return selectDialog;
        }

        private void setMsgAndClick() {
            // A null or empty title or message leaves whatever text the layout already shows.
            if (!TextUtils.isEmpty(title)) {
                sTitle.setText(title);
            }
            if (!TextUtils.isEmpty(msg)) {
                sMsg.setText(msg);
            }

            // A null listener leaves that view with no click handler, and any earlier one is
            // replaced.
            sMsg.setOnClickListener(msgClickListener);
            sPhone.setOnClickListener(positiveClickListener);
            sTv.setOnClickListener(negativeClickListener);
        }
    }
}
