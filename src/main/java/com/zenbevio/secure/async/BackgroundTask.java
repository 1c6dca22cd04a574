/*
 * Runs doInBackground off the calling thread and routes its result through one shared message
 * handler, with a one-shot lifecycle of PENDING, then RUNNING, then FINISHED. executeOnExecutor
 * checks the status, calls onPreExecute on the caller's thread, gives the params to the worker and
 * submits the future. postResult wraps this task and its result in a message with what set to 1,
 * and finish chooses onCancelled or onPostExecute from the cancelled flag. The thread factory,
 * executors and handler are static and shared by all instances, and tasks go to serialExecutor by
 * default.
 */
package com.zenbevio.secure.async;

import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask {
   private static final ThreadFactory threadFactory;
   private static final BlockingQueue workQueue;
   public static final Executor threadPoolExecutor;
   public static final Executor serialExecutor;
   private static final ResultHandler handler;
   private static volatile Executor defaultExecutor;
   private volatile Status status = Status.PENDING;
   private final AtomicBoolean cancelled = new AtomicBoolean();
   final AtomicBoolean taskInvoked = new AtomicBoolean();
   private final Worker worker = new TaskWorker(this);
   private final FutureTask future = new TaskFuture(this, worker);


   /**
    * Does nothing once taskInvoked is true, so a result is posted through this path only while the
    * flag is still false.
    */
   void postResultIfNotInvoked(Object result) {
      boolean invoked = this.taskInvoked.get();
      if(!invoked) {
         this.postResult(result);
      }

   }

   final Object postResult(Object result) {
      Message message = handler.obtainMessage(1, new TaskResult(this, result));
      message.sendToTarget();
      return result;
   }

   /**
    * Sets FINISHED after the callback, so any later executeOnExecutor call on this task throws.
    */
   final void finish(Object result) {
      if(this.isCancelled()) {
         this.onCancelled(result);
      } else {
         this.onPostExecute(result);
      }

      this.status = Status.FINISHED;
   }

   protected void onCancelled(Object result)
   {
     onCancelled();
   }
 
   protected void onPostExecute(Object result)
   {
   }
 
   protected void onCancelled()
   {
   }
 
   public final boolean isCancelled()
   {
     return this.cancelled.get();
   }
 
   public final boolean cancel(boolean mayInterruptIfRunning)
   {
     // Set before cancelling the future, so isCancelled reports true even when future.cancel
     // returns false because the task already completed.
     this.cancelled.set(true);
     return this.future.cancel(mayInterruptIfRunning);
   }
 
   protected abstract Object doInBackground(Object... params);
 
   public final BackgroundTask execute(Object... params)
   {
     return executeOnExecutor(defaultExecutor, params);
   }
 
   public final BackgroundTask executeOnExecutor(Executor executor, Object... params)
   {
     // Only PENDING gets past this check, so each task instance can run at most once.
     if (this.status != Status.PENDING) {
       switch (status) {
       case RUNNING:
         throw new IllegalStateException("Cannot execute task: the task is already running.");
       case FINISHED:
         throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
       }
     }
 
     this.status = Status.RUNNING;
 
     // Runs on the calling thread before submission, so it always completes before any background
     // work starts.
     onPreExecute();
 
     // Must be set before the future is submitted, because a pool thread may start running it at
     // once.
     this.worker.params = params;
     executor.execute(this.future);
     return this;
   }
 
   protected void onPreExecute()
   {
   }
 
   protected void onProgressUpdate(Object... values)
   {
   }
 
   static
   {
     threadFactory = new TaskThreadFactory();
     workQueue = new LinkedBlockingQueue(10);
     // With 5 core threads busy, the next 10 tasks wait in the queue, and further ones create
     // threads up to 128. After that, the default policy rejects new tasks with
     // RejectedExecutionException. Threads above the core count end after one idle second.
     threadPoolExecutor = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, workQueue, threadFactory);
     serialExecutor = new SerialExecutor();
     handler = new ResultHandler();
 
     defaultExecutor = serialExecutor;
   }
 }
