/*
 * Callers depend on this interface and Hilt supplies ZeldaRewardsRepository. Each call takes the
 * account id and returns Success with the parsed body or Failure with a NetworkError.
 */
package com.selnonia.generic.myaccountlibrary.networking

import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceAlert

/**
 * The account's rewards: device-upgrade rewards, the brand's per-line promotions, the rewards-site
 * token and the line alerts shown with them.
 */
interface ZeldaRewardsRepositoryInterface {
    suspend fun getZeldaRewards(accountId: String): Result<ZeldaRewardsResponse, NetworkError>
    /**
     * Uses the same response class as getZeldaRewards, so both endpoints are read as the same JSON
     * shape.
     */
    suspend fun getSTRewards(accountId: String): Result<ZeldaRewardsResponse, NetworkError>
    suspend fun getRewardTokenRetrieval(accountId: String): Result<RewardTokenRetrievalResponse, NetworkError>
    suspend fun getServiceAlert(accountId: String): Result<ResponseServiceAlert, NetworkError>
}
