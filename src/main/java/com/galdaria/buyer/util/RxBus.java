package com.galdaria.buyer.util;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus on RxJava: one subject per event class, so hasObservers tells whether anyone listens
 * for that class. An event posted while nobody listens for its class is dropped.
 */
public class RxBus {

    private static volatile RxBus instance;

    private final Map<Class<?>, Subject<Object>> mSubjects = new HashMap<Class<?>, Subject<Object>>();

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

    private synchronized Subject<Object> subject(Class<?> eventType) {
        Subject<Object> subject = mSubjects.get(eventType);
        if (subject == null) {
            subject = PublishSubject.create().toSerialized();
            mSubjects.put(eventType, subject);
        }
        return subject;
    }

    public void post(Object event) {
        subject(event.getClass()).onNext(event);
    }

    public <T> Observable<T> register(Class<T> eventType) {
        return subject(eventType).cast(eventType);
    }

    public boolean hasObservers(Class<?> eventType) {
        return subject(eventType).hasObservers();
    }
}
