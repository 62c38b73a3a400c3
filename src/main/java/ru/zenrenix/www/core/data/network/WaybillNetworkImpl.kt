package ru.zenrenix.www.core.data.network

import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.waybill.WaybillNetwork

class WaybillNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), WaybillNetwork {

    override fun setCurrentWaybillId(waybillId: Int?) = network.setCurrentWaybillId(waybillId ?: 0)
}
