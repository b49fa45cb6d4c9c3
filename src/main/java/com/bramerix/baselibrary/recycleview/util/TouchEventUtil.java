package com.bramerix.baselibrary.recycleview.util;

public class TouchEventUtil {
    public static String getTouchAction(int action)
    {
        // Codes 0 to 4 match MotionEvent's basic actions. Any other value, including an unmasked
        // pointer action, yields "Unknow:id=" plus the number, e.g. "Unknow:id=5".
        String action_name = "Unknow:id=" + action;
        switch(action)
        {
            case 0: // '\0'
                action_name = "ACTION_DOWN";
                break;

            case 1: // '\001'
                action_name = "ACTION_UP";
                break;

            case 2: // '\002'
                action_name = "ACTION_MOVE";
                break;

            case 3: // '\003'
                action_name = "ACTION_CANCEL";
                break;

            case 4: // '\004'
                action_name = "ACTION_OUTSIDE";
                break;
        }
        return action_name;
    }
}
