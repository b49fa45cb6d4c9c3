/*
 * Shows AreaPickerView as a dialog over a two-province address tree parsed with Gson, and picks
 * entries by clicking its ListView, whose adapter moves from provinces to cities to counties. The
 * callback records each result array. The dialog is expected to close once a level without
 * children is reached: after three picks for a city with counties and after two for a city
 * without.
 */
package com.bramerix.cbn4android.view.address;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AreaPickerViewTest {

    /**
     * The first province has one city with two counties; the second has two cities whose county
     * lists are empty, the case that ends a pick at the city level.
     */
    private static final String ADDRESSES = "[{\"addressId\":\"11\",\"name\":\"北京\",\"city\":[{\"addressId\":\"1101\","
            + "\"name\":\"北京市\",\"county\":[{\"addressId\":\"110101\",\"name\":\"东城区\"},{\"addressId\":\"110102\",\"name\":\"西城区\"}]}]},"
            + "{\"addressId\":\"81\",\"name\":\"香港\",\"city\":[{\"addressId\":\"8101\",\"name\":\"香港岛\",\"county\":[]},"
            + "{\"addressId\":\"8102\",\"name\":\"九龙\",\"county\":[]}]}]";

    private AreaPickerView picker;
    /**
     * Each callback's varargs array is kept as passed, one entry per finished pick.
     */
    private final List<int[]> picked = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<AddressBean> addresses = new Gson().fromJson(ADDRESSES, new TypeToken<List<AddressBean>>() {
        }.getType());
        picker = new AreaPickerView(activity, android.R.style.Theme_Dialog, addresses);
        picker.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... value) {
                picked.add(value);
            }
        });
        picker.show();
    }

    private ListView list() {
        return find(picker.getWindow().getDecorView());
    }

    /**
     * Depth-first search of the dialog's view tree for the first ListView; it returns null if
     * there is none, and list() callers then fail with a NullPointerException.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void pick(int position) {
        // performItemClick with a null view reaches the list's item click listener with this
        // position and id, the same path a tap on that row takes.
        list().performItemClick(null, position, position);
    }

    /** Province, city, county: the callback gets the three indexes and the dialog closes. */
    @Test
    public void threeLevels() {
        pick(0);
        // Once a province is picked, the same list shows that province's cities.
        assertEquals("北京市", list().getAdapter().getItem(0));
        pick(0);
        pick(1);
        assertEquals(1, picked.size());
        assertArrayEquals(new int[]{0, 0, 1}, picked.get(0));
        assertFalse(picker.isShowing());
    }

    /** A city without counties ends the pick at two levels. */
    @Test
    public void cityWithoutCounties() {
        pick(1);
        pick(1);
        assertArrayEquals(new int[]{1, 1}, picked.get(0));

        // After the dialog is reopened, setSelect(0, 0, 1) restores province, city and county by
        // index; the list then shows the counties, and selecting this way leaves the dialog open.
        picker.show();
        picker.setSelect(0, 0, 1);
        assertEquals("西城区", list().getAdapter().getItem(1));
        assertTrue(picker.isShowing());
    }
}
