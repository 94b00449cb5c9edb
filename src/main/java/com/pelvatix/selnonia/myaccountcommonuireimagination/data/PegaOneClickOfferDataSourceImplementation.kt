/*
 * Holds the SpiceManager and logger for the one-click offer request. Its listener is
 * SpiceResponseListener fixed to PegaOfferResponse. It borrows the data source's logger and ends
 * the flow after sending one Result.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import com.octo.android.robospice.SpiceManager
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.pega.PegaOfferResponse
import javax.inject.Inject
import kotlinx.coroutines.channels.ProducerScope

/** Runs the one-click offer request on the app's RoboSpice manager (performPegaOneClickOfferRequest). */
class PegaOneClickOfferDataSourceImplementation @Inject constructor(
    val spiceManager: SpiceManager,
    val selnoniaLogger: SelnoniaLogger,
)

/**
 * The key labels the log entries and is stored in the NetworkError on failure. Internal, so only
 * this module builds it.
 */
internal class PegaOneClickOfferRequestListener(
    dataSource: PegaOneClickOfferDataSourceImplementation,
    key: String,
    producerScope: ProducerScope<Result<NetworkResponse<PegaOfferResponse>, NetworkError>>,
) : SpiceResponseListener<PegaOfferResponse>(PegaOfferResponse::class.java, key, producerScope, dataSource.selnoniaLogger)
