/*
 * Receives the result of a Credential Manager save request and, whether saving succeeds or fails,
 * logs the outcome and continues with the activity's post-login flow. Both branches post to the
 * main looper, so postLoginFlow runs on the UI thread whichever thread the callback arrives on.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

import android.os.Handler
import android.os.Looper

import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.exceptions.CreateCredentialException

class SaveCredentialCallback(private val activity: LoginPopupActivityNew) :
    CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> {
    override fun onResult(result: CreateCredentialResponse) {
        Handler(Looper.getMainLooper()).post {
            activity.tfLogger.add(javaClass.toString(), javaClass.name, "Credential saved")
            activity.postLoginFlow()
        }
    }

    override fun onError(e: CreateCredentialException) {
        Handler(Looper.getMainLooper()).post {
            activity.tfLogger.add(
                javaClass.toString(),
                javaClass.name,
                "Attempt to save credential failed ${e.message}"
            )
            activity.postLoginFlow()
        }
    }

}
