/*
 * Observable source that blocks its subscribing thread for 200 ms and then completes without
 * emitting items; an interrupt ends it without completing.
 */
package com.bramerix.cbn4android.base;

import rx.Observable;
import rx.Subscriber;

class DelayedOnSubscribe implements Observable.OnSubscribe<Void> {
    final BaseActivity activity;

    DelayedOnSubscribe(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            Thread.sleep(200);
            subscriber.onCompleted();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
