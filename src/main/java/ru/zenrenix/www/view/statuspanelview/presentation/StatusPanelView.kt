/*
 * Text view that subscribes to the panel interactor while attached to a window and redraws itself
 * from each emitted StatusPanelState. Attaching starts three subscriptions, and each one logs its
 * errors through LogUtils. Only the state stream drives render; the two Completables are
 * subscribed without any completion handler. Detaching disposes all three.
 */
package ru.zenrenix.www.view.statuspanelview.presentation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import ru.zenrenix.www.R
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.view.statuspanelview.domain.StatusPanelInteractor
import ru.zenrenix.www.view.statuspanelview.domain.StatusPanelState

/**
 * Line on the main screen with the crew's state (free, busy ...); while the driver is blocked it
 * says so, with the reason, on a warning colour.
 */
@AndroidEntryPoint(AppCompatTextView::class)
class StatusPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Hilt_StatusPanelView(context, attrs, defStyleAttr) {

    /**
     * Supplied by Hilt through the generated base class; the ViewComponent binding resolves it to
     * StatusPanelModel.
     */
    @Inject
    lateinit var interactor: StatusPanelInteractor

    private val compositeDisposable = CompositeDisposable()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        compositeDisposable.addAll(
            interactor.observeCrewSate().subscribeBy(onError = LogUtils::error),
            interactor.observeDriverBlockInfo().subscribeBy(onError = LogUtils::error),
            interactor.observeState().subscribeBy(onError = LogUtils::error, onNext = ::render)
        )
    }

    override fun onDetachedFromWindow() {
        // clear(), unlike dispose(), leaves the container open, so the next onAttachedToWindow can
        // add fresh subscriptions after a detach.
        compositeDisposable.clear()
        super.onDetachedFromWindow()
    }

    private fun render(state: StatusPanelState) {
        val blockInfo = state.driverBlockInfo
        if (blockInfo.isBlocked) {
            // Blank parts are dropped before joining, so a blank reason leaves no empty line. With
            // a blank blockingReason, the text is the you_blocked string and blockedByTimeReason
            // on two lines.
            text = listOf(context.getString(R.string.you_blocked), blockInfo.blockingReason, blockInfo.blockedByTimeReason)
                .filter { it.isNotBlank() }
                .joinToString("\n")
            setBackgroundColor(ContextCompat.getColor(context, R.color.status_error))
        } else {
            text = state.crewState.name
            setBackgroundColor(ContextCompat.getColor(context, R.color.surface))
        }
    }
}
