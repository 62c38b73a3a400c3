/*
 * Carries the server's auto-selection settings and converts them to a database entity. The default
 * instance uses -1 for version and collection, with both flags off.
 */
package ru.zenrenix.www.core.data.network.orderfiltersdistrs

import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity

data class OrderDistribsSettingsResponse(
    val version: Int,
    val useDistribOrders: Boolean,
    val driverUseOwnParams: Boolean,
    val collectionId: Int
) {
    /**
     * The entity gets id 0 and send true, and every other field is copied unchanged.
     */
    fun toDistribsSettingsEntity() = DistribsSettingsEntity(
        id = 0L,
        send = true,
        version = version,
        useDistribOrders = useDistribOrders,
        driverUseOwnParams = driverUseOwnParams,
        collectionId = collectionId
    )

    companion object {
        /**
         * Значения по умолчанию для настроек автовыбора заказов.
         */
        fun getDefault(): OrderDistribsSettingsResponse {
            return OrderDistribsSettingsResponse(
                version = -1,
                useDistribOrders = false,
                driverUseOwnParams = false,
                collectionId = -1
            )
        }
    }
}
