package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.app.Activity
import android.content.Context
import androidx.navigation.findNavController
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.octo.android.robospice.persistence.exception.SpiceException
import com.octo.android.robospice.request.listener.RequestListener
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.MyApplication
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment.CustomDialogFragmentListener
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment
import com.selnonia.generic.myaccountlibrary.AESHelper
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardResponse
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity(), ViewPager.OnPageChangeListener {
    private var context: Context? = null

    /**
     * Only request code -3000 with action 1 opens the lock type selection screen. Any other code
     * or action only closes the dialog.
     */
    private val lineLockListener: CustomDialogFragmentListener = CustomDialogFragmentListener { requestCode, actionTaken ->
        if (requestCode == -3000) {
            if(actionTaken == 1){
                findNavController(R.id.nav_host_fragment).navigate(
                    HomeFragmentDirections.actionNavigationHomeToNavigationLockTypeSelection()
                )
            }
        }
    }

    private inner class DeleteDeviceListener : RequestListener<String?> {

        override fun onRequestFailure(spiceException: SpiceException) {
            tfLogger.add(
                javaClass.toString(),
                "onRequestFailure",
                spiceException.toString())
            pd2?.stopCustomProgressDialog()
            val errorId = requestFailureExceptionCheck(spiceException)
            // Only ids above -10 get a dialog here. A -1 is shown as the generic 90015 instead.
            if(errorId > -10){
                var finalErrorId = errorId
                if(errorId == -1){
                    finalErrorId = 90015
                }
                val frag = GenericErrorDialogFragment(finalErrorId, null, resources.getString(R.string.ok), null)
                frag.setCustomDialogFragmentListener(errorListener)
                genericErrorDialogCommit(frag, "Request Failed")
            }
        }

        @Suppress("DEPRECATION")
        override fun onRequestSuccess(result: String?) {
            pd2?.stopCustomProgressDialog()

            if (result == null) {
                tfLogger.add(
                        javaClass.toString(),
                        "onRequestSuccess",
                        "\n  Service Response = null"
                )
                // A null body uses the same 90014 error id as an unparsable body in the catch
                // below.
                val frag = GenericErrorDialogFragment(90014, null, resources.getString(R.string.ok), null)
                frag.setCustomDialogFragmentListener(errorListener)
                genericErrorDialogCommit(frag, "Response Result null")

                return
            }

            //Parse the return
            tfLogger.add(
                    javaClass.toString(),
                    "onRequestSuccess",
                    "\n  Service Response = $result"
            )
            val mapper = ObjectMapper()
            // Fields the model does not declare are ignored, so only status has to parse.
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES) //Prevents fail if extra properties sent
            try {
                val response = mapper.readValue(result, ResponseEmpty::class.java)
                // For deletion, INFO counts as success, the same as SUCCESS.
                if (response.status.responseType == ResponseStatus.SUCCESS || response.status.responseType == ResponseStatus.INFO) {
                    showDeletionSuccessfulDialog(
                            this@HomeActivity,
                            supportFragmentManager,
                            resources.getString(R.string.success_title_heading),
                            resources.getString(R.string.device_deleted_message)
                    )
                } else {
                    // A missing or non-numeric response code throws NumberFormatException. The
                    // catch below then shows the 90014 dialog.
                    val resultCode = Integer.valueOf(response.status.responseCode)
                    val errorDescription = response.status.responseDescription
                    var diagFrag: GenericErrorDialogFragment?
                    if(resultCode == 10100 || resultCode == 14000) {
                        diagFrag = GenericErrorDialogFragment(resultCode, errorDescription, resources.getString(R.string.ok), null)
                        diagFrag.setCustomDialogFragmentListener(errorListener)
                        genericErrorDialogCommit(diagFrag, "Failure")
                    }else if(resultCode == 10500 || resultCode == 10501){ // line unlocking in progress
                        diagFrag = GenericErrorDialogFragment(resultCode, resources.getString(R.string.remove_device_line_unlocking), null, resources.getString(R.string.cta_linelock))
                        diagFrag.setCustomDialogFragmentListener(lineLockListener)
                        genericErrorDialogCommit(diagFrag, "Failure")
                    }else if(resultCode == 20222){ // line locked
                        diagFrag = GenericErrorDialogFragment(resultCode, resources.getString(R.string.remove_device_line_locked), null, resources.getString(R.string.cta_linelock))
                        diagFrag.setCustomDialogFragmentListener(lineLockListener)
                        genericErrorDialogCommit(diagFrag, "Failure")
                    }else if(resultCode == 20223) {
                        diagFrag = GenericErrorDialogFragment(resultCode, resources.getString(R.string.remove_device_line_unlocking), null, resources.getString(R.string.cta_linelock))
                        diagFrag.setCustomDialogFragmentListener(lineLockListener)
                        genericErrorDialogCommit(diagFrag, "Failure")
                    }else {
                        // Any other code shows the server description, with a listener that takes
                        // no further action.
                        diagFrag = GenericErrorDialogFragment(resultCode, errorDescription, resources.getString(R.string.ok), null)
                        diagFrag.setCustomDialogFragmentListener(doNothingErrorListener)
                        genericErrorDialogCommit(diagFrag, "Failure")
                    }

                }
            } catch (exc: Exception) {
                val frag = GenericErrorDialogFragment(90014, null, resources.getString(R.string.ok), null)
                frag.setCustomDialogFragmentListener(errorListener)
                genericErrorDialogCommit(frag, "Invalid Response")
                // The raw response is logged only after the user has been shown the error.
                writeToCrashlytics(result, exc)
            }

        }
    }

    /**
     * This class handles service requests coming back from the spice manager upon completion of
     * the service request.
     */
    private inner class OTAPendingListener(private val cacheKey: String) : RequestListener<String?> {
        override fun onRequestFailure(spiceException: SpiceException) {
            tfLogger.add(
                javaClass.toString(),
                "onRequestFailure",
                spiceException.toString())
            CustomSnackBar.setSnackBar(
                    context as Activity?,
                    resources.getString(R.string.ota_pending_failed),
                    true
            )
            // The error id is not used here. An OTA failure only ever shows the snackbar, never a
            // dialog.
            requestFailureExceptionCheck(spiceException)
        }
    
        override fun onRequestSuccess(result: String?) {
    
            if (result == null) {
                // The cached result for this key is dropped, so a null result is not served again.
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String::class.java, cacheKey)
                tfLogger.add(
                        javaClass.toString(),
                        "onRequestSuccess",
                        "\n  Service Response = null"
                )
                CustomSnackBar.setSnackBar(
                        context as Activity?,
                        resources.getString(R.string.ota_pending_failed),
                        true
                )
                return
            }
    
            //Parse the return
            tfLogger.add(
                    javaClass.toString(),
                    "onRequestSuccess",
                    "\n  Service Response = $result"
            )
            val mapper = ObjectMapper()
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES) //Prevents fail if extra properties sent
            try {
                val response = mapper.readValue(result, ResponseEmpty::class.java)
                // Only SUCCESS invalidates all account caches, and then the cached entry for this
                // key is kept. INFO falls to the failure path.
                if (response.status.responseType == ResponseStatus.SUCCESS) {
                    CommonUIGlobalValues.setAllAccountCachesInvalid()
                } else {
                    // Every path other than SUCCESS removes this key's cache entry before the
                    // snackbar.
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(String::class.java, cacheKey)
                    val resultCode = Integer.valueOf(response.status.responseCode)
                    if(resultCode == 10100 || resultCode == 13500) {
                        CustomSnackBar.setSnackBar(
                                context as Activity?,
                                resources.getString(R.string.ota_pending_failed),
                                true
                        )
                    }else {
                        CustomSnackBar.setSnackBar(
                                context as Activity?,
                                resources.getString(R.string.ota_pending_failed),
                                true
                        )
                    }

                }
            } catch (exc: Exception) {
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String::class.java, cacheKey)
                CustomSnackBar.setSnackBar(
                        context as Activity?,
                        resources.getString(R.string.ota_pending_failed),
                        true
                )
                writeToCrashlytics(result, exc)
            }

        }
    }

    /**
     * The first constructor sets the device and zip code and leaves cacheKey null. The second sets
     * only cacheKey.
     */
    inner class BBFactsListener : RequestListener<String?> {

        private var selectedDevice: Device? = null
        private var zipCodeInput: String? = null
        private var cacheKey: String? = null

        constructor(device: Device?, zipCode: String?) {
            this.selectedDevice = device
            this.zipCodeInput = zipCode
        }

        constructor(cacheKey: String?) {
            this.cacheKey = cacheKey
        }

        override fun onRequestFailure(spiceException: SpiceException) {
            tfLogger.add(javaClass.toString(), "onRequestFailure", spiceException.toString())
            pd2?.stopCustomProgressDialog()
            var errorId = requestFailureExceptionCheck(spiceException)
            if (errorId > -10) {
                if (errorId == -1) {
                    errorId = 90015
                }
                val dialogErrorCode = errorId
                val frag = GenericErrorDialogFragment(dialogErrorCode, null, resources.getString(R.string.ok), null)
                frag.setCustomDialogFragmentListener(goHomeErrorListener)
                // The user cannot cancel this dialog. It can only be closed through its button,
                // which goHomeErrorListener handles.
                frag.isCancelable = false
                genericErrorDialogCommit(frag, "Request Failed")
            }
        }

        override fun onRequestSuccess(result: String?) {
            pd2?.stopCustomProgressDialog()
            if (result == null) {
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String::class.java, cacheKey)
                tfLogger.add(javaClass.toString(), "onRequestSuccess", "\n  Service Response = null")
                val frag = GenericErrorDialogFragment(90014, null, resources.getString(R.string.ok), null)
                frag.setCustomDialogFragmentListener(goHomeErrorListener)
                frag.isCancelable = false
                genericErrorDialogCommit(frag, "Response Result null")
                return
            }

            //Parse the return
            tfLogger.add(javaClass.toString(), "onRequestSuccess", "\n  Service Response = $result")
            val mapper = ObjectMapper()
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES) //Prevents fail if extra properties sent
            try {
                val fccResponse = mapper.readValue(result, FccCardResponse::class.java)
                var selectedFCCCard: FccCardsItem? = null
                // Null cards and cards with an error are skipped. The part number is matched
                // case-insensitively, and if several cards match, the last one wins.
                for (fccCard in fccResponse.fccCards) {
                    if (fccCard != null && fccCard.error == null) {
                        if (fccCard.clfyPartNumber.equals(selectedDevice!!.planPartNumber, ignoreCase = true)) selectedFCCCard = fccCard
                    }
                }
                // With no matching card, the user sees "content not available" with a close
                // button, and nothing else happens.
                if (selectedFCCCard == null) {
                    val frag = CustomDialogFragment(resources.getString(R.string.warning_title), resources.getString(R.string.content_not_available), null, false, null, null, null, null, null, false, null, null, null, resources.getString(R.string.close_str), null, null, null, -1)
                    frag.setCustomDialogFragmentListener(noRecordsDialogListener)
                    frag.show(supportFragmentManager, "noRecordsonFCC")
                    return
                }
                // With a zip code the marketing segment is requested first
                if (!zipCodeInput.equals("", ignoreCase = true)) {
                    // A null zip code also comes here, since null is not equal to "". The inner
                    // let then skips the request.
                    selectedDevice?.let { device -> zipCodeInput?.let { zipCode -> performMarketingSegmentRequest(device, selectedFCCCard!!, zipCode) } }
                } else {
                    // An empty zip code skips the marketing segment and goes straight to the
                    // broadband facts.
                    selectedDevice?.let { device -> redirectToBroadbandFacts(device, selectedFCCCard!!) }
                }
            } catch (ex: Exception) {
                tfLogger.add(javaClass.toString(), "onRequestSuccess", ex.toString())
                val frag = CustomDialogFragment(resources.getString(R.string.warning_title), resources.getString(R.string.content_not_available), null, false, null, null, null, null, null, false, null, null, null, resources.getString(R.string.close_str), null, null, null, -1)
                frag.setCustomDialogFragmentListener(noRecordsDialogListener)
                frag.show(supportFragmentManager, "noRecordsonFCC")
                MyAccountFirebaseLogs.crashlyticsSetString(javaClass.toString(), ex.toString())
                // The response body is encrypted before it goes to the crash log. The plain
                // exception text is set separately.
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result))
                MyAccountFirebaseLogs.crashlyticsLogException(ex)
                // The cache entry is removed on a parse failure only when this listener was built
                // with a cache key.
                if (cacheKey != null) MyApplication.getInstance().getSpiceManager().removeDataFromCache(String::class.java, cacheKey)
            }
        }
    }

    /**
     * Closing the no-records dialog takes no further action.
     */
    private val noRecordsDialogListener = CustomDialogFragmentListener { _, _ -> }

    companion object {
        /**
         * These lists are held in the companion object, so they are shared by every HomeActivity
         * instance.
         */
        var groupDeviceListComplete: GroupDeviceList? = null
        var groupDeviceListMultilineOnly: GroupDeviceList? = null
        var groupDeviceListSharedOrOther: GroupDeviceList? = null
    }
    private var pd2: CustomProgressView? = null

    /**
     * The error dialogs that use this listener take no action when closed.
     */
    private val errorListener: CustomDialogFragmentListener = CustomDialogFragmentListener { _, _ -> }
}
