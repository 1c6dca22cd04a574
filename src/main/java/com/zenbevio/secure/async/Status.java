/*
 * Declared order gives PENDING, RUNNING, FINISHED the ordinals 0, 1 and 2.
 */
package com.zenbevio.secure.async;

/** BackgroundTask的执行状态 */
enum Status {
   PENDING, RUNNING, FINISHED
}
