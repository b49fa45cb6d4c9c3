/*
 * Dialog with two actions, delete all and delete one, each of which only forwards its click to an
 * optional listener set by the caller. Neither click handler dismisses the dialog itself.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.view.View;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseDialogFragment;

public class AllAndOneButtonDialog extends BaseDialogFragment {
    private TextView deleteAll;
    private TextView deleteOne;
    private ClickAllButtonLister clickAllButtonLister;
    private ClickOneButtonLister clickOneButtonLister;
    /**
     * Plain factory; no arguments are attached.
     */
    public static AllAndOneButtonDialog getInstances(){
        AllAndOneButtonDialog allAndOneButtonDialog = new AllAndOneButtonDialog();
        return allAndOneButtonDialog;
    }
    @Override
    protected int setLayout() {
        return R.layout.all_and_one_layout_fragment;
    }

    @Override
    protected void initView(View view) {
         deleteAll = (TextView) view.findViewById(R.id.deleteAll);
         deleteOne = (TextView) view.findViewById(R.id.deleteOne);
    }

    /**
     * Uses the two views found in initView, so it must run after initView.
     */
    @Override
    protected void initData() {
           deleteAll.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Listeners are read at click time, so they may be set before or after the
                   // dialog is shown; a missing one makes the tap do nothing.
                   if (clickAllButtonLister!=null){
                       clickAllButtonLister.clickAllLister();
                   }
               }
           });
        deleteOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickOneButtonLister!=null){
                    clickOneButtonLister.clickOneLister();
                }
            }
        });
    }

    public void setClickAllButtonLister(ClickAllButtonLister clickAllButtonLister) {
        this.clickAllButtonLister = clickAllButtonLister;
    }

    public void setClickOneButtonLister(ClickOneButtonLister clickOneButtonLister) {
        this.clickOneButtonLister = clickOneButtonLister;
    }

    public interface ClickAllButtonLister{
        void clickAllLister();
    }

    public interface ClickOneButtonLister{
        void clickOneLister();
    }
}
