/*
 * Names each pool thread with a running number that starts at 1.
 */
package com.zenbevio.secure.async;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** 为线程池命名线程 */
class TaskThreadFactory implements ThreadFactory {
   private final AtomicInteger count = new AtomicInteger(1);

   public Thread newThread(Runnable runnable) {
      // getAndIncrement is atomic, so threads made at the same time still get distinct numbers.
      return new Thread(runnable, "BackgroundTask #" + this.count.getAndIncrement());
   }
}
