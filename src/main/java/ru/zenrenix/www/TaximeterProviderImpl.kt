package ru.zenrenix.www

import javax.inject.Inject
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource
import ru.zenrenix.www.core.presentation.taximeter.TaximeterProvider
import ru.zenrenix.www.service.TaximeterMap

/**
 * The taximeters TMService keeps in TaximeterMap: the main order's under key 0, each part of a
 * combined order under its part id.
 */
class TaximeterProviderImpl @Inject constructor(
    private val taximeterMap: TaximeterMap,
) : TaximeterProvider {

    override fun getTaximeter(orderPartId: Int): TaximeterDataSource? =
        (if (orderPartId > 0) taximeterMap[orderPartId] as? TaximeterDataSource else null)
            ?: taximeterMap[0] as? TaximeterDataSource
}
