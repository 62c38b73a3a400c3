package ru.zenrenix.www.order.core.domain.usecase

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.order.core.data.OrderRepository
import ru.zenrenix.www.order.core.domain.OrderCategory

/**
 * The minutes the driver may pick when accepting an order: where the settings give minutes by
 * distance, the list of the nearest distance not below the order's distance to its start address,
 * else the common list. It is delivered on the main thread, where models update their state.
 */
class GetTemplateMinutesUseCase @Inject constructor(
    private val schedulers: RxSchedulers,
    private val orderSettingsRepository: OrderSettingsRepository,
    private val orderRepository: OrderRepository
) {

    fun observe(orderId: Int, orderCategory: OrderCategory): Observable<TemplateMinutes> =
        Observable.combineLatest(
            orderSettingsRepository.observeOrderSettings(),
            when (orderCategory) {
                OrderCategory.CategoryCurrent -> orderRepository.observeCurrentRegularOrder()
                else -> orderRepository.observeRegularOrder(orderId, orderCategory)
            }.map { order -> order.map { it.distanceToStartAddress } },
            BiFunction { settings: OrderSettings, distance: Optional<Float> ->
                val byDistance = distance.map { d ->
                    settings.distanceTemplateMinutes.entries
                        .filter { it.key >= d }
                        .minByOrNull { it.key }?.value
                }.orElse(null)
                TemplateMinutes(settings.isUseTemplateMinutes, byDistance ?: settings.templateMinutes)
            }
        ).distinctUntilChanged()
            .observeOn(schedulers.main())
}
