/*
 * Bolts continuation base that logs a faulted task's error and then always hands the task to
 * then2, which still sees the fault and the error.
 */
package com.obvara.kechengbiao.yimilan.common.bolts;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

/**
 * des:记录失败任务的异常, 再交给 then2 处理
 */
public abstract class LContinuation<T, R> implements Continuation<T, R> {

    @Override
    public R then(Task<T> task) throws Exception {
        if (task.isFaulted()) {
            Log.e("LContinuation", "task failed", task.getError());
        }
        return then2(task);
    }

    public abstract R then2(Task<T> task) throws Exception;
}
