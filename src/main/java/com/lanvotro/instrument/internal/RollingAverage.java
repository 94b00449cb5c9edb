/*
 * Keeps a sliding window of integer samples and reports their mean, rounded to the nearest int.
 */
package com.lanvotro.instrument.internal;

import java.util.LinkedList;

// Keeps at most the last 20 samples.
public final class RollingAverage {
	private final int capacity = 20;
	private final LinkedList<Integer> samples = new LinkedList<>();

	public RollingAverage() {
	}

	/**
	 * Sums as float, so samples 3 and 4 give 3.5, which rounds to 4. With no samples, 0/0 yields
	 * NaN and Math.round returns 0.
	 */
	public int average() {
		float sum = 0;

		for (Integer sample : samples) {
			sum += sample;
		}

		return Math.round(sum / samples.size());
	}

	public void add(int sample) {
		if (samples.size() == capacity) {
			samples.poll();
		}
		samples.offer(sample);
	}

	public void clear() {
		samples.clear();
	}

	@Override

	public String toString() {
		return samples.toString();
	}
}
