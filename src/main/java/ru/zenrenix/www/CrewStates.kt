package ru.zenrenix.www

import dagger.hilt.android.EntryPointAccessors
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.database.entity.crewstate.CrewStateEntity
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.misc.CrewState

/**
 * The crew's current state for the older screens: the state the server last set, looked up in the
 * stored list of the crew's states.
 */
object CrewStates {

    @Volatile
    private var currentCrewState: CrewState? = null
    private var disposable: Disposable? = null

    /**
     * Starts following the stored states and the server's current state id; a later call starts
     * over.
     */
    @JvmStatic
    fun load() {
        val application = Core.getApplication() ?: return
        disposable?.dispose()
        disposable = Observable.combineLatest(
            AppDatabase.getInstance(application).getCrewStateDao().observeCrewStateList(),
            EntryPointAccessors.fromApplication(application, NetworkProvider::class.java)
                .crewStateNetwork().observeCurrentCrewStateId(),
            BiFunction { states: List<CrewStateEntity>, currentId: Int ->
                listOfNotNull(states.firstOrNull { it.remoteId == currentId })
            }
        )
            .subscribeOn(Schedulers.io())
            .subscribe({ current ->
                currentCrewState = current.firstOrNull()?.let { entity ->
                    CrewState().apply {
                        id = entity.remoteId
                        name = entity.name
                        // The stored states keep the order of the system state codes.
                        systemState = entity.systemState.ordinal
                        canSet = entity.canSet
                    }
                }
            }, LogUtils::error)
    }

    @JvmStatic
    fun getCurrentCrewState(): CrewState? = currentCrewState

    /**
     * One of CrewState.SYSTEM_STATE_*, or -1 while no state is known.
     */
    @JvmStatic
    fun getCurrentCrewSystemState(): Int = currentCrewState?.systemState ?: -1
}
