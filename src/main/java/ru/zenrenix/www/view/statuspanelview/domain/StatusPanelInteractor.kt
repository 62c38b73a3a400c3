/*
 * Status panel contract: the inherited state stream plus two Completables the view keeps
 * subscribed while attached.
 */
package ru.zenrenix.www.view.statuspanelview.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface StatusPanelInteractor : Interactor<StatusPanelState> {
    fun observeCrewSate(): Completable
    fun observeDriverBlockInfo(): Completable
}
