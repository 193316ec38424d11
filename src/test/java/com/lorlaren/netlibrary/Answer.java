package com.lorlaren.netlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import rx.Subscriber;

/**
 * A subscriber that keeps what a call hands it on the main looper; await() runs the main looper,
 * as the host app's would, until the call has ended.
 */
public class Answer<T> extends Subscriber<T> {
    public T value;
    public boolean onMainLooper;
    private Throwable error;
    private boolean ended;

    public void onNext(T t) {
        value = t;
        // Recorded with each value, so a test can prove the value was delivered on the main
        // thread.
        onMainLooper = Looper.myLooper() == Looper.getMainLooper();
    }

    public void onError(Throwable e) {
        error = e;
        // An error ends the wait at once instead of running out the deadline.
        ended = true;
    }

    public void onCompleted() {
        ended = true;
    }

    public T await() throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!ended && System.currentTimeMillis() < deadline) {
            // Results are posted to the main looper, which Robolectric does not run by itself.
            // Without idle(), onNext would never fire.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (error != null) {
            throw new AssertionError(error);
        }
        if (!ended) {
            throw new AssertionError("no answer in time");
        }
        return value;
    }
}
