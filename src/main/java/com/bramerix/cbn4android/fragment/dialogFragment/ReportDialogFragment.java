/*
 * Lets the user pick one report reason from a flow of tags, or type their own under the last tag,
 * and hands the chosen text to an OnConfirmListener. initData loads the reasons from a string
 * array into mList, along with a parallel typeList of selection flags that the adapter draws from.
 * Item clicks and text edits both set isType, and the submit button only reports while it is true.
 * Confirming does not close the dialog; only the close icon dismisses it.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.ReportDialogAdapter;
import com.bramerix.cbn4android.base.BaseBottomDialogFragment;
import com.bramerix.cbn4android.view.SpaceItemDecoration;
import com.bramerix.cbn4android.view.flowLayout.FlowLayoutManager;
import com.sina.weibo.sdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportDialogFragment extends BaseBottomDialogFragment {

    private ImageView close;
    private RecyclerView recyclerView;
    private EditText editText;
    private TextView put;

    private List<String> mList;
    /**
     * Holds one flag per entry in mList at the same index, and item clicks keep at most one of
     * them true.
     */
    private List<Boolean> typeList;
    private ReportDialogAdapter mAdapter;
    /**
     * True when submitting is allowed: either a non-last reason is chosen, or the free-text box
     * holds non-blank text.
     */
    private boolean isType = false;
    private OnConfirmListener onConfirmListener;
    private String[] stringArray;

    @Override
    protected void initView(View view) {
        close = view.findViewById(R.id.report_close);
        recyclerView = view.findViewById(R.id.report_recycler);
        editText = view.findViewById(R.id.report_edit);
        put = view.findViewById(R.id.report_put);
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        typeList = new ArrayList<>();
        stringArray = getResources().getStringArray(R.array.report);
        Collections.addAll(mList, stringArray);
        // Starts with nothing selected, so isType stays false and the button does nothing until a
        // tag is tapped.
        for (int i = 0; i < mList.size(); i++) {
            typeList.add(false);
        }
        mAdapter = new ReportDialogAdapter(mList, typeList);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(UIUtils.dip2px(5, getContext()));
        recyclerView.addItemDecoration(spaceItemDecoration);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        recyclerView.setLayoutManager(flowLayoutManager);
        recyclerView.setAdapter(mAdapter);

        initListener();
    }

    private void initListener() {

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps the choice single: tapping position 2 of five tags leaves the flags as
                // false, false, true, false, false.
                for (int i = 0; i < typeList.size(); i++) {
                    if (i == position) {
                        typeList.set(i, true);
                    } else {
                        typeList.set(i, false);
                    }
                }
                // The last array entry acts as the free-text option, so it opens the edit box and
                // blocks submit until the user types.
                if (position == mList.size() - 1) {
                    editText.setText("");
                    editText.setVisibility(View.VISIBLE);
                    setPutType(false);
                } else {
                    editText.setVisibility(View.GONE);
                    // setText fires the watcher below, which sets isType to false for the empty
                    // text. setPutType(true) must come after it, or a plain tag could never be
                    // submitted.
                    editText.setText("");
                    setPutType(true);
                }
                mAdapter.setTypeList(typeList);
                mAdapter.notifyDataSetChanged();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank or whitespace-only text disables submit.
                if ("".equals(editable.toString().trim())) {
                    setPutType(false);
                } else {
                    setPutType(true);
                }
            }
        });

        put.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isType) {
                    // The box is cleared whenever a plain tag is picked, so non-empty text here
                    // means the free-text option was chosen. That text is sent trimmed, with a
                    // fixed prefix.
                    if (editText.getText().toString().trim().length() > 0) {
                        if (onConfirmListener != null) {
                            onConfirmListener.onConfirm("其他：" + editText.getText().toString().trim());
                        }

                    } else {
                        // Sends the array entry for the selected flag, which under single choice
                        // means one call.
                        for (int i = 0; i < typeList.size(); i++) {
                            if (typeList.get(i)) {
                                if (onConfirmListener != null) {
                                    onConfirmListener.onConfirm(stringArray[i]);
                                }
                            }
                        }
                    }
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setPutType(Boolean type) {
        if (type) {
            isType = true;
        } else {
            isType = false;
        }
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(String content);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_report_dialog;
    }
}
