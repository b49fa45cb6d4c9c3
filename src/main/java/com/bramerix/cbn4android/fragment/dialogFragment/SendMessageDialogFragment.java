/*
 * Builds a bottom-anchored input dialog with a send button, a hint, optional starting text and a
 * length limit counted in character widths. The newFragment overloads fill the arguments with
 * defaults. onCreateDialog inflates the layout, runs initView and then initData, and pins the
 * window to the bottom at full width with the keyboard shown. Sending hands the text to
 * SendClicListerInterface and closes the dialog, while edits recolor the send button and report
 * the limit through maxLenthTip. onDestroy notifies an optional CloseDialogView.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;

/**
 * 底部输入并发送文字的弹框
 */

public class SendMessageDialogFragment extends AppCompatDialogFragment {
    private Context mContent;
    private TextView dialog_send;
    private EditText dialog_edit;
    private SendClicListerInterface sendClicListerInterface;
    private String normalTitle;
    /**
     * Holds a width budget, not a character count, because initData doubles newFragment's max. For
     * example, max 20 gives 40, enough for 20 double-width or 40 ASCII characters.
     */
    private int maxLength;
    private String tipTitle;
    /**
     * When true, empty text may be sent and the send button stays in its 4A90E2 color.
     */
    private boolean allowNull;
    private CloseDialogView closeDialogView;

    public SendMessageDialogFragment() {
    }

    /**
     * initData overwrites this value from the arguments whenever they exist, so a value set before
     * the dialog is created does not survive.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public static SendMessageDialogFragment newFragment(String tipTitle, String editTitle, int max) {
        // Keeps the text keyboard by passing 0 for intNumber.
        return newFragment(tipTitle, editTitle, max, 0);
    }

    /**
     *
     * @param tipTitle 提示文字
     * @param normalTitle 内容
     * @param max   内容长度
     * @param intNumber 不为0时使用数字键盘，并作为最大长度
     */
    public static SendMessageDialogFragment newFragment(String tipTitle, String normalTitle, int max, int intNumber) {
        return newFragment(tipTitle, normalTitle, max, intNumber, false);
    }

    /**
     * @param allowNull 是否允许发送空文字
     */
    public static SendMessageDialogFragment newFragment(String tipTitle, String normalTitle, int max, int intNumber, boolean allowNull) {
        SendMessageDialogFragment sendMessageDialogFragment = new SendMessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tipTitle", tipTitle);
        bundle.putString("normalEdit", normalTitle);
        bundle.putInt("max", max);
        bundle.putInt("intNumber", intNumber);
        bundle.putBoolean("allowNull", allowNull);
        sendMessageDialogFragment.setArguments(bundle);

        return sendMessageDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContent = getContext();
        View view = LayoutInflater.from(mContent).inflate(R.layout.send_message_dialog_layout, null, false);
        // initView must run first because initData writes to dialog_edit and dialog_send.
        initView(view);
        initData();
        AppCompatDialog dialog = new AppCompatDialog(mContent, R.style.DialogNoTitle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Requests the soft keyboard as soon as the dialog window shows.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        return dialog;
    }

    protected void initView(View view) {
        dialog_send = view.findViewById(R.id.dialog_send);
        dialog_edit = view.findViewById(R.id.dialog_edit);
        // The filter reads maxLength at each edit, so it picks up the value that initData sets
        // later.
        dialog_edit.setFilters(new InputFilter[]{filter});
    }

    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            normalTitle = bundle.getString("normalEdit");
            allowNull = bundle.getBoolean("allowNull", false);
            tipTitle = bundle.getString("tipTitle");
            // A missing max yields 0 from getInt, which leaves a zero budget, so every typed
            // character is rejected.
            maxLength = bundle.getInt("max") * 2;
            if (bundle.getInt("intNumber") != 0) {
                // A non-zero intNumber replaces the doubled budget outright and switches to the
                // numeric keyboard. Digits count 1 each, so intNumber 6 allows six digits.
                maxLength = bundle.getInt("intNumber");
                dialog_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
        // Starting text is placed in the box only when it is present or when empty text is
        // allowed, and the cursor moves to its end.
        if (TextUtils.isEmpty(normalTitle) && !allowNull) {
            dialog_send.setTextColor(getResources().getColor(R.color.color_2F3242));
        } else {
            dialog_edit.setText(normalTitle);
            dialog_edit.setSelection(dialog_edit.getText().toString()
                    .length());
            dialog_send.setTextColor(getResources().getColor(R.color.color_4A90E2));
        }
        if (!TextUtils.isEmpty(tipTitle)) {
            SpannableString spannableString = new SpannableString(tipTitle);
            dialog_edit.setHint(spannableString);
        }
        initClickLister();
    }

    // 按字符宽度限制长度：ASCII 计 1，其余计 2
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // dindex walks the existing text. Characters from dstart up to dend are about to be
            // replaced, so they are skipped and not counted.
            int dindex = 0;
            int count = 0;

            while (count <= maxLength && dindex < dest.length()) {
                char c = dest.charAt(dindex++);
                if (dindex > dstart && dindex <= dend) {
                    continue;
                }
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
            }

            if (count > maxLength) {
                return dest.subSequence(0, dindex - 1);
            }

            // Counts the incoming text from its first character and stops just after the count
            // first crosses the budget. For example, with a budget of 10, eight ASCII characters
            // kept and two double-width characters inserted, the count goes 8, 10, 12. sindex 2 is
            // then stepped back to 1, so only the first character is accepted.
            int sindex = 0;
            while (count <= maxLength && sindex < source.length()) {
                char c = source.charAt(sindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
            }

            if (count > maxLength) {
                sindex--;
            }

            return source.subSequence(0, sindex);
        }
    };

