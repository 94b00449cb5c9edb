/*
 * Contract for loading the plan catalog: one suspend call whose Result holds either the parsed
 * specifications or a NetworkError.
 */
package com.selnonia.generic.myaccountlibrary.plans.repository

import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.plans.api.AllPlanSpecificationsResponse

interface IPlansRepository {
    suspend fun getAllPlanSpecifications(): Result<AllPlanSpecificationsResponse, NetworkError>
}
