/*
 * Collects a payment password in a dialog that also shows the amount passed to newInstance.
 * newInstance stores that amount in the arguments, initData writes it into the amount view, and
 * initView wires the close button and the separated password field. When the field reports that
 * entry is complete, the typed text goes to the registered EditPassWordCompleteInterface, if one
 * was set, and the dialog then closes.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.view.SeparatedEditText;

public class RedPacketPayFragment extends BaseDialogFragment {
    private TextView mTitle, mSeTitle, mNum;
    private View mLine;
    private SeparatedEditText mEditSolid;
    private EditPassWordCompleteInterface editPassWordCompleteInterface;

    /**
     * The amount is stored in the arguments Bundle under the "sendNum" key, which initData reads
     * back.
     */
    public static RedPacketPayFragment newInstance(String sendNum) {
        RedPacketPayFragment fragment = new RedPacketPayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sendNum", sendNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        Canceled = false;
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        mTitle = view.findViewById(R.id.title);
        mSeTitle = view.findViewById(R.id.se_title);
        mNum = view.findViewById(R.id.num);
        mLine = view.findViewById(R.id.line);
        mEditSolid = view.findViewById(R.id.edit_solid);
        // Only textCompleted acts. The listener is called first and the dialog is dismissed
        // afterwards, so a registered listener gets the text on each completion.
        mEditSolid.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void textCompleted(CharSequence password) {
                if (editPassWordCompleteInterface != null) {
                    editPassWordCompleteInterface.completeString(password.toString());
                }
                dismiss();
            }

            @Override
            public void textChanged(CharSequence password) {
            }
        });
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // If the fragment was built without newInstance and has no arguments, the amount view
        // keeps the text from the layout.
        if (arguments != null) {
            String sendNum = arguments.getString("sendNum");
            mNum.setText(sendNum);
        }
    }

    /**
     * Set this before the password is completed. With no listener set, completing the entry only
     * closes the dialog.
     */
    public void setEditPassWordCompleteInterface(EditPassWordCompleteInterface editPassWordCompleteInterface) {
        this.editPassWordCompleteInterface = editPassWordCompleteInterface;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_red_packet_pay;
    }

    public interface EditPassWordCompleteInterface {
        void completeString(String s);
    }
}
