package ru.zenrenix.www.account.lifepayreplenish.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.account.lifepayreplenish.domain.LifePayReplenishInteractor
import ru.zenrenix.www.account.lifepayreplenish.domain.LifePayReplenishState
import ru.zenrenix.www.core.presentation.BasePresenter

/**
 * Tops the account up through the LifePay app: the driver types the sum and the app is opened
 * with it and with who the payment is for.
 */
@InjectViewState
class LifePayReplenishPresenter @Inject constructor(interactor: LifePayReplenishInteractor) :
    BasePresenter<LifePayReplenishState, LifePayReplenishView, LifePayReplenishInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        mapStateToRender({ it.account }) { viewState.renderAccount(it) }
        mapStateToRender({ it.isReplenishEnabled }) { viewState.renderButtonReplenish(it) }
    }

    fun onReplenishSumChanged(sum: Float) {
        interactor.setReplenishSum(sum)
    }

    /**
     * The driver's info is read when the payment starts, so it is the current one.
     */
    fun onButtonReplenishClick() {
        interactor.getDriverInfo()
        val state = interactor.getState()
        state.driverInfo?.let { viewState.showLifePayApplication(it, state.replenishSum) }
    }
}
