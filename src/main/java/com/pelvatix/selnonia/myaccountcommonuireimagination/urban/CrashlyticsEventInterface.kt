/*
 * Reports a placed product order to analytics; implementations must accept a null order.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.urban

import com.selnonia.generic.myaccountlibrary.restpojos.ResponseProductOrderV2

/** Analytics events of a placed order. */
interface CrashlyticsEventInterface {
    fun setCrashlyticsEventForPurchase(responseProductOrderV2: ResponseProductOrderV2?)
}
