/*
 * Wraps another ThreadFactory, by default the platform default factory, and renames each thread it
 * creates as the prefix, an optional dash and counter, then "-Thread". With prefix "Net" and
 * indexing on, the first two threads are "Net-1-Thread" and "Net-2-Thread"; with indexing off,
 * every thread is "Net-Thread".
 */
package com.galtatix.wabi.wad.network.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    /**
     * Starts at 1 and is atomic, so threads created at the same time still get distinct numbers;
     * it advances only when appendIndex is true.
     */
    private final AtomicInteger counter = new AtomicInteger(1);
    private final ThreadFactory threadFactory;
    private final String namePrefix;
    private final boolean appendIndex;

    public NamedThreadFactory(ThreadFactory threadFactory, String namePrefix, boolean appendIndex) {
        this.threadFactory = threadFactory;
        this.namePrefix = namePrefix;
        this.appendIndex = appendIndex;
    }

    public NamedThreadFactory(String namePrefix) {
        this(namePrefix, true);
    }

    public NamedThreadFactory(String namePrefix, boolean appendIndex) {
        this(Executors.defaultThreadFactory(), namePrefix, appendIndex);
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = threadFactory.newThread(r);
        thread.setName(namePrefix + (appendIndex ? "-" + counter.getAndIncrement() : "") + "-Thread");
        return thread;
    }
}
