/*
 * Maps a MotionEvent action code to its constant name for logging, and labels any other code as
 * "Unknow:id=" followed by the raw number.
 */
package com.bramerix.baselibrary.recycleview.util;

import android.view.MotionEvent;

public class TouchEventUtil {
    public static String getTouchAction(int action)
    {
        // This default stays when no case matches, so ACTION_POINTER_DOWN and other unlisted codes
        // come back with their number.
        String action_name = "Unknow:id=" + action;
        switch(action)
        {
            case MotionEvent.ACTION_DOWN:
                action_name = "ACTION_DOWN";
                break;

            case MotionEvent.ACTION_UP:
                action_name = "ACTION_UP";
                break;

            case MotionEvent.ACTION_MOVE:
                action_name = "ACTION_MOVE";
                break;

            case MotionEvent.ACTION_CANCEL:
                action_name = "ACTION_CANCEL";
                break;

            case MotionEvent.ACTION_OUTSIDE:
                action_name = "ACTION_OUTSIDE";
                break;
        }
        return action_name;
    }
}
