package ru.zenrenix.www.carattribute.domain

import io.reactivex.Completable
import javax.inject.Inject
import ru.zenrenix.www.carattribute.data.CarAttributesRepository
import ru.zenrenix.www.carattribute.data.toGlobalAttribute
import ru.zenrenix.www.carattribute.presentation.toCarAttribute
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers

/**
 * The car's attributes as the driver edits them; they are sent to the server in one go.
 */
class CarAttributesModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: CarAttributesRepository
) : BaseModel<CarAttributesState>(CarAttributesState(), schedulers), CarAttributesInteractor {

    override val langCode: String
        get() = repository.langCode

    /**
     * New values from the server replace the list only while the driver has changed nothing.
     */
    override fun observeAttributes(): Completable = repository.observeCarAttributes()
        .observeOn(schedulers.main())
        .doOnNext { attributes ->
            if (!state.enabledSendButton) {
                updateState(state.copy(attributes = attributes.map { it.toCarAttribute(langCode) }))
            }
        }
        .ignoreElements()

    override fun observeActivePoll(): Completable = repository.observeActivePoll()
        .observeOn(schedulers.main())
        .doOnNext { poll -> updateState(state.copy(activePoll = poll)) }
        .ignoreElements()

    override fun setAttributeValue(id: Int, value: String) {
        updateState(
            state.copy(
                attributes = state.attributes.map { if (it.id == id) it.copy(currentValue = value) else it },
                enabledSendButton = true
            )
        )
    }

    /**
     * After sending, the screen closes; at the start of a shift an active poll opens next.
     */
    override fun sendAttributes() {
        repository.sendCarAttributes(state.attributes.map { it.toGlobalAttribute() })
        updateState(state.copy(enabledSendButton = false, showActivePoll = state.activePoll != null))
        updateState(state.copy(finishActivity = true))
    }

    override fun setShowingCarAttributes(isShowing: Boolean) {
        repository.setShowingCarAttributes(isShowing)
    }
}
