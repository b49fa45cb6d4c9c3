/*
 * Bottom dialog with three image buttons and a cancel text, each image routed to its own listener
 * interface. onCreateDialog inflates group_add_dialog, binds and wires the views, and then pins
 * the window full width to the bottom of the screen. A tap on groupWeChat, groupContancts or
 * groupWebo calls its listener and dismisses, but only when that listener is set. Cancel always
 * dismisses.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.cbn4android.R;

public class GroupAddDialogFragment extends AppCompatDialogFragment {

    /**
     * Set in onCreateDialog and used only there, to inflate the layout and build the dialog.
     */
    private Context mContent;
    private ImageView groupWeChat;
    private ImageView groupContancts;
    private TextView groupCancle;
    private ImageView groupWebo;
    private ButtonGroupAllClickLister buttonGroupAllClickLister;
    private ButtonGroupContanctsClickLister buttonGroupContanctsClickLister;
    private ButtonGroupWeChatClickLister buttonGroupWeChatClickLister;

    public static GroupAddDialogFragment getInstance() {
        return new GroupAddDialogFragment();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContent = getContext();
        // Inflated with a null parent, so the LayoutParams given to setContentView decide its
        // size.
        View view = LayoutInflater.from(mContent).inflate(R.layout.group_add_dialog, null);
        initView(view);
        initLister();
        AppCompatDialog dialog = new AppCompatDialog(mContent, R.style.DialogNoTitle);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height of the content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(-1, -2));
        // The window attributes are changed after setContentView; gravity BOTTOM anchors the
        // dialog to the lower edge of the screen, and MATCH_PARENT spans its width.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Touches outside do not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 点击事件
     */
    private void initLister() {
        groupWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap is ignored and the dialog stays open; the same holds
                // for the other two image buttons.
                if (buttonGroupWeChatClickLister != null) {
                    buttonGroupWeChatClickLister.groupButtonClickLister();
                    dismiss();
                }
            }
        });
        groupContancts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonGroupContanctsClickLister != null) {
                    buttonGroupContanctsClickLister.groupButtonClickLister();
                    dismiss();
                }
            }
        });
        groupWebo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // groupWebo reports through ButtonGroupAllClickLister.
                if (buttonGroupAllClickLister != null) {
                    buttonGroupAllClickLister.groupButtonClickLister();
                    dismiss();
                }
            }
        });
        groupCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initView(View view) {
        groupWeChat = (ImageView) view.findViewById(R.id.groupWeChat);
        groupContancts = (ImageView) view.findViewById(R.id.groupContancts);
        groupWebo = (ImageView) view.findViewById(R.id.groupWebo);
        groupCancle = (TextView) view.findViewById(R.id.groupCancle);
    }

    /**
     * Each click reads its listener field at tap time, so a setter called after the dialog is
     * shown still takes effect.
     */
    public void setButtonGroupWeChatClickLister(ButtonGroupWeChatClickLister buttonGroupWeChatClickLister) {
        this.buttonGroupWeChatClickLister = buttonGroupWeChatClickLister;
    }

    public void setButtonGroupContanctsClickLister(ButtonGroupContanctsClickLister buttonGroupContanctsClickLister) {
        this.buttonGroupContanctsClickLister = buttonGroupContanctsClickLister;
    }

    public void setButtonGroupAllClickLister(ButtonGroupAllClickLister buttonGroupAllClickLister) {
        this.buttonGroupAllClickLister = buttonGroupAllClickLister;
    }

    /**
     * Three separate interfaces with the same method let callers set each button's listener
     * independently.
     */
    public interface ButtonGroupWeChatClickLister {
        void groupButtonClickLister();
    }

    public interface ButtonGroupContanctsClickLister {
        void groupButtonClickLister();
    }

    public interface ButtonGroupAllClickLister {
        void groupButtonClickLister();
    }
}