    /**
     * Uses the same 1-or-2 width rule as the filter, so the limit tip matches what the filter lets
     * through.
     */
    private int textWidth(CharSequence text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += text.charAt(i) < 128 ? 1 : 2;
        }
        return width;
    }

    private void initClickLister() {
        dialog_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Blank or whitespace-only text is refused with a toast unless allowNull is set,
                // but the text passed on is not trimmed.
                if ((TextUtils.isEmpty(dialog_edit.getText().toString().trim()) && !allowNull)) {
                    TipToast.shortTip("请输入正确的内容");
                } else {
                    // With no listener set, the click is ignored and the dialog stays open.
                    if (sendClicListerInterface != null) {
                        sendClicListerInterface.lickListerMessage(dialog_edit.getText().toString());
                        dismiss();
                    }
                }
            }
        });
        dialog_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Resets the button to 2F3242 on every edit. afterTextChanged switches it back to
                // 4A90E2 when the text is non-empty or allowNull is set, so clearing the box
                // leaves it at 2F3242.
                dialog_send.setTextColor(getResources().getColor(R.color.color_2F3242));
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!allowNull && !"".equals(dialog_edit.getText().toString())) {
                    dialog_send.setTextColor(getResources().getColor(R.color.color_4A90E2));
                } else if (allowNull) {
                    dialog_send.setTextColor(getResources().getColor(R.color.color_4A90E2));
                }
                // This uses the filter's width, so with maxLength 40, twenty double-width
                // characters reach the limit. The tip
                // repeats on every edit at or past the limit.
                if (textWidth(dialog_edit.getText()) >= maxLength) {
                    if (sendClicListerInterface != null) {
                        sendClicListerInterface.maxLenthTip();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the host react whenever this fragment is destroyed, whether after sending, tapping
        // outside or any other way.
        if (closeDialogView != null) {
            closeDialogView.closeView();
        }
    }

    public interface SendClicListerInterface {
        void lickListerMessage(String message);

        void maxLenthTip();
    }

    public void setSendClicListerInterface(SendClicListerInterface sendClicListerInterface) {
        this.sendClicListerInterface = sendClicListerInterface;
    }

    public interface CloseDialogView {
        void closeView();
    }

    public void setCloseDialogView(CloseDialogView closeDialogView) {
        this.closeDialogView = closeDialogView;
    }
}
