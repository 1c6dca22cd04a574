/*
 * Body of a task's run on the pool: marks the task invoked, lowers the thread priority, then posts
 * what doInBackground returns and returns that post's result.
 */
package com.zenbevio.secure.async;

import android.os.Process;

/** 在后台线程调用doInBackground并投递结果 */
class TaskWorker extends Worker {
   final BackgroundTask task;

   TaskWorker(BackgroundTask task) {
      this.task = task;
   }

   public Object call() throws Exception {
      this.task.taskInvoked.set(true);
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      return this.task.postResult(this.task.doInBackground(this.params));
   }
}
