package ru.zenrenix.www.ui.fragments

import io.reactivex.functions.Consumer
import java.util.Optional
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartEntity

/**
 * Follows the part of a combined order shown on the taximeter screen: once the part is gone or
 * cancelled, the screen gives way to the home screen, as it does for a single order.
 */
class CombineOrderPartUpdater(private val fragment: TaximeterFragment) : Consumer<Optional<CurrentCombineOrderPartEntity>> {

    override fun accept(orderPart: Optional<CurrentCombineOrderPartEntity>) {
        if (!orderPart.isPresent || orderPart.get().status == DBOrderStatus.CANCELED) {
            fragment.mainActivityRouter.showHome()
        }
    }
}
