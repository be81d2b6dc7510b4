/*
 * Thread factory that creates threads through the default factory and wraps each task so it first
 * applies the stored priority and StrictMode policy. Each thread is named with the prefix, "
 * Thread #" and a counter.
 */
package async;

import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
    public static final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String name;
    public final int priority;
    public final StrictMode.ThreadPolicy policy;
    /**
     * Shared by all threads from this factory; getAndIncrement gives each thread a distinct number
     * starting at 0, so the first thread for prefix io is named "io Thread #0".
     */
    public final AtomicLong threadCounter = new AtomicLong();

    public NamedThreadFactory(String str, int i, StrictMode.ThreadPolicy threadPolicy) {
        this.name = str;
        this.priority = i;
        this.policy = threadPolicy;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Priority and policy must be applied from inside the new thread, so the ActionRunnable
        // wrapper sets them when the thread starts, not here.
        ActionRunnable defaultThreadFactory = new ActionRunnable(0, this, runnable);
        Thread newThread = defaultFactory.newThread(defaultThreadFactory);
        Locale locale = Locale.ROOT;
        long andIncrement = this.threadCounter.getAndIncrement();
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        sb.append(" Thread #");
        sb.append(andIncrement);
        newThread.setName(sb.toString());
        return newThread;
    }
}
