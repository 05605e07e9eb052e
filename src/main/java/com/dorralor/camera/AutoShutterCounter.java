/*
 * Runs a one-second countdown on its own thread, calling onChanged for each value from the count
 * down to 1 and then onFinish.
 */
package com.dorralor.camera;

public abstract class AutoShutterCounter implements Runnable {
  public static int DEFAULT_COUNT = 5;

  public int _count;
  public volatile boolean stopRequired;

  public AutoShutterCounter() {
    this(DEFAULT_COUNT);
  }

  public AutoShutterCounter(int count) {
    _count = count;
  }

  public void run() {
    try {
      // With the default 5, onChanged gets 5, 4, 3, 2, 1. A count of 0 or less calls onFinish at
      // once.
      while(_count > 0) {
        // The volatile flag set by stop is checked before each tick, and stopping returns without
        // calling onFinish.
        if(stopRequired) {
          return;
        }

        onChanged(_count);
        Thread.sleep(1000);
        _count--;
      }
      onFinish();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  public void start() {
    new Thread(this).start();
  }

  public void stop() {
    stopRequired = true; // finish run execution
  }

  public abstract void onChanged(int count);
  public abstract void onFinish();
}
