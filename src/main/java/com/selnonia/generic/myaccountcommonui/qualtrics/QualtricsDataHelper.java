/*
 * Handles feedback and post-transaction surveys, all gated by the QUALTRICS switch. The static
 * initQualtricsSurveys must run first, because it sets the shared flag that recordSurvey checks.
 * The feedback flow builds a URL carrying the line from QualtricsMetaData and opens it in a viewer
 * app. The two survey entry points only write a log line.
 */
package com.selnonia.generic.myaccountcommonui.qualtrics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;

/**
 * Customer surveys and feedback. Feedback opens the feedback page with the line of
 * QualtricsMetaData; the surveys after a transaction are offered by the survey service's intercept
 * engine, which is outside the app: here they are only recorded. Everything is off when the
 * QUALTRICS switch is off.
 */
public class QualtricsDataHelper {

    /**
     * Static, so one call of initQualtricsSurveys(Context) enables surveys for every instance;
     * until then recordSurvey does nothing.
     */
    private static boolean surveysInitialized;
    private final Activity activity;

    public QualtricsDataHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called once at start: surveys are available from then on when the switch is on.
     */
    public static void initQualtricsSurveys(Context context) {
        // Takes the switch value at start-up. If the switch turns off later, recordSurvey still
        // stops, because it checks the switch again.
        surveysInitialized = CommonUIGlobalValues.isQualtrics();
    }

    public void initQualtricsSurveys() {
        recordSurvey("transaction");
    }

    public void initQualtricsSurveysV2() {
        recordSurvey("web transaction");
    }

    public void initQualtricsFeedback() {
        String feedbackUrl = CommonUIGlobalValues.getQualtricsFeedbackUrl();
        // Without the switch, or with no URL, the method returns without opening anything.
        if (!CommonUIGlobalValues.isQualtrics() || feedbackUrl == null || feedbackUrl.isEmpty()) {
            return;
        }
        // Appends esn, cellNum and sim in that order, encoded. A URL with no query ends as
        // ?esn=…&cellNum=…&sim=…. The values are never null, because QualtricsMetaData stores ""
        // instead.
        Uri uri = Uri.parse(feedbackUrl).buildUpon()
                .appendQueryParameter("esn", QualtricsMetaData.getEsn())
                .appendQueryParameter("cellNum", QualtricsMetaData.getCellNum())
                .appendQueryParameter("sim", QualtricsMetaData.getSim())
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // When no installed app can view the URL, nothing is started, which avoids the exception
        // startActivity would throw.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    private void recordSurvey(String trigger) {
        if (!surveysInitialized || !CommonUIGlobalValues.isQualtrics()) {
            return;
        }
        // The log line names the survey URL and the line's esn, tagged with the trigger given by
        // the caller.
        SelnoniaLogger.writeLog(getClass().toString(), "survey", trigger,
                "survey " + CommonUIGlobalValues.getQualtricsSurveyUrl() + " for esn " + QualtricsMetaData.getEsn());
    }
}
