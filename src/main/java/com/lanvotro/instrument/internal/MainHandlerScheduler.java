/*
 * Implements MainScheduler by forwarding every call to the static ScheduledTasks methods. This
 * gives callers an instance they can be handed, rather than a direct static dependency.
 */
package com.lanvotro.instrument.internal;

import android.os.Handler;

public final class MainHandlerScheduler implements MainScheduler {

	@Override
	public void postAt(Runnable r, int delayMs) {
		ScheduledTasks.postAt(r, delayMs);
	}

	@Override
	public void execute(Runnable r) {
		ScheduledTasks.execute(r);
	}

	@Override
	public void post(Runnable r) {
		ScheduledTasks.post(r);
	}

	@Override
	public void cancelPending(Runnable r) {
		ScheduledTasks.cancel(r);
	}

	@Override
	public ScheduledTasks.ScheduledTask postDelayed(Runnable r, int delayMs) {
		return ScheduledTasks.postDelayed(r, delayMs);
	}

	@Override
	public Handler getHandler() {
		return ScheduledTasks.getHandler();
	}

}
