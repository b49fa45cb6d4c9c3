/*
 * Lays out one row with a horizontal RecyclerView of chosen heads on the left and a single-line
 * search EditText filling the rest. The constructor attaches three listeners to the EditText, and
 * each forwards to one of the two callback fields. Every text change goes to onQueryTextChange,
 * the search action goes to onQueryTextSubmit, and each backspace key-down goes to onDelText. The
 * callback fields are read when each event arrives, so listeners can be set or replaced at any
 * time after construction. The heads themselves come only from the adapter passed to setAdapter.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search box of the multiple choice: the heads already chosen (a horizontal list) and then the
 * text being typed. Each change of the text and each search key press is reported; a backspace
 * reports the text it was pressed on, so an empty box can take back the last head.
 */
public class SearchView extends LinearLayout {

    private final RecyclerView mHeads;
    private final EditText mEditText;
    private OnQueryTextListener mOnQueryTextListener;
    private OnActionListener mOnActionListener;

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnActionListener {
        void onDelText(String delText);
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mHeads = new RecyclerView(context);
        mHeads.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(mHeads, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setSingleLine();
        mEditText.setHint("搜索");
        mEditText.setHintTextColor(Color.parseColor("#9296A8"));
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Zero width with weight 1 gives the field all the width the wrap-content heads list
        // leaves over, so the field shrinks as heads are added.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnQueryTextListener != null) {
                    // Runs on every edit, including a programmatic setText, so clearing the box is
                    // reported as well; the listener's return value is ignored here.
                    mOnQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is forwarded; for it the listener's own return decides
                // whether the action counts as handled, and any other action returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mOnQueryTextListener != null) {
                    return mOnQueryTextListener.onQueryTextSubmit(v.getText().toString());
                }
                return false;
            }
        });
        mEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is reported, so one press gives one call instead of one for down
                // and one for up.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && mOnActionListener != null) {
                    // The text is read before the deletion is applied, because a key listener runs
                    // ahead of the EditText's own key handling; an empty string therefore means
                    // backspace was pressed on an empty box.
                    mOnActionListener.onDelText(mEditText.getText().toString());
                }
                // Returning false lets the EditText still delete the character itself.
                return false;
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mHeads.setAdapter(adapter);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryTextListener = listener;
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }
}
