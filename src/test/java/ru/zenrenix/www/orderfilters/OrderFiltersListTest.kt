/*
 * Wires the real filter repositories, models, presenters and validation controller to an in-memory
 * Room database, with the network and preference interfaces answered by reflection proxies keyed
 * on method name. Each test seeds filter rows for the database's user, then makes the calls a
 * screen or service would make, and checks three things: what the view rendered, what the rows
 * hold afterwards, and what sendOrderFilters received. Every call to sendOrderFilters is recorded
 * in `sent`. Schedulers run inline, so each presenter or controller call has finished its database
 * and network work when it returns. Any proxied method a test does not expect throws, so an
 * unplanned call fails the test.
 */
package ru.zenrenix.www.orderfilters

import androidx.room.Room
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import org.junit.After
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import ru.zenrenix.www.core.data.network.locale.LocaleSettingsNetwork
import ru.zenrenix.www.core.data.network.locale.LocaleSettingsResponse
import ru.zenrenix.www.core.data.network.orderdistribs.OrderDistribsNetwork
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.CollectionResponse
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.OrderFiltersNetwork
import ru.zenrenix.www.core.data.network.parking.ParkingNetwork
import ru.zenrenix.www.core.data.network.zone.ZoneNetwork
import ru.zenrenix.www.core.data.orderfiltersdistrs.BaseContentValueResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionItemControlAction
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.orderfilters.controller.FilterDistribValidationController
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.data.OrderFiltersDistrsEditRepositoryImpl
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.domain.OrderFiltersDistrsEditModel
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.domain.OrderFiltersDistrsEditState
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation.OrderFiltersDistrsEditPresenter
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation.OrderFiltersDistrsEditView
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.data.OrderFiltersDistrsRepositoryImpl
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.data.toListItem
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.FilterDistribWorkMode
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.OrderFiltersDistrsModel
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.OrderFiltersDistrsState
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.presentation.OrderFiltersDistrsPresenter
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.presentation.OrderFiltersDistrsView

/**
 * The driver's order filters: the list always offers "no filter" first, and switching a filter on
 * or off stores it and tells the server which filter now applies; the edit screen stores a changed
 * filter; the service's validation drops a saved parameter the server no longer offers.
 */
