/*
 * Click handler that closes the given failure activity together with every activity below it in
 * the same task through finishAffinity.
 */
package com.selnonia.generic.myaccountcommonui.agecompliance;

import android.view.View;

class AgeSignalFailureActivityClickListener implements View.OnClickListener {
    final AgeSignalFailureActivity activity;

    AgeSignalFailureActivityClickListener(AgeSignalFailureActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishAffinity();
    }
}
