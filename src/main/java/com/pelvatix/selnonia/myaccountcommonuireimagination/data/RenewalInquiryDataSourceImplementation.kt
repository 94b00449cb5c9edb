/*
 * Holds the SpiceManager and logger for the renewal inquiry. Its listener is SpiceResponseListener
 * fixed to ResponseRenewalEnquiry. It takes the data source's logger and closes the flow after
 * sending one Result.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import com.octo.android.robospice.SpiceManager
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseRenewalEnquiry
import javax.inject.Inject
import kotlinx.coroutines.channels.ProducerScope

/** Runs the renewal inquiry on the app's RoboSpice manager (performRequestProducer). */
class RenewalInquiryDataSourceImplementation @Inject constructor(
    val spiceManager: SpiceManager,
    val selnoniaLogger: SelnoniaLogger,
)

/**
 * Internal, so only this module builds it. The key labels its log lines and goes into the
 * NetworkError when the request fails.
 */
internal class RenewalInquiryListener(
    dataSource: RenewalInquiryDataSourceImplementation,
    key: String,
    producerScope: ProducerScope<Result<NetworkResponse<ResponseRenewalEnquiry>, NetworkError>>,
) : SpiceResponseListener<ResponseRenewalEnquiry>(ResponseRenewalEnquiry::class.java, key, producerScope, dataSource.selnoniaLogger)
