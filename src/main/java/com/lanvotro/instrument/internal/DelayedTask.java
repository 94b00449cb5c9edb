/*
 * Posts a runnable on the given Handler after a fixed delay. Each runnable is wrapped in a
 * ScheduledTasks.ScheduledTask, and that wrapper is what cancel removes.
 */
package com.lanvotro.instrument.internal;

import android.os.Handler;

/**
 * A cancellable Handler-based delayed task.
 */
public final class DelayedTask {
	private final Handler handler;
	private final int delayMs;
	private ScheduledTasks.ScheduledTask pendingTask;

	public DelayedTask(Handler handler, int delayMs) {
		this.handler = handler;
		this.delayMs = delayMs;
	}

	/**
	 * Any earlier pending task is removed before the new one is posted, so only the latest
	 * runnable stays queued.
	 */
	public void schedule(Runnable r) {
		if (pendingTask != null) {
			handler.removeCallbacks(pendingTask);
		}
		pendingTask = new ScheduledTasks.ScheduledTask(r);
		handler.postDelayed(pendingTask, delayMs);
	}

	public void cancel() {
		if (pendingTask != null) {
			handler.removeCallbacks(pendingTask);
		}
	}
}
