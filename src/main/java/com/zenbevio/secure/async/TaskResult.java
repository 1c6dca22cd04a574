/*
 * Pairs a task with the values its handler message carries, kept as the varargs array.
 */
package com.zenbevio.secure.async;

/** 投递到主线程的任务结果 */
class TaskResult {
   final BackgroundTask task;
   final Object[] data;

   TaskResult(BackgroundTask task, Object... data) {
      this.task = task;
      this.data = data;
   }
}
