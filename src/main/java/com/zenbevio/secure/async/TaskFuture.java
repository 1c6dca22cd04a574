/*
 * Wraps a Worker so that, when the future completes by any path, done() passes the outcome to the
 * task's postResultIfNotInvoked.
 */
package com.zenbevio.secure.async;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/** 任务结束（含取消）时保证结果被投递 */
class TaskFuture extends FutureTask {
   final BackgroundTask task;

   TaskFuture(BackgroundTask task, Worker worker) {
      super(worker);
      this.task = task;
   }

   protected void done() {
      try {
         this.task.postResultIfNotInvoked(get());
      } catch (InterruptedException e) {
      } catch (ExecutionException e) {
         // A failure inside the worker's call arrives wrapped; it is rethrown with the original
         // cause.
         throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
      } catch (CancellationException e) {
         // A cancelled run has no value, so null is posted.
         this.task.postResultIfNotInvoked(null);
      }
   }
}
