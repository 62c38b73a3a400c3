package ru.zenrenix.www.settings.preferenceactivity.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.settings.preferenceactivity.domain.PreferenceActivityInteractor
import ru.zenrenix.www.settings.preferenceactivity.domain.PreferenceActivityState

@InjectViewState
class PreferenceActivityPresenter @Inject constructor(interactor: PreferenceActivityInteractor) :
    BasePresenter<PreferenceActivityState, PreferenceActivityView, PreferenceActivityInteractor>(interactor) {

    /**
     * Shown once: later screens are opened from the settings themselves and kept by the fragment
     * manager.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showScreen(interactor.state.screen)
    }
}
