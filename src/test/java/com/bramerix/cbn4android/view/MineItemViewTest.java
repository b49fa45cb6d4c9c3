/*
 * Builds a MineItemView from an attribute set and checks that its tvTitle and icIcon children show
 * the title text and a drawable taken from those attributes.
 */
package com.bramerix.cbn4android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.cbn4android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineItemViewTest {

    /** The "Mine" tab's grid items take their title and icon from the styleable, read by index. */
    @Test
    public void takesTitleAndIconFromItsAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Pairing the b title with the a icon checks that each value is read from its own
        // styleable index; the icon is given as a resource reference, so only a non-null drawable
        // is asserted.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mine_item_b_title, "我的收藏")
                .addAttribute(R.attr.mine_item_a_icon, "@mipmap/back")
                .build();

        MineItemView item = new MineItemView(activity, attrs);

        assertEquals("我的收藏", ((TextView) item.findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(((ImageView) item.findViewById(R.id.icIcon)).getDrawable());
    }
}
