/*
 * Holds the SpiceManager and logger for a line's plan-list request. Its listener is
 * SpiceResponseListener fixed to ResponsePlanList. It borrows the data source's logger and closes
 * the flow after one Result.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import com.octo.android.robospice.SpiceManager
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList
import javax.inject.Inject
import kotlinx.coroutines.channels.ProducerScope

/** Runs the plan-list request of a line on the app's RoboSpice manager (performPlansRequest). */
class PlansDataSourceImplementation @Inject constructor(
    val spiceManager: SpiceManager,
    val selnoniaLogger: SelnoniaLogger,
)

/**
 * Internal, so only this module builds it. The key tags the log lines and any NetworkError it
 * sends.
 */
internal class PlansRequestListener(
    dataSource: PlansDataSourceImplementation,
    key: String,
    producerScope: ProducerScope<Result<NetworkResponse<ResponsePlanList>, NetworkError>>,
) : SpiceResponseListener<ResponsePlanList>(ResponsePlanList::class.java, key, producerScope, dataSource.selnoniaLogger)
