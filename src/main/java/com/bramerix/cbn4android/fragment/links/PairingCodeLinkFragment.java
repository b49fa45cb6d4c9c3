/*
 * Collects a four-character code typed one character per EditText in the code row, then hands the
 * joined code to the host LinksActivity. Focus moves forward as each box fills and back one box on
 * delete, and a touch on any box sends focus to the first empty box and forces the soft keyboard.
 * mEditTexts, built once in init, is the ordered list that every helper indexes into. Index 3
 * triggers submission, so the code expects four boxes. Background taps, onPause and becoming
 * invisible hide the keyboard, and a keyboard-hidden event clears focus from every box.
 */
package com.bramerix.cbn4android.fragment.links;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LinksActivity;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.utils.SoftKeyBoardListener;

import java.util.ArrayList;

public class PairingCodeLinkFragment extends UMBaseFragment {

    /**
     * Boxes in layout order. A list index here is the position in the code, so moving focus by
     * index plus or minus one depends on this order.
     */
    private ArrayList<EditText> mEditTexts;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pairing_link;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageNumberName() {
        return null;
    }

    @Override
    public void init(View root, Bundle savedInstanceState) {
        // Only EditText children are collected and other children of the row are skipped, so a
        // list index can differ from the child index.
        LinearLayout linearLayout = (LinearLayout) root.findViewById(R.id.ll_fpl_codelist);
        mEditTexts = new ArrayList<>();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                // Returning true consumes the touch, so the tapped box does not take focus itself.
                // On ACTION_DOWN focus goes to the first empty box instead: with boxes "1", "",
                // "", "", tapping the fourth box focuses the second.
                editText.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        requestFoces();
                    }
                    return true;
                });
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Advances only when the box holds exactly one character, so clearing a
                        // box (length 0, as resetInput and the delete handler do) never moves
                        // focus. Filling index 3 submits, and any other index focuses the next
                        // box: typing into index 1 focuses index 2.
                        if (editText.getText().length() == 1) {
                            if (mEditTexts.indexOf(editText) == 3) {
                                linkCode();
                            } else {
                                checkInputIndex(mEditTexts.indexOf(editText) + 1);
                            }
                        }
                    }
                });
                // On DEL the previous box is cleared and focused, not the current one, and the
                // first box ignores DEL. With index 2 focused, DEL clears index 1 and focuses it.
                // Returning false lets the EditText still handle the key itself.
                editText.setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            if (mEditTexts.indexOf(editText) != 0) {
                                int index = mEditTexts.indexOf(editText) - 1;
                                mEditTexts.get(index).setText("");
                                checkInputIndex(index);
                            }
                        }
                    }
                    return false;
                });
                mEditTexts.add(editText);
            }
        }
        root.setOnClickListener(v -> {
            hideKB();
        });
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Clearing focus from every box when the keyboard closes means no box still looks
                // active.
                closeInput();
            }
        });
    }

    /**
     * Joins the text of each box in order and returns unless the result is exactly four characters
     * long, so a partly filled code is never sent.
     */
    private void linkCode() {
        StringBuilder code = new StringBuilder();
        for (EditText editText : mEditTexts) {
            code.append(editText.getText());
        }
        if (code.toString().length() != 4) {
            return;
        }
        hideKB();
        // Runs only when hosted by LinksActivity and passes the code as banding's sixth argument.
        // The callback clears all boxes, focuses the first box and, 100 ms later, focuses it again
        // and forces the keyboard.
        if (getActivity() instanceof LinksActivity) {
            ((LinksActivity) getActivity()).banding("", null, "", "", "", code.toString(), () -> {
                resetInput();
                EditText editText = mEditTexts.get(0);
                editText.postDelayed(() -> {
                            editText.requestFocus();
                            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                        }
                        , 100);
            });
        }
    }

    /**
     * Each setText("") fires afterTextChanged with length 0, which does not advance, so focus ends
     * on index 0 as set here.
     */
    private void resetInput() {
        for (EditText editText : mEditTexts) {
            editText.setText("");
        }
        checkInputIndex(0);
    }

    private void closeInput() {
        for (EditText editText : mEditTexts) {
            editText.clearFocus();
        }
    }

    /**
     * No bounds check. Callers pass index + 1 only from indexes below 3 and index - 1 only from
     * indexes above 0.
     */
    private void checkInputIndex(int index) {
        mEditTexts.get(index).requestFocus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips calls made while the fragment has no context.
        if (getContext() == null) {
            return;
        }
        if (mEditTexts.size() == 4 && !isVisibleToUser) {
            hideKB();
        }
    }

    private void requestFoces() {
        //弹出键盘，焦点落在第一个空的输入框
        EditText editText = null;
        // Picks the first box whose text is empty, in list order.
        for (EditText ed : mEditTexts) {
            if (ed.getText().toString().length() == 0) {
                editText = ed;
                break;
            }
        }
        //所有输入框都已填满时不处理
        if (editText != null) {
            editText.requestFocus();
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKB();
    }

    /**
     * Uses the first box's window token, so init must have added at least one box before this
     * runs.
     */
    private void hideKB() {
        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEditTexts.get(0).getWindowToken(), 0);
            }
        }
    }
}
