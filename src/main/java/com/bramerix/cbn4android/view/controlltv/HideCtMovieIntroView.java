/*
 * A one-method callback for hiding the movie intro view.
 */
package com.bramerix.cbn4android.view.controlltv;

interface HideCtMovieIntroView {

    void hideIntroView();
}
