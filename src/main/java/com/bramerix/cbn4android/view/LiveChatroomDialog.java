/*
 * Fills in AboveInputMethodDialog's two hooks with the chat-room input layout and its message
 * EditText.
 */
package com.bramerix.cbn4android.view;

import android.app.Activity;
import android.widget.EditText;

import com.bramerix.cbn4android.R;

public class LiveChatroomDialog extends AboveInputMethodDialog {

    public LiveChatroomDialog(Activity activity) {
        super(activity);
    }

    /**
     * Looked up again on every call, not cached.
     */
    @Override public EditText getEditText() {
        return (EditText) findViewById(R.id.diml_et_msg);
    }

    @Override protected int getContextViewResource() {
        return R.layout.dialog_input_msg_layout;
    }
}
