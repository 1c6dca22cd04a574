/*
 * Queues runnables and hands them one at a time to BackgroundTask's shared pool, each wrapped so
 * that finishing it starts the next.
 */
package com.zenbevio.secure.async;

import java.util.concurrent.Executor;

/** 依次在线程池中执行任务，一次一个 */
class SerialExecutor implements Executor {
   final CircularBuffer tasks = new CircularBuffer();
   Runnable active;

   public synchronized void execute(final Runnable runnable) {
      this.tasks.offer(new Runnable() {
         public void run() {
            try {
               runnable.run();
            } finally {
               // In finally, so a task that throws still releases the queue.
               scheduleNext();
            }
         }
      });
      if (this.active == null) {
         scheduleNext();
      }
   }

   protected synchronized void scheduleNext() {
      if ((this.active = (Runnable) this.tasks.poll()) != null) {
         BackgroundTask.threadPoolExecutor.execute(this.active);
      }
   }
}
