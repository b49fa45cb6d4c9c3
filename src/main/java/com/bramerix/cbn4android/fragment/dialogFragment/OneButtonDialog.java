/*
 * Shows a single-item sheet on BaseDialogFragment whose only text is set to a delete label in a
 * highlight colour; tapping it calls the registered callback. initView looks up the text view and
 * initData attaches its click, so initData relies on initView having run first.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.view.View;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseDialogFragment;

/**
 * 单按钮（删除）dialog
 */

public class OneButtonDialog extends BaseDialogFragment {

    /**
     * Optional; when it is null a tap does nothing, and the dialog never closes itself either way.
     */
    private ClickOneButtonLister clickOneButtonLister;

    private TextView one_item_text ;

    public static OneButtonDialog getInstances() {
        return new OneButtonDialog();
    }


    /* 设置单击事件 */
    public void setClickOneButtonLister(ClickOneButtonLister clickOneButtonLister) {
        this.clickOneButtonLister = clickOneButtonLister;
    }

    @Override
    protected void initView(View view) {
        one_item_text = view.findViewById(R.id.one_item_text) ;
        // The label and colour set in code override whatever the layout defines for this view.
        one_item_text.setText("删除");
        one_item_text.setTextColor(getResources().getColor(R.color.color_CC1042));
    }

    @Override
    protected void initData() {
        one_item_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(clickOneButtonLister != null){
                    clickOneButtonLister.clickOneLister();
                }
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.oneitem_dailog_layout;
    }


    public interface ClickOneButtonLister {
        void clickOneLister();


    }

}
