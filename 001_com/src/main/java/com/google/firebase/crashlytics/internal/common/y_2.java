/*
 * Builds each thread from a default thread factory and wraps the task in an anonymous c_2 whose
 * a() calls task.run(). Each thread name ends with the shared counter's current value, so threads
 * that share one AtomicLong get distinct numbers.
 */
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Creates the threads of the awaitEvenIfOnMainThread continuation executor, numbering each
 * thread's name from the given counter.
 */
public final class y_2 implements ThreadFactory {

    public final AtomicLong a;

    public y_2(AtomicLong counter) {
        a = counter;
    }

    @Override
    public final Thread newThread(Runnable task) {
        // A new default factory is fetched on each call; its default thread name is then replaced
        // below.
        ThreadFactory defaultFactory = Executors.defaultThreadFactory();
        Thread thread =
                defaultFactory.newThread(
                        new c_2() {
                            @Override
                            public final void a() {
                                task.run();
                            }
                        });

        // getAndIncrement returns the old value atomically, so two threads created at once never
        // share a number; with a counter starting at 0, the first thread's name ends in executor0.
        thread.setName("awaitEvenIfOnMainThread task continuation executor" + a
                .getAndIncrement());
        return thread;
    }
}
