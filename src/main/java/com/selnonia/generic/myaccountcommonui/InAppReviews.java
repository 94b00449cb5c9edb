package com.selnonia.generic.myaccountcommonui;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;

/**
 * Requests a review flow and launches it only if the request succeeds. A failed request is logged
 * and nothing is shown.
 */
public class InAppReviews {
    private Activity activity;

    public InAppReviews(Activity activity) {
        this.activity = activity;
    }

    /**
     * This is asynchronous and returns before the request completes. The held Activity is used
     * again inside the callback to launch the flow.
     */
    public void start() {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo  object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            } else {
                // The cast requires the failure to be a ReviewException. Any other exception type
                // throws ClassCastException inside this listener.
                ReviewException reviewException = (ReviewException) task.getException();
                if (reviewException != null) {
                    //Logging errors to MyAccount file which are unable to launch flow.
                    SelnoniaLogger selnoniaLogger = new SelnoniaLogger("MyAccount.txt");
                    int reviewErrorCode = reviewException.getErrorCode();
                    selnoniaLogger.add(getClass().toString(), "InAppReviews::start", "reviewErrorCode : " + reviewErrorCode + " , " + reviewException.getMessage());
                    // A new log file handle is opened and closed for each failure.
                    selnoniaLogger.close();
                }
            }

        });
    }
}
