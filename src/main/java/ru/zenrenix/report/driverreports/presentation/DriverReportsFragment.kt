/*
 * Shows the report list. The presenter pushes report items into a multi-holder adapter, and a tap
 * goes back to the presenter. The presenter then asks this fragment to open the chosen report
 * through the main activity's router.
 */
package ru.zenrenix.report.driverreports.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.report.driverreports.domain.DriverReportsState
import ru.zenrenix.report.driverreports.presentation.adapter.DriverReportItem
import ru.zenrenix.report.driverreports.presentation.adapter.DriverReportViewHolder
import ru.zenrenix.report.driverreports.presentation.adapter.DriverReportViewHolderCreator
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.report.databinding.FragmentDriverReportsBinding

/**
 * Отчёты водителя, которые предлагает сервер; отчёт открывается по нажатию.
 */
@AndroidEntryPoint(BaseFragment::class)
class DriverReportsFragment :
    Hilt_DriverReportsFragment<FragmentDriverReportsBinding, DriverReportsState, DriverReportsParcelableState, DriverReportsPresenter>(),
    DriverReportsView {

    /**
     * Built together with the fragment, before injection; this is fine because the click lambda
     * reads presenter only when a row is tapped.
     */
    private val listAdapter = MultiHolderAdapter<DriverReportItem, DriverReportViewHolder>().apply {
        registerViewHolderCreators(DriverReportViewHolderCreator { presenter.onReportClick(it) })
    }

    override fun inflateBinding(container: ViewGroup?): FragmentDriverReportsBinding =
        FragmentDriverReportsBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
        // The layout manager and adapter are set again for each new view, while listAdapter, a
        // field, outlives the view.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = listAdapter
    }

    override fun renderReports(items: List<DriverReportItem>) {
        listAdapter.submitList(items)
    }

    /**
     * Reached once per tap, because the view method runs once; the router opens the detail screen
     * with the report's id and name.
     */
    override fun showDriverDetailReport(reportId: Int, reportName: String) {
        mainActivityRouter.showDriverDetailReport(reportId, reportName)
    }
}
