package com.bramerix.cbn4android.view.player;

/**
 * The clarity choice of the player: a controller that offers clarities gets told which one the
 * user picked through OnClarityChangedListener.
 */
public class ChangeClarityDialog {

    public interface OnClarityChangedListener {
        /**
         * The user picked the clarity at this index.
         */
        void onClarityChanged(int clarityIndex);

        /**
         * The choice was closed without a change.
         */
        void onClarityNotChanged();
    }
}
