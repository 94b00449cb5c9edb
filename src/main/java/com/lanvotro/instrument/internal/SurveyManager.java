/*
 * Runs at most one survey at a time through the phases NONE, PENDING, SHOWING and CLOSING.
 * applyConfig builds surveysById from the remote surveys object. A start claims the NONE phase
 * under lock, then posts survey creation to the main-thread scheduler and arms a pending timeout.
 * Loaded content asks SurveyDialogController to show the view, its show callback moves to SHOWING,
 * and dismissal or a dialog close moves to CLOSING with a closing timeout. endSurvey returns to
 * NONE, and each new timeout in timeoutTask cancels the last.
 */
package com.lanvotro.instrument.internal;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Coordinates surveys:
 * - remote configuration
 * - tracks the active survey
 * - display coordination and timeouts
 */
public final class SurveyManager implements ConfigListener, SurveyBridge.SurveyEventListener {

	enum SurveyPhase {
		NONE, PENDING, SHOWING, CLOSING
	}

	private final Map<Integer, SurveyConfig> surveysById = new ConcurrentHashMap<>();
	private final Object lock = new Object();

	private volatile SurveyPhase phase = SurveyPhase.NONE;
	/**
	 * Set once content has loaded and the dialog was asked to show. A timeout firing while still
	 * PENDING then reports display_failed instead of timeout.
	 */
	private volatile boolean closeRequested;

	private Survey currentSurvey;
	private int pendingTimeoutMs;
	private int closingTimeoutMs;
	private ScheduledTasks.ScheduledTask timeoutTask;

	private final SurveyStore surveyStore;
	private final SurveyDialogController dialogController;
	private final MainHandlerScheduler scheduler;
	private final EventDetailsParser eventDetailsParser;

	/**
	 * Creates the survey subsystem and wires all collaborators.
	 *
	 * @param surveyStore      creates survey instances
	 * @param dialogController dialog rendering and lifecycle hooks
	 * @param scheduler        main-thread scheduler for posted work and timeouts
	 * @param eventDetailsParser  checks each survey's event details
	 * @param eventBus         SDK lifecycle events; a stop resets the dialog and ends the survey
	 */
	public SurveyManager(SurveyStore surveyStore, SurveyDialogController dialogController, MainHandlerScheduler scheduler, EventDetailsParser eventDetailsParser, EventBus eventBus) {
		this.surveyStore = surveyStore;
		this.dialogController = dialogController;
		this.scheduler = scheduler;
		this.eventDetailsParser = eventDetailsParser;
		dialogController.setSurveyManager(this);
		// On SDK stop the dialog drops its manager reference, so its callbacks stop reaching here,
		// and the survey is ended on the scheduler as session_stop.
		eventBus.addListener((event) -> {
			switch (event) {
				case SDK_STOP:
				case SDK_STOP_INTERNAL:
					this.dialogController.reset();
					scheduler.post(() -> endSurvey("session_stop", false));
				default:
					break;
			}
		});
	}

	public void triggerSurvey(String surveyId) {
		DebugLog.d("voc " + surveyId + " manual trigger");
		// Matches on the config's surveyId field, which holds the event-type key, and starts only
		// the first match in map iteration order.
		for (Map.Entry<Integer, SurveyConfig> entry : surveysById.entrySet()) {
			if (entry.getValue().surveyId.equals(surveyId)) {
				startSurvey(entry.getValue());
				break;
			}
		}
	}

	/**
	 * Starts the configured survey with the given id.
	 * No-op if the id is not configured.
	 */
	public void startSurveyById(int surveyId) {
		SurveyConfig config = surveysById.get(surveyId);
		if (config == null) return;
		startSurvey(config);
	}

	public void closeSurveyWithReason(String reason) {
		// Called by the dialog after it has cleared itself, so only the survey is told to close. A
		// repeated call while CLOSING is ignored.
		if (currentSurvey == null) return;
		if (phase == SurveyPhase.CLOSING) return;

		currentSurvey.getLog().markHidden(reason);
		phase = SurveyPhase.CLOSING;
		currentSurvey.close(reason);
		int closingTimeout = closingTimeoutMs;
		ScheduledTasks.ScheduledTask pending = timeoutTask;
		if (pending != null) scheduler.cancelPending(pending);
		timeoutTask = null;
		timeoutTask = scheduler.postDelayed(() -> {
			if (currentSurvey == null) return;
			if (phase == SurveyPhase.SHOWING) return;
			boolean wasPending = (phase == SurveyPhase.PENDING && closeRequested);
			endSurvey(wasPending ? "display_failed" : "timeout", true);
		}, closingTimeout);
	}

	public void onSurveyShown() {
		if (currentSurvey == null) return;
		// Only the first show during PENDING counts. It cancels the pending timeout, and no new
		// one is armed while SHOWING.
		if (phase != SurveyPhase.PENDING) return;

		ScheduledTasks.ScheduledTask pending = timeoutTask;
		if (pending != null) scheduler.cancelPending(pending);
		timeoutTask = null;
		phase = SurveyPhase.SHOWING;
		currentSurvey.getLog().markShown();
	}

	@Override
	public void onDestroy() {
		endSurvey("destroyed", false);
	}

	// ========== ConfigListener implementation ==========

