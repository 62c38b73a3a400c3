/*
 * Shows the taximeter's tariff tab through TaximeterPresenter. The presenter pushes data into
 * updateByTaximeterData, updateBtnRelease and updateByState. The fragment asks the presenter for a
 * refresh when its view is created and whenever update() or updateView() is called. It attaches
 * itself to the presenter each time its view is created and detaches in onDetach.
 */
package ru.zenrenix.www.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.navigation.RouterMediatorImpl
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState

/**
 * The taximeter's tariff tab: the lines of the running tariff and, when the server uses it, the
 * driver release button with the time left.
 */
class TaximeterTariffFragment() : CommonFragment(), TaximeterTariffContract {

    /**
     * Null after a system recreation, until onCreateView creates one.
     */
    private var presenter: TaximeterPresenter? = null

    /**
     * Shares the taximeter screen's presenter; a fragment recreated by the system makes its own.
     */
    constructor(presenter: TaximeterPresenter?) : this() {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (presenter == null) {
            presenter = TaximeterPresenter()
        }
        // Attached before inflation; the view-writing helpers do nothing while getView() is still
        // null.
        presenter?.attachTaximeterTariff(this)
        return inflater.inflate(R.layout.taximeter_tariff, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_release).setOnClickListener(this)
        presenter?.updateByTaximeterData()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_release) {
            RouterMediatorImpl.navigateToDriverRelease(requireContext())
        }
    }

    override fun updateByTaximeterData(taximeter: TaximeterItems) {
        // Blank lines are dropped so the text has no empty rows: lines "A", "", "B" show as "A"
        // and "B" on two lines.
        val lines = listOf(
            taximeter.moreString1, taximeter.moreString2, taximeter.moreString3,
            taximeter.moreString4, taximeter.moreString5, taximeter.moreString6
        ).filter { it.isNotBlank() }
        setTextInTextView(R.id.tv_tariff, lines.joinToString("\n"))
        setViewVisibility(R.id.btn_release, taximeter.isButtonReleaseVisible)
        // A blank release time leaves the button's previous text in place.
        if (taximeter.releaseTime.isNotBlank()) {
            updateBtnRelease(taximeter.releaseTime)
        }
    }

    override fun updateBtnRelease(text: String) {
        setTextInTextView(R.id.btn_release, getString(R.string.s_release_in, text))
    }

    override fun updateByState(
        state: TaximeterState,
        visibilityPausingBtn: Boolean,
        visibilityStoppingBtn: Boolean,
        stoppingMode: Boolean,
        startPausing: Boolean,
        isButtonReleaseVisible: Boolean
    ) {
        // Of the state, only the release button's visibility applies to this tab.
        setViewVisibility(R.id.btn_release, isButtonReleaseVisible)
    }

    override fun updateView() {
        presenter?.updateByTaximeterData()
    }

    override fun update() {
        presenter?.updateByTaximeterData()
    }

    override fun onDetach() {
        super.onDetach()
        presenter?.detachTariffView()
    }
}
