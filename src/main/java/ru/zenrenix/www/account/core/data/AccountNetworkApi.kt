package ru.zenrenix.www.account.core.data

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The pay gate's REST API, per market crew.
 */
interface AccountNetworkApi {

    @GET("market_crews/{marketCrewId}/settings")
    fun getPayGateSettings(
        @Path("marketCrewId") marketCrewId: String,
        @Query("operation_type") operationType: Int
    ): Single<GetPayGateSettingsResponse>
}
