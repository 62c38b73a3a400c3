/*
 * Holds the sheet's attributes in CarAttributesState: getAttributes fills them from the repository
 * for the injected car id, setAttributeValue rewrites one in memory, and saveAttributes stores the
 * whole current list. Edits reach storage only through saveAttributes.
 */
package ru.zenrenix.www.candidate.candidatecarattribute.domain

import io.reactivex.Completable
import javax.inject.Inject
import ru.zenrenix.www.candidate.candidatecarattribute.presentation.withValue
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain

/** The candidate car's attributes as the worksheet's sheet edits them; stored before the next sheet. */
class CarAttributesModel @Inject constructor(
    schedulers: RxSchedulers,
    @CarAttributesModule.CarAttributesCarId private val carId: Long,
    private val repository: CarAttributesRepository
) : BaseModel<CarAttributesState>(CarAttributesState(), schedulers), CarAttributesInteractor {

    override fun getAttributes(): Completable = repository.getCarAttributes(carId).ioToMain(schedulers)
        .doOnSuccess { attributes -> updateState { s -> s.copy(attributes = attributes) } }
        .ignoreElement()

    /**
     * The Int id is widened to match the stored Long ids; an unknown id leaves the list as it was,
     * and the order is kept.
     */
    override fun setAttributeValue(id: Int, value: String) = updateState { s ->
        s.copy(attributes = s.attributes.map { if (it.id == id.toLong()) it.withValue(value) else it })
    }

    override fun saveAttributes(): Completable = repository.saveAttributes(getState().attributes).ioToMain(schedulers)
        .doOnComplete {
            // Two separate updates, so observers get the route as a state of its own before the
            // reset.
            updateState { s -> s.copy(router = repository.getNextStep()) }
            updateState { s -> s.copy(router = CarAttributeRouter.StartRoute) }
        }
}