@RunWith(RobolectricTestRunner::class)
class OrderFiltersListTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Running Room's query and transaction executors inline keeps its asynchronous queries on the
     * test thread as well.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries()
        .setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
    private val userSource = object : UserSource {
        // The user is read lazily on first access, after the database exists; each test reads it
        // first to get the userId its rows are stored under.
        override val user: UserEntity by lazy { db.getUserDao().getUserInstance("101") }
        override fun observeUser(): Observable<UserEntity> = Observable.just(user)
    }
    /**
     * Each entry is one sendOrderFilters call: its second argument, then each parameter's (type,
     * use). For example, 40 to [3 to false, 5 to true] means parameter 5 is on.
     */
    private val sent = mutableListOf<Pair<Int?, List<Pair<Int, Boolean>>>>()
    /**
     * The server offers parameters 3 and 5 and has filters switched on. The version streams are
     * BehaviorSubjects without a start value, so they never emit.
     */
    private val filtersNetwork = proxy<OrderFiltersNetwork> { name, args ->
        when (name) {
            // the server offers two filter parameters
            "getOrderFilters" -> Observable.just(listOf(CollectionResponse(3, false, 0), CollectionResponse(5, false, 0)))
            "isFiltersEnabled" -> true
            "sendOrderFilters" -> sent.add(args[1] as Int? to (args[0] as List<OrderFilterDistrContentItemResponse>).map { it.type to it.use })
            "getSystemOrderFiltersVersion", "getSystemOrderDistribVersion" -> BehaviorSubject.create<Int>()
            else -> throw UnsupportedOperationException(name)
        }
    }
    /**
     * Distributions are off and the server offers none of them.
     */
    private val distribsNetwork = proxy<OrderDistribsNetwork> { name, _ ->
        when (name) {
            "observeOrderDistribs" -> Observable.just(listOf<CollectionResponse>())
            "isDistribsEnabled" -> false
            else -> throw UnsupportedOperationException(name)
        }
    }
    /**
     * Only setLastSavedDistribId is accepted; any other preference call throws.
     */
    private val preference = proxy<AppPreference> { name, _ -> if (name == "setLastSavedDistribId") Unit else throw UnsupportedOperationException(name) }
    private val view = ListView()
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }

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
        // Entities take an Int user id, so the user's id is narrowed once here.
        val userId = userSource.user.id.toInt()
        // the distribution controller keeps the settings row; the driver saved a filter using parameter 5
        db.getDistribsSettingsDao().insert(DistribsSettingsEntity(1, 2, false, false, 0, userId))
        // remoteId 40 is the value that comes back as the first member of each entry in `sent`.
        db.getOrderFiltersDao().insert(OrderFilterDistrEntity(
            entityType = DBOrderFilterDistrType.FILTER, name = "Аэропорт", filterType = CollectionType.USER,
            selected = """[{"id":0,"type":5,"viewType":0,"use":true}]""", userId = userId, remoteId = 40
        ))
        val presenter = OrderFiltersDistrsPresenter(
            OrderFiltersDistrsModel(schedulers, OrderFiltersDistrsRepositoryImpl(app, filtersNetwork, distribsNetwork,
                db.getOrderFiltersDao(), userSource, preference, db.getDistribsSettingsDao()))
        )
        presenter.setMode(FilterDistribWorkMode.FILTER)
        // The presenter must be set before attachView, because ListView.onFilterListItemSave calls
        // back into it, and the lateinit field would throw if it were still empty.
        view.presenter = presenter
        presenter.attachView(view)
        // The "no filter" item comes first with an empty name, followed by the stored user filter.
        assertEquals(listOf(CollectionType.DISABLED to "", CollectionType.USER to "Аэропорт"), view.filters.map { it.filterType to it.name })

        presenter.setCurrentListItem(view.filters[1])
        // The action is passed by its ordinal, the form in which the item dialog returns its
        // result.
        presenter.handleListItemDialogResult(CollectionItemControlAction.ENABLE.ordinal)
        assertEquals(listOf(false, true), view.filters.map { it.enabled })

        presenter.setCurrentListItem(view.filters[1])
        presenter.handleListItemDialogResult(CollectionItemControlAction.DISABLE.ordinal)
        // "no filter" takes over, stored and sent with nothing in use
        assertEquals(listOf(true, false), view.filters.map { it.enabled })
        // Both calls list every parameter the server offers, not just the saved one. Parameter 3
        // stays off because the saved selection holds only 5, and 5 goes from true to false.
        assertEquals(listOf(40 to listOf(3 to false, 5 to true), 40 to listOf(3 to false, 5 to false)), sent)
    }

    @Test
    fun editingAFilterStoresTheParameterSwitchedOn() {
        val userId = userSource.user.id.toInt()
        // The saved selection here switches on only parameter 3.
        db.getOrderFiltersDao().insert(OrderFilterDistrEntity(entityType = DBOrderFilterDistrType.FILTER, name = "Аэропорт",
            filterType = CollectionType.USER, selected = """[{"id":0,"type":3,"viewType":1,"use":true}]""", userId = userId, remoteId = 40))
        // Both proxies answer any method with an observable, either empty or holding one default
        // locale response.
        val parking = proxy<ParkingNetwork> { _, _ -> Observable.just(listOf<String>()) }
        val locale = proxy<LocaleSettingsNetwork> { _, _ -> Observable.just(listOf(LocaleSettingsResponse())) }
        val presenter = OrderFiltersDistrsEditPresenter(app, OrderFiltersDistrsEditModel(schedulers, OrderFiltersDistrsEditRepositoryImpl(app,
            filtersNetwork, distribsNetwork, db.getOrderFiltersDao(), db.getZoneDao(), parking, userSource, locale, db.getDistribsSettingsDao())))
        // as the screen does: its mode and the filter it was opened for, then the driver's switch and the save button
        presenter.mode = FilterDistribWorkMode.FILTER
        // The presenter is opened on the stored row turned into a list item; the !! is needed
        // because getAllEntitiesSync returns a nullable list.
        presenter.currentListItem = db.getOrderFiltersDao().getAllEntitiesSync(userId)!!.single().toListItem()
        val editView = EditView()
        presenter.attachView(editView)
        // contentItems holds one item per offered parameter. Setting use on the one for type 5
        // stands for the driver's switch, and onFilterStateChange tells the presenter about it.
        presenter.contentItems!!.first { it.type == 5 }.use = true
        presenter.onFilterStateChange()
        presenter.onFilterListItemSaveSuccess()

        assertTrue(editView.saved)
        val stored = db.getOrderFiltersDao().getAllEntitiesSync(userId)!!.single().toListItem()
        // After the save, the row keeps its name and holds both parameters switched on: 3 from
        // before and 5 from the edit.
        assertEquals("Аэропорт" to listOf(3 to true, 5 to true), stored.name to stored.items.map { it.type to it.use })
    }

    @Test
    fun validationDropsAParameterTheServerNoLongerOffersAndFallsBackToNoFilter() {
        val userId = userSource.user.id.toInt()
        // the enabled filter uses parameter 7 (source parkings), which the server offers no more (only 3 and 5)
        db.getOrderFiltersDao().insert(OrderFilterDistrEntity(entityType = DBOrderFilterDistrType.FILTER, name = "Аэропорт", enabled = true,
            filterType = CollectionType.USER, selected = """[{"id":0,"type":5,"viewType":0,"use":true},{"id":0,"type":7,"viewType":1,"use":true}]""", userId = userId))
        // The zone and parking proxies throw on any call, so this validation run has to finish
        // without them.
        val controller = FilterDistribValidationController(db.getOrderFiltersDao(), db.getDistribsSettingsDao(), filtersNetwork, distribsNetwork,
            proxy<ZoneNetwork> { name, _ -> throw UnsupportedOperationException(name) }, db.getZoneDao(),
            proxy<ParkingNetwork> { name, _ -> throw UnsupportedOperationException(name) }, preference)
        controller.userSource = userSource
        // Under trampoline, onCreate's validation has already written its result when it returns.
        controller.onCreate()

        val stored = db.getOrderFiltersDao().getAllEntitiesSync(userId)!!.map { it.toListItem() }
        val filter = stored.single { it.filterType == CollectionType.USER }
        // Of the saved types 5 and 7, only 5 is still offered, so 5 is all that remains.
        assertEquals(listOf(5), filter.items.map { it.type })
        assertEquals(false to true, filter.enabled to filter.invalid)
        assertTrue(stored.single { it.filterType == CollectionType.DISABLED }.enabled)
        controller.onDestroy()
    }

    /**
     * Every interface call, including toString, equals and hashCode, goes through answer by method
     * name. A call without arguments gets null args, which is replaced by an empty array.
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: arrayOf())
        } as T

    /**
     * Keeps only the last rendered list; the other view calls are ignored.
     */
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

    /**
     * Records only whether the presenter reported a successful save.
     */
    private class EditView : OrderFiltersDistrsEditView {
        var saved = false
        override fun onFilterListItemSave() { saved = true }
        override fun renderFilterContent(items: List<OrderFilterDistrContentItemResponse>) = Unit
        override fun updateContentListItem(items: List<OrderFilterDistrContentItemResponse>, position: Int?) = Unit
        override fun setActionButtonState(enabled: Boolean) = Unit
        override fun showContentValuesDialog(items: List<BaseContentValueResponse>) = Unit
        override fun showMapPicker(point: MapPoint?) = Unit
        override fun setState(state: OrderFiltersDistrsEditState) = Unit
    }
}
