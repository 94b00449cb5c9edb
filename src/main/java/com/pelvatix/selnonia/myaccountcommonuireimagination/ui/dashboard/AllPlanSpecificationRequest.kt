package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.plans.api.AllPlanSpecificationsResponse

import kotlinx.coroutines.CoroutineScope

/**
 * Wraps plansRepository.getAllPlanSpecifications so the caller gets a Result.
 */
internal class AllPlanSpecificationRequest(private val viewModel: DashboardViewModel) {
    /**
     * The Result holds either the specifications response or a NetworkError.
     */
    suspend operator fun invoke(scope: CoroutineScope): Result<AllPlanSpecificationsResponse, NetworkError> =
        viewModel.plansRepository.getAllPlanSpecifications()
}
