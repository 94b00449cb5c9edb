/*
 * Holds the SpiceManager and logger for the offer accept/reject request. Its listener is
 * SpiceResponseListener fixed to PegaOutcomeResponse. It takes the logger from the data source,
 * sends one Result into the producer scope and then closes it.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import com.octo.android.robospice.SpiceManager
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.pega.PegaOutcomeResponse
import javax.inject.Inject
import kotlinx.coroutines.channels.ProducerScope

/** Runs the offer accept/reject request on the app's RoboSpice manager (performPegaOfferActionRequest). */
class PegaOfferActionDataSourceImplementation @Inject constructor(
    val spiceManager: SpiceManager,
    val selnoniaLogger: SelnoniaLogger,
)

/**
 * Internal, so only this module builds it. The key it is given labels the log lines and goes into
 * any NetworkError it sends.
 */
internal class PegaOfferActionRequestListener(
    dataSource: PegaOfferActionDataSourceImplementation,
    key: String,
    producerScope: ProducerScope<Result<NetworkResponse<PegaOutcomeResponse>, NetworkError>>,
) : SpiceResponseListener<PegaOutcomeResponse>(PegaOutcomeResponse::class.java, key, producerScope, dataSource.selnoniaLogger)
