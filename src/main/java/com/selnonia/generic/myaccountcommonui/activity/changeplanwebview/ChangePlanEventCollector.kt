/*
 * Suspends for as long as the calling coroutine collects the flow, finishing the given activity on
 * every FINISH event and ignoring all other events.
 */
package com.selnonia.generic.myaccountcommonui.activity.changeplanwebview

import android.app.Activity
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.changeplan.ChangePlanEvent
import kotlinx.coroutines.flow.Flow

/** Ends the activity when the change-plan screen asks to finish. */
suspend fun Flow<ChangePlanEvent>.collectChangePlanState(activity: Activity) {
    collect { event ->
        if (event == ChangePlanEvent.FINISH) activity.finish()
    }
}
