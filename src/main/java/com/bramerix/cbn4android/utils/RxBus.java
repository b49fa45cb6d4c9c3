/*
 * Carries events between threads through one shared subject, filtered by class on the way out.
 * Subscriptions are grouped under an owner key so that one unSubscribe call cancels them all
 * together.
 */
package com.bramerix.cbn4android.utils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * An RxJava event bus: post() hands an event to every subscriber of its type; each page keeps its
 * subscriptions under itself and drops them in unSubscribe.
 */
public class RxBus {
    private static volatile RxBus instance;
    /**
     * The serialized wrapper lets post() run from several threads at once. Being a publish
     * subject, it gives a subscriber only the events posted after it subscribed.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());
    private final Map<Object, CompositeSubscription> subscriptions = new HashMap<>();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> tObservable(Class<T> eventType) {
        // ofType lets through every instance of eventType, so subscribing to a superclass also
        // receives events of its subclasses.
        return bus.ofType(eventType);
    }

    /**
     * The method is synchronized because the HashMap is not thread-safe and owners may register
     * from different threads.
     */
    public synchronized void addSubscription(Object owner, Subscription subscription) {
        CompositeSubscription composite = subscriptions.get(owner);
        if (composite == null) {
            composite = new CompositeSubscription();
            subscriptions.put(owner, composite);
        }
        composite.add(subscription);
    }

    public synchronized void unSubscribe(Object owner) {
        // The entry is removed, not just unsubscribed. A later addSubscription for the same owner
        // therefore gets a fresh composite, because an unsubscribed CompositeSubscription would
        // cancel anything added to it at once.
        CompositeSubscription composite = subscriptions.remove(owner);
        if (composite != null) {
            composite.unsubscribe();
        }
    }
}
