/*
 * Fetches the plan catalog by moving the call to the IO dispatcher. Processor turns the raw HTTP
 * reply from IPlansService into a Result of AllPlanSpecificationsResponse or NetworkError, which
 * is logged and returned unchanged.
 */
package com.selnonia.generic.myaccountlibrary.plans.repository

import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.networking.DispatcherProvider
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.Processor
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.plans.api.AllPlanSpecificationsResponse
import com.selnonia.generic.myaccountlibrary.plans.service.IPlansService
import kotlinx.coroutines.withContext
import javax.inject.Inject

class PlansRepository @Inject constructor(
    private val plansService: IPlansService,
    private val dispatcherProvider: DispatcherProvider,
    private val processor: Processor,
    private val selnoniaLogger: SelnoniaLogger,
) : IPlansRepository {

    override suspend fun getAllPlanSpecifications(): Result<AllPlanSpecificationsResponse, NetworkError> =
        withContext(dispatcherProvider.io) {
            val result = processor.process(AllPlanSpecificationsResponse::class.java) {
                plansService.getAllPlanSpecifications()
            }
            // Every outcome is logged, success and failure alike, keyed by this class's name and
            // the method name.
            selnoniaLogger.add(javaClass.toString(), "getAllPlanSpecifications", result.toString())
            // The last expression of withContext is its value, so this Result is what the caller
            // receives.
            result
        }
}
