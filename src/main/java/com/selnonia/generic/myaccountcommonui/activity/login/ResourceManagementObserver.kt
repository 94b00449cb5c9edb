/*
 * Handles the single response of a resource management request in two passes over the same JSON.
 * The first pass reads resource.physicalResource as ProductInfo, stores its serial number and
 * category on the ForgeRockManager singleton and hands them, with the account recovery response,
 * to the callback. The second pass checks the service status code. A failed parse, a blank body or
 * a non-zero status evicts the request's cache entry, every path logs, and only a failed first
 * parse shows an error dialog.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.selnonia.generic.myaccountcommonui.ProductInfo
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment
import com.selnonia.generic.myaccountlibrary.AESHelper
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseResourceManagement
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType
import com.selnonia.generic.myaccountlibrary.restsyncrequest.ResourceManagementRequest
import com.selnonia.generic.myaccountlibrary.utils.AccountRecoveryParser
import com.selnonia.generic.myaccountnsa.forgeRock.ForgeRockManager

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class ResourceManagementObserver(
    private val callback: ResourceManagementCallback?,
    private val responseRecovery: AccountRecoveryParser.ParsedResponse,
    private val request: ResourceManagementRequest,
    private val activity: LoginPopupActivityNew
) :
    SingleObserver<ResponseWithSourceType> {
    /**
     * The disposable is not kept, so this observer cannot cancel the subscription.
     */
    override fun onSubscribe(d: Disposable) {}
    override fun onSuccess(responseWithSourceType: ResponseWithSourceType) {
        val jsonResultString = responseWithSourceType.result
        // This mapper keeps Jackson's defaults for the first parse, which include failing on
        // unknown properties; that feature is turned off only before the second parse.
        val objectMapper = ObjectMapper()
        try {
            val jsonNode = objectMapper.readTree(jsonResultString)
            // path never returns null; absent keys yield a missing node instead of an exception at
            // this step.
            val resourceObject = jsonNode.path("resource").path("physicalResource")
            val productInfo =
                objectMapper.treeToValue(resourceObject, ProductInfo::class.java)
            // With no callback, ForgeRockManager is not updated either.
            callback?.let {
                val forgeRockManager = ForgeRockManager.getInstance()
                forgeRockManager.productSerialNumber = productInfo.productserialnumber
                forgeRockManager.productCategory = productInfo.productcategory
                callback.onResourceManagementCompleteV2(
                    productInfo.id,
                    productInfo.productserialnumber,
                    productInfo.productcategory,
                    responseRecovery
                )
            }
        } catch (e: Exception) {
            // Evicting the cache entry keeps a response that could not be parsed from being served
            // again from cache.
            MyAccountCacheManager.removeDataFromCache(request.cacheKey())
            activity.tfLogger.add(
                javaClass.toString(),
                "Resource Management onRequestSuccess",
                e.toString()
            )
            activity.doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE)
            MyAccountFirebaseLogs.crashlyticsSetString(
                javaClass.toString(),
                e.toString()
            )
            // The raw body is encrypted with AESHelper before it is written to the crash log.
            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(jsonResultString))
            MyAccountFirebaseLogs.crashlyticsLogException(e)
        }
        // Source type 1 logs as Result(Cache), 2 as Result(Network) and anything else as
        // Result(Unknown); this runs even after the first parse failed.
        val sourceTypeString =
            when (responseWithSourceType.sourceType) {
                1 -> "Cache"
                2 -> "Network"
                else -> "Unknown"
            }
        activity.tfLogger.add(
            javaClass.toString(), "Resource Management", "  Result($sourceTypeString) = $jsonResultString"
        )
        // Trimming every char up to a space removes blanks and control characters, so a body such
        // as "  \n" counts as empty; the cache entry is evicted and the status check is skipped.
        if (jsonResultString == null || jsonResultString.trim { it <= ' ' }.isEmpty()) {
            activity.tfLogger.add(
                javaClass.toString(),
                "Resource Management onRequestSuccess",
                "Resource Management  = null/empty"
            )
            MyAccountCacheManager.removeDataFromCache(request.cacheKey())
            return
        }
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        try {
            val responseObject = objectMapper.readValue(
                jsonResultString,
                ResponseResourceManagement::class.java
            )
            // Status code "0" means success; any other code only evicts the cache and is logged,
            // with no dialog or callback.
            if (responseObject.status.responseCode != "0") { //There was error returned from the service
                MyAccountCacheManager.removeDataFromCache(request.cacheKey())
                // A non-numeric code makes toInt throw, and the catch below logs it.
                val errorCode = responseObject.status.responseCode.toInt()
                activity.tfLogger.add(
                    javaClass.toString(),
                    "Resource Management onRequestSuccess",
                    "Service Response Failure Code = $errorCode"
                )
            }
        } catch (e: Exception) {
            MyAccountCacheManager.removeDataFromCache(request.cacheKey())
            activity.tfLogger.add(
                javaClass.toString(),
                "Resource Management onRequestSuccess",
                e.toString()
            )
            MyAccountFirebaseLogs.crashlyticsSetString(
                javaClass.toString(),
                e.toString()
            )
            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(jsonResultString))
            MyAccountFirebaseLogs.crashlyticsLogException(e)
        }
    }

    /**
     * A failed request is only logged: neither the callback nor an error dialog is triggered.
     */
    override fun onError(e: Throwable) {
        activity.tfLogger.add(javaClass.toString(), "Resource Management onError", e.toString())
        MyAccountFirebaseLogs.crashlyticsSetString(javaClass.toString(), e.toString())
        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.message))
        MyAccountFirebaseLogs.crashlyticsLogException(Exception(e))
    }
}
