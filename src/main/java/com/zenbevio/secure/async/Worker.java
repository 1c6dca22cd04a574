/*
 * Callable base that carries an argument array for call() implementations to read.
 */
package com.zenbevio.secure.async;

import java.util.concurrent.Callable;

/** 持有执行参数的后台任务体 */
abstract class Worker implements Callable {
   Object[] params;
}
