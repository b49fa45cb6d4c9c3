/*
 * Shows a PromptFragment with the given title and listener through the activity's support
 * FragmentManager.
 */
package com.luck.picture.lib.dialog;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * 弹出提示框类
 */


public class ToDialogUtils {
    /**
     * DialogFragment.show commits a fragment transaction, so this throws IllegalStateException if
     * called after the activity has saved its state; the tag "PetalDialogFragment" identifies the
     * fragment in the manager.
     */
    public static void promptDialog(FragmentActivity closeActivity, String titleContent, PromptListener promptListener) {
        FragmentManager fragmentManager = closeActivity.getSupportFragmentManager();
        PromptFragment petalDialogFragment = PromptFragment.newFragment(titleContent);
        petalDialogFragment.setListener(promptListener);
        petalDialogFragment.show(fragmentManager, "PetalDialogFragment");
    }
}
