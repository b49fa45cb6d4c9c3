/*
 * The constructor installs a key listener on the given EditText, and newSpannable builds mention
 * text marked over its whole length by a private AitSpan. On a backspace key-down with no range
 * selected, the listener looks for an AitSpan that ends exactly at the cursor. If it finds one, it
 * deletes that whole range and consumes the key; otherwise the key passes through and the editor
 * deletes one character. Installing the listener replaces any key listener already set on the
 * EditText.
 */
package com.bramerix.cbn4android.view.ait;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Mentions in a chat input: newSpannable gives "@name " coloured, to insert into the input, and
 * a backspace right behind a mention deletes the whole mention.
 */
public class AitSpannable {

    private static final int AIT_COLOR = Color.parseColor("#4A90E2");

    public AitSpannable(final EditText editText) {
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                return deleteMentionBeforeCursor(editText);
            }
        });
    }

    public Spannable newSpannable(AitUser user) {
        SpannableString spannable = new SpannableString("@" + user.getName() + " ");
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the mention, so the marked
        // range stays exactly the inserted text.
        spannable.setSpan(new AitSpan(), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(AIT_COLOR), 0, spannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private static boolean deleteMentionBeforeCursor(EditText editText) {
        int cursor = editText.getSelectionStart();
        // When a range is selected, deletion is left to the editor's normal handling.
        if (cursor != editText.getSelectionEnd()) {
            return false;
        }
        Editable text = editText.getText();
        // Returns spans that touch the cursor, including ones that start there; only a span whose
        // end equals the cursor lies behind it, for example a five-character mention at 0 to 5
        // with the cursor at 5.
        for (AitSpan span : text.getSpans(cursor, cursor, AitSpan.class)) {
            if (text.getSpanEnd(span) == cursor) {
                // The start is read before the span is removed, because a removed span reports -1.
                int start = text.getSpanStart(span);
                text.removeSpan(span);
                text.delete(start, cursor);
                // Returning true consumes the key so the editor does not delete another character.
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the extent of one mention.
     */
    private static class AitSpan {
    }
}
