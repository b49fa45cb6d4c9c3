/*
 * Bottom dialog that lets the user edit a verification message, prefilled with a greeting and the
 * stored user's nickname, and hands the text to a caller-supplied SendVerifyMsg when send is
 * tapped. A counter shows how many of 14 characters remain, refreshed at start, by the clear
 * button and by a text watcher.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseBottomDialogFragment;
import com.bramerix.cbn4android.utils.AppSharePreferences;

public class AddFriendMsgDialog extends BaseBottomDialogFragment {

    /**
     * Must be set through setSendVerifyMsg before send is tapped, because the click handler calls
     * it without a null check.
     */
    private SendVerifyMsg mSendVerifyMsg;
    private EditText mContent;
    @Override
    protected int setLayout() {
        return R.layout.dialog_add_friend_msg;
    }

    @Override
    protected void initView(View view) {
        View clear = view.findViewById(R.id.iv_dafm_clear);
        final TextView length = (TextView) view.findViewById(R.id.tv_dafm_length);

        TextView send = (TextView) view.findViewById(R.id.tv_dafm_send);
        String nickname = AppSharePreferences.getUser().getNickname();
        mContent = (EditText)view.findViewById(R.id.et_dafm_content);
        mContent.setText("你好我是"+nickname);
        //EditText max=14
        length.setText(""+(14-mContent.getText().toString().length()));
        mContent.setSelection(mContent.length());

        send.setOnClickListener(v -> {
            mSendVerifyMsg.verifyMessage(mContent.getText().toString());
            dismiss();
        });
        clear.setOnClickListener(v -> {
            // setText also triggers afterTextChanged below, which writes the same count, 14.
            mContent.setText("");
            length.setText(""+(14-mContent.getText().toString().length()));
        });
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The warning shows on each edit that leaves 14 or more characters; the remaining
                // count is still updated to 14 minus the current length.
                if (s.length()>=14) {
                    TipToast.shortTip("信息内容仅限14个字");
                }
                length.setText(""+(14-s.length()));
            }
        });

    }

    @Override
    protected void initData() {

    }

    public void setSendVerifyMsg(SendVerifyMsg sendVerifyMsg){
        mSendVerifyMsg = sendVerifyMsg;
    }
    public interface SendVerifyMsg{
        /**
         * Called with the edited message text, before the dialog dismisses.
         */
        void verifyMessage(String address);
    }
}
