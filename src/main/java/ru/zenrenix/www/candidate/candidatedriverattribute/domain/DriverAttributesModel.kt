/*
 * Holds the candidate driver's attributes in state. getAttributes fills them from the repository,
 * setAttributeValue edits them in memory, and saveAttributes stores the whole list and then
 * signals the next step through the router field.
 */
package ru.zenrenix.www.candidate.candidatedriverattribute.domain

import io.reactivex.Completable
import javax.inject.Inject
import ru.zenrenix.www.candidate.candidatecarattribute.presentation.withValue
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain

/** The candidate driver's attributes as the worksheet's sheet edits them; stored before the next sheet. */
class DriverAttributesModel @Inject constructor(
    schedulers: RxSchedulers,
    @DriverAttributesModule.DriverAttributesDriverId private val driverId: Long,
    private val repository: DriverAttributesRepository
) : BaseModel<DriverAttributesState>(DriverAttributesState(), schedulers), DriverAttributesInteractor {

    /**
     * The list goes into state only on success and is then dropped, so callers see only completion
     * or the error.
     */
    override fun getAttributes(): Completable = repository.getDriverAttributes(driverId).ioToMain(schedulers)
        .doOnSuccess { attributes -> updateState { s -> s.copy(attributes = attributes) } }
        .ignoreElement()

    /**
     * Compares the Int id with each attribute's Long id. Every attribute with that id gets the
     * value and the rest stay as they are, so an unknown id changes nothing.
     */
    override fun setAttributeValue(id: Int, value: String) = updateState { s ->
        s.copy(attributes = s.attributes.map { if (it.id == id.toLong()) it.withValue(value) else it })
    }

    override fun saveAttributes(): Completable = repository.saveAttributes(getState().attributes).ioToMain(schedulers)
        .doOnComplete {
            // The router is set and cleared at once so the route acts as a one-shot signal. The
            // presenter ignores the null that follows.
            updateState { s -> s.copy(router = repository.getNextStep()) }
            updateState { s -> s.copy(router = null) }
        }
}
