package ru.zenrenix.www.orderfilters

import androidx.room.Room
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DBOrderFilterDistrType
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.OrderFilterDistrEntity
import ru.zenrenix.www.core.data.network.orderdistribs.OrderDistribsNetwork
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.CollectionResponse
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.OrderFiltersNetwork
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionItemControlAction
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.data.OrderFiltersDistrsRepositoryImpl
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.FilterDistribWorkMode
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.OrderFiltersDistrsModel
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.OrderFiltersDistrsState
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.presentation.OrderFiltersDistrsPresenter
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.presentation.OrderFiltersDistrsView

/**
 * The driver's order filters: the list always offers "no filter" first, and switching a filter on
 * or off stores it and tells the server which filter now applies.
 */
@RunWith(RobolectricTestRunner::class)
class OrderFiltersListTest {

    private val app = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries()
        .setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
    private val userSource = object : UserSource {
        override val user: UserEntity by lazy { db.getUserDao().getUserInstance("101") }
        override fun observeUser(): Observable<UserEntity> = Observable.just(user)
    }
    private val sent = mutableListOf<Pair<Int?, List<Pair<Int, Boolean>>>>()
    private val filtersNetwork = proxy<OrderFiltersNetwork> { name, args ->
        when (name) {
            // the server offers two filter parameters
            "getOrderFilters" -> Observable.just(listOf(CollectionResponse(3, false, 0), CollectionResponse(5, false, 0)))
            "isFiltersEnabled" -> true
            "sendOrderFilters" -> sent.add(args[1] as Int? to (args[0] as List<OrderFilterDistrContentItemResponse>).map { it.type to it.use })
            else -> throw UnsupportedOperationException(name)
        }
    }
    private val distribsNetwork = proxy<OrderDistribsNetwork> { name, _ ->
        when (name) {
            "observeOrderDistribs" -> Observable.just(listOf<CollectionResponse>())
            "isDistribsEnabled" -> false
            else -> throw UnsupportedOperationException(name)
        }
    }
    private val preference = proxy<AppPreference> { name, _ -> if (name == "setLastSavedDistribId") Unit else throw UnsupportedOperationException(name) }
    private val view = ListView()

    @Before
    fun schedulers() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun close() {
        db.close()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun switchingAFilterOnAndOffTellsTheServerWhichFilterApplies() {
        val userId = userSource.user.id.toInt()
        // the distribution controller keeps the settings row; the driver saved a filter using parameter 5
        db.getDistribsSettingsDao().insert(DistribsSettingsEntity(1, 2, false, false, 0, userId))
        db.getOrderFiltersDao().insert(OrderFilterDistrEntity(
            entityType = DBOrderFilterDistrType.FILTER, name = "Аэропорт", filterType = CollectionType.USER,
            selected = """[{"id":0,"type":5,"viewType":0,"use":true}]""", userId = userId, remoteId = 40
        ))
        val schedulers = object : RxSchedulers {
            override fun io() = Schedulers.trampoline()
            override fun main() = Schedulers.trampoline()
        }
        val presenter = OrderFiltersDistrsPresenter(
            OrderFiltersDistrsModel(schedulers, OrderFiltersDistrsRepositoryImpl(app, filtersNetwork, distribsNetwork,
                db.getOrderFiltersDao(), userSource, preference, db.getDistribsSettingsDao()))
        )
        presenter.setMode(FilterDistribWorkMode.FILTER)
        view.presenter = presenter
        presenter.attachView(view)
        assertEquals(listOf(CollectionType.DISABLED to "", CollectionType.USER to "Аэропорт"), view.filters.map { it.filterType to it.name })

        presenter.setCurrentListItem(view.filters[1])
        presenter.handleListItemDialogResult(CollectionItemControlAction.ENABLE.ordinal)
        assertEquals(listOf(false, true), view.filters.map { it.enabled })

        presenter.setCurrentListItem(view.filters[1])
        presenter.handleListItemDialogResult(CollectionItemControlAction.DISABLE.ordinal)
        // "no filter" takes over, stored and sent with nothing in use
        assertEquals(listOf(true, false), view.filters.map { it.enabled })
        assertEquals(listOf(40 to listOf(3 to false, 5 to true), 40 to listOf(3 to false, 5 to false)), sent)
    }

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: arrayOf())
        } as T

    private class ListView : OrderFiltersDistrsView {
        lateinit var presenter: OrderFiltersDistrsPresenter
        var filters = listOf<OrderFilterDistrListItem>()
        override fun renderFilters(filters: List<OrderFilterDistrListItem>) { this.filters = filters }
        // as the screen does: the list is read again
        override fun onFilterListItemSave() = presenter.getFilterListItems()
        override fun setActionButtonState(isVisible: Boolean, isEnabled: Boolean) = Unit
        override fun renderEmptyFilterList() = Unit
        override fun renderDisabledDistribState() = Unit
        override fun openFilterItemEditContent(item: OrderFilterDistrListItem?) = Unit
        override fun openFilterItemViewContent(item: OrderFilterDistrListItem?) = Unit
        override fun setState(state: OrderFiltersDistrsState) = Unit
    }
}
