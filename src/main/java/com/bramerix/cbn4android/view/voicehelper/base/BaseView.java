package com.bramerix.cbn4android.view.voicehelper.base;

/**
 * A view of the voice helper that shows itself over the screen and takes itself away.
 */
public interface BaseView {
    void attchView();

    void detachView();
}
