/*
 * Records one survey's lifecycle. Each step is printed through DebugLog with the survey id, and
 * the mark methods timestamp showing and dismissal. logDestroyed settles the final outcome and
 * writes one JSON lifecycle event via EventLog, with durations taken from those timestamps, so the
 * mark calls must come first.
 */
package com.lanvotro.instrument.internal;

import org.json.JSONException;
import org.json.JSONObject;

public final class SurveyLifecycleLog {

	private enum SurveyState {
		SUPPRESSED("suppressed"), DISMISSED("dismissed"), HIDDEN("hidden"), SESSION_STOP("session_stop"),
		DESTROYED("destroyed");

		final String label;

		SurveyState(String label) {
			this.label = label;
		}
	}

	private final String surveyId;
	private final long createdAt;
	/**
	 * Zero means never set. logDestroyed uses this to tell shown from suppressed and to skip
	 * durations.
	 */
	private long shownAt;
	private long dismissedAt;
	private SurveyState state;
	private String reason;

	SurveyLifecycleLog(String surveyId) {
		this.surveyId = surveyId;
		this.createdAt = System.currentTimeMillis();
	}

	void logCreated(int method) {
		stdout("created " + method);
	}

	void logReceivedShow() {
		stdout("received show");
	}

	void markShown() {
		shownAt = System.currentTimeMillis();
		stdout("shown");
	}

	void markDismissed(String reason) {
		this.dismissedAt = System.currentTimeMillis();
		this.state = SurveyState.DISMISSED;
		this.reason = reason;
		stdout("dismissed reason=" + reason);
	}

	void markHidden(String reason) {
		this.dismissedAt = System.currentTimeMillis();
		this.state = SurveyState.HIDDEN;
		this.reason = reason;
		stdout("hidden reason=" + reason);
	}

	void logReceivedDestroy() {
		stdout("received destroy");
	}

	void logReceivedDismiss(String reason) {
		stdout("received dismiss reason=" + reason);
	}

	void logSentStart() {
		stdout("sent start");
	}

	void logSentHide(String reason) {
		stdout("sent hide reason=" + reason);
	}

	void logDestroyed(String reason, boolean timedOut) {
		long now = System.currentTimeMillis();

		// session_stop overrides any earlier outcome and drops the reason. A survey never shown
		// counts as suppressed and keeps an earlier hide or dismiss reason. Otherwise an earlier
		// DISMISSED or HIDDEN stays, else DESTROYED is set, so state is never null when printed.
		if ("session_stop".equals(reason)) {
			this.state = SurveyState.SESSION_STOP;
			this.reason = null;
		}
		else if (shownAt == 0) {
			this.state = SurveyState.SUPPRESSED;
			if (this.reason == null) {
				this.reason = reason;
			}
		}
		else if (this.state == null) {
			this.state = SurveyState.DESTROYED;
		}

		stdout("destroyed " + state.label
				+ (this.reason != null ? " reason=" + this.reason : "")
				+ (timedOut ? " timeout" : ""));

		try {
			JSONObject json = new JSONObject();
			json.put("type", "lifecycle");
			json.put("surveyId", surveyId);
			json.put("result", state.label);
			if (this.reason != null) {
				json.put("reason", this.reason);
			}
			// Example: created at 0, shown at 1200, dismissed at 5000, destroyed at 5300 gives
			// totalMs 5300, pendingMs 1200, showingMs 3800 and closingMs 300.
			json.put("totalMs", now - createdAt);
			if (timedOut) {
				json.put("timedOut", true);
			}
			if (shownAt > 0) {
				json.put("pendingMs", shownAt - createdAt);
			}
			if (shownAt > 0 && dismissedAt > 0) {
				json.put("showingMs", dismissedAt - shownAt);
			}
			if (dismissedAt > 0) {
				json.put("closingMs", now - dismissedAt);
			}
			EventLog.record("VOC", json.toString());
		}
		catch (JSONException e) {
		}
	}

	private void stdout(String message) {
		DebugLog.d("voc " + surveyId + " " + message);
	}
}
