/*
 * Callback invoked when the prompt dialog's button is tapped.
 */
package com.luck.picture.lib.dialog;

public interface PromptListener {
    void callBack();
}