	@Override
	public void applyConfig(RemoteConfig config) {
		pendingTimeoutMs = config.optInt("voc_pending_timeout_ms", 5000);
		closingTimeoutMs = config.optInt("voc_closing_timeout_ms", 5000);
		JSONObject surveys = config.optJSONObject("surveys");
		if (surveys != null) {
			// Existing surveys are replaced only when the config has a surveys object; both
			// timeouts default to 5000 ms.
			surveysById.clear();
			int nextId = IdOffset.SURVEY_ID_OFFSET.value;
			Iterator<String> keys = surveys.keys();
			while (keys.hasNext()) {
				String eventType = keys.next();
				JSONArray configs = surveys.optJSONArray(eventType);
				if (configs != null) {
					for (int i = 0; i < configs.length(); i++) {
						// Ids count down from the offset, and every entry takes one even if it is
						// skipped, so three entries get offset, offset-1 and offset-2.
						int id = nextId--;
						try {
							JSONObject item = configs.getJSONObject(i);
							String url = item.getString("surveyUrl");
							JSONObject eventDetails = item.getJSONObject("eventDetails");
							String eventId = eventDetails.getString("event_id");
							// An entry is kept only when the parser accepts its eventDetails. A
							// missing surveyUrl, eventDetails or event_id throws, and that entry
							// is skipped.
							if (eventDetailsParser.parse(eventDetails, id) != null) {
								surveysById.put(id, new SurveyConfig(eventType, eventId, url));
							}
						}
						catch (Exception ignored) {
							continue;
						}
					}
				}
			}
		}
	}

	// ========== Internal state management ==========

	private void startSurvey(SurveyConfig config) {
		if (SdkState.isDisabled()) return;

		// The check and the claim happen under lock, so two concurrent starts cannot both leave
		// NONE.
		synchronized (lock) {
			if (phase != SurveyPhase.NONE) {
				DebugLog.d("voc " + config.surveyId + " blocked");
				return;
			}
			phase = SurveyPhase.PENDING;
			closeRequested = false;
		}

		scheduler.post(() -> {
			currentSurvey = surveyStore.create(config.url, config.surveyId, this);
			// If the store cannot create a survey, the claimed phase is released so later starts
			// are not blocked.
			if (currentSurvey == null) {
				phase = SurveyPhase.NONE;
				return;
			}
			int timeout = pendingTimeoutMs;
			ScheduledTasks.ScheduledTask pending = timeoutTask;
			if (pending != null) scheduler.cancelPending(pending);
			timeoutTask = null;
			// Fires only if the survey was not shown in time: display_failed when content loaded
			// but the dialog never showed, otherwise timeout.
			timeoutTask = scheduler.postDelayed(() -> {
				if (currentSurvey == null) return;
				if (phase == SurveyPhase.SHOWING) return;
				boolean wasPending = (phase == SurveyPhase.PENDING && closeRequested);
				endSurvey(wasPending ? "display_failed" : "timeout", true);
			}, timeout);
		});
	}

	private void endSurvey(String reason, boolean timedOut) {
		// Also runs when there is no current survey, and then only resets timeout, dialog and
		// phase state.
		ScheduledTasks.ScheduledTask pending = timeoutTask;
		if (pending != null) scheduler.cancelPending(pending);
		timeoutTask = null;
		dialogController.dismissDialog();
		if (currentSurvey != null) {
			currentSurvey.destroy(reason, timedOut);
		}
		currentSurvey = null;
		phase = SurveyPhase.NONE;
		closeRequested = false;
	}

	// Mark show intent and hand the survey view to the dialog.
	@Override
	public void onContentLoaded() {
		if (currentSurvey == null || phase == SurveyPhase.CLOSING) {
			return;
		}

		closeRequested = true;
		dialogController.showSurvey(currentSurvey.getView());
	}

	// Mark the survey dismissed, close the dialog and start the closing timeout.
	@Override
	public void dismissSurvey(String reason) {
		if (currentSurvey == null || phase == SurveyPhase.CLOSING) {
			return;
		}

		// CLOSING is set before the dialog is dismissed, so later close requests return early and
		// the dismissal reason stays in the log.
		phase = SurveyPhase.CLOSING;
		currentSurvey.getLog().markDismissed(reason);
		dialogController.dismissDialog();
		currentSurvey.close(reason);

		int closingTimeout = closingTimeoutMs;
		ScheduledTasks.ScheduledTask pending = timeoutTask;
		if (pending != null) scheduler.cancelPending(pending);
		timeoutTask = null;
		timeoutTask = scheduler.postDelayed(() -> {
			if (currentSurvey == null) return;
			if (phase == SurveyPhase.SHOWING) return;
			boolean wasPending = (phase == SurveyPhase.PENDING && closeRequested);
			endSurvey(wasPending ? "display_failed" : "timeout", true);
		}, closingTimeout);
	}

	// ========== Supporting data classes ==========

	static final class SurveyConfig {

		final String surveyId;
		private String eventId;
		final String url;

		/**
		 * @param surveyId survey name, the key in the "surveys" config
		 * @param eventId  event_id string from the eventDetails object
		 * @param url      survey URL from the config
		 */
		SurveyConfig(String surveyId, String eventId, String url) {
			this.surveyId = surveyId;
			this.eventId = eventId;
			this.url = url;
		}

		@Override
		public String toString() {
			return "SurveyConfig{"
					+ "surveyId=" + surveyId
					+ ", eventId=" + eventId
					+ ", url=" + url
					+ "}";
		}
	}
}
