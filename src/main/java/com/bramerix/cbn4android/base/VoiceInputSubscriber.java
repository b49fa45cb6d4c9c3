/*
 * Subscriber that ignores items and errors and, on completion, opens the activity's voice input
 * view with argument 2; rouseVoiceHelper uses it this way.
 */
package com.bramerix.cbn4android.base;

import rx.Subscriber;

class VoiceInputSubscriber extends Subscriber<Void> {
    final BaseActivity activity;

    VoiceInputSubscriber(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        activity.getVoiceManager().showVoiceInputView(2);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Void aVoid) {

    }
}
