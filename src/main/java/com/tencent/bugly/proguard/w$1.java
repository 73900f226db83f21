/*
 * Creates threads named BuglyThread- followed by a number drawn from the static counter w.d().
 */
package com.tencent.bugly.proguard;

import java.util.concurrent.ThreadFactory;

final class w$1 implements ThreadFactory
{
    w$1(final w owner) {
    }
    
    @Override
    public final Thread newThread(final Runnable runnable) {
        final Thread thread = new Thread(runnable);
        // getAndIncrement returns the current value and then advances it, so successive threads
        // get consecutive suffixes.
        thread.setName("BuglyThread-" + w.d().getAndIncrement());
        return thread;
    }
}
