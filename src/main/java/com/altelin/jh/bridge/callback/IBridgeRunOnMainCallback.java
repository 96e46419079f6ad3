/*
 * A single run() that takes no arguments and returns nothing, shaped like Runnable but declared as
 * a separate type.
 */
package com.altelin.jh.bridge.callback;

/**
 * 桥梁层切换到主线程后执行的操作
 */
public interface IBridgeRunOnMainCallback {

    void run();
}
