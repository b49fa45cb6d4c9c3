/*
 * Bottom dialog for choosing between two gender entries on a PickView and reporting the choice.
 * newInstance stores the current value in the arguments. initView binds the buttons, and initData
 * fills the picker, preselects the matching entry and tracks later picks in currentSex. Confirm
 * passes currentSex to SelectTextStringLister without dismissing; cancel only dismisses.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseBottomDialogFragment;
import com.bramerix.cbn4android.view.PickView;

import java.util.ArrayList;

public class GenderFragmentDialog extends BaseBottomDialogFragment {

    private String currentSex;
    private PickView pickView;
    private TextView tv_sexdialog_sure;
    private TextView tv_sexdialog_cancel;
    /**
     * Index into genders; it keeps its default of 0 when no current value was given.
     */
    private int curPos;
    private ArrayList<String> genders;
    private SelectTextStringLister selectTextStringLister;

    public static GenderFragmentDialog newInstance(String gender){
        GenderFragmentDialog genderFragmentDialog=new GenderFragmentDialog();
        Bundle bundle=new Bundle();
        bundle.putString("currentSex",gender);
        genderFragmentDialog.setArguments(bundle);
        return genderFragmentDialog;
    }


    @Override
    protected void initData() {

        // Uses pickView from initView, so that must run first.
        Bundle arguments = getArguments();
        if (arguments!=null)
            currentSex = arguments.getString("currentSex");
        // Order matters: index 0 is 女 and index 1 is 男, which match the curPos values chosen
        // below.
        genders = new ArrayList<>();
        genders.add("女");
        genders.add("男");
        pickView.setData(genders);
        // A null or empty value keeps index 0. Any other value that is not 女 selects index 1, e.g.
        // "x" gives 男.
        if (!TextUtils.isEmpty(currentSex)){
            if ("女".equals(currentSex)){
                curPos=0;
            }else {
                curPos=1;
            }
        }
        pickView.setSelected(curPos);
        // Replaces currentSex with the list entry, so confirm reports 女 even when no value was
        // passed.
        currentSex = genders.get(curPos);

        // currentSex is what confirm reports. It starts at the preselected entry and changes when the user picks one.
        pickView.setOnSelectListener(new PickView.onSelectListener(){
            @Override
            public void onSelect(String text) {
                currentSex=text;
            }
        });
    }


    @Override
    protected int setLayout() {
        return R.layout.gender_fagment_layout;
    }

    @Override
    protected void initView(View view) {
        pickView = (PickView) view.findViewById(R.id.pickView);
        tv_sexdialog_sure = (TextView) view.findViewById(R.id.tv_sexdialog_sure);
        tv_sexdialog_cancel = (TextView) view.findViewById(R.id.tv_sexdialog_cancel);

        tv_sexdialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open after confirm; closing it is left to the listener.
                if (selectTextStringLister!=null){
                    selectTextStringLister.selectText(currentSex);
                }
            }
        });
        tv_sexdialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setSelectTextStringLister(SelectTextStringLister selectTextStringLister) {
        this.selectTextStringLister = selectTextStringLister;
    }

    public interface SelectTextStringLister{
        void selectText(String text);
    }
}
