/*
 * Drives two input views inside a bare Robolectric activity: the six-digit password box, watched
 * through its listener, and an EditText fitted with AitSpannable for @-mentions, driven by
 * inserts, cursor moves and a dispatched backspace key.
 */
package com.bramerix.cbn4android.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

import com.bramerix.cbn4android.view.ait.AitSpannable;
import com.bramerix.cbn4android.view.ait.AitUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatInputViewsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // The activity only supplies a context for the views.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The pay password box reports each change and the entry once all six digits are in. */
    @Test
    public void passwordBoxCompletesAtSixDigits() {
        SeparatedEditText box = new SeparatedEditText(activity);
        final List<String> completed = new ArrayList<>();
        final List<String> changes = new ArrayList<>();
        box.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void textChanged(CharSequence changeText) {
                changes.add(changeText.toString());
            }

            @Override
            public void textCompleted(CharSequence text) {
                completed.add(text.toString());
            }
        });
        // Five digits: changes are reported but nothing completes.
        box.setText("12345");
        assertEquals(0, completed.size());
        // Appending two digits to five keeps only the first six, so "7" is dropped and completion
        // fires once with "123456".
        box.append("67");
        assertEquals("123456", box.getText().toString());
        assertEquals(1, completed.size());
        assertEquals("123456", completed.get(0));
        assertEquals("123456", changes.get(changes.size() - 1));
    }

    /**
     * A mention goes in as "@name " (what the send step looks for), and a backspace right behind
     * it takes the whole mention away; elsewhere a backspace is left to the edit box.
     */
    @Test
    public void mentionIsDeletedWhole() {
        EditText input = new EditText(activity);
        AitSpannable spannable = new AitSpannable(input);
        input.setText("hi ");
        Editable editable = input.getText();
        // Inserted at index 3, right after "hi ".
        editable.insert(3, spannable.newSpannable(new AitUser("小明", "u1")));
        assertEquals("hi @小明 ", input.getText().toString());

        // Cursor at the end, directly behind the mention's trailing space.
        input.setSelection(input.length());
        KeyEvent backspace = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        // One backspace removes all five characters of "@小明 ".
        input.dispatchKeyEvent(backspace);
        assertEquals("hi ", input.getText().toString());

        editable = input.getText();
        editable.append(spannable.newSpannable(new AitUser("小红", "u2")));
        // Index 2 sits after "i", away from any mention, so the backspace removes just "i".
        input.setSelection(2);
        input.dispatchKeyEvent(backspace);
        assertEquals("h @小红 ", input.getText().toString());
    }
}
