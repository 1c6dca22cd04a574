/*
 * Takes each message's TaskResult on the main looper and hands its data back to the task that
 * posted it.
 */
package com.zenbevio.secure.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 主线程上结束任务（1）或发布进度（2） */
class ResultHandler extends Handler {
   ResultHandler() {
      // Bound to the main looper, so handleMessage runs there whichever thread sends.
      super(Looper.getMainLooper());
   }

   public void handleMessage(Message msg) {
      TaskResult result = (TaskResult) msg.obj;
      switch (msg.what) {
      case 1:
         result.task.finish(result.data[0]);
         break;
      case 2:
         result.task.onProgressUpdate(result.data);
         break;
      }
   }
}
