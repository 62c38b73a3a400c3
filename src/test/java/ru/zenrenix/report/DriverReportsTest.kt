/*
 * Runs the driver reports list and detail presenters over DriverReportRepositoryImpl, with a fake
 * network layer, a switchable connection and views that record what they are given. Trampoline
 * schedulers make every emission act at once, so an assert right after onNext sees its effect.
 * Each test opens the detail view, which sends the request. It then pushes server answers through
 * answer and checks the message, the print button, the params, the copied text and the print
 * lines.
 */
package ru.zenrenix.report

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.report.core.data.DriverReportRepositoryImpl
import ru.zenrenix.report.driverdetailreport.domain.DriverDetailReportModel
import ru.zenrenix.report.driverdetailreport.domain.DriverDetailReportState
import ru.zenrenix.report.driverdetailreport.presentation.DriverDetailReportMessage
import ru.zenrenix.report.driverdetailreport.presentation.DriverDetailReportPresenter
import ru.zenrenix.report.driverdetailreport.presentation.DriverDetailReportView
import ru.zenrenix.report.driverdetailreport.presentation.adapter.DriverDetailReportDividerItem
import ru.zenrenix.report.driverdetailreport.presentation.adapter.DriverDetailReportParamItem
import ru.zenrenix.report.driverreports.domain.DriverReportsModel
import ru.zenrenix.report.driverreports.domain.DriverReportsState
import ru.zenrenix.report.driverreports.presentation.DriverReportsPresenter
import ru.zenrenix.report.driverreports.presentation.DriverReportsView
import ru.zenrenix.report.driverreports.presentation.adapter.DriverReportItem
import ru.zenrenix.www.core.data.network.driverreport.DriverDetailReportParamResponse
import ru.zenrenix.www.core.data.network.driverreport.DriverDetailReportResponse
import ru.zenrenix.www.core.data.network.driverreport.DriverReportNetwork
import ru.zenrenix.www.core.data.network.driverreport.DriverReportResponse
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.repository.ConnectionRepository
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.printer.PrintLine

/**
 * The driver's reports: the list the server offers, one report asked for by id and answered by
 * guid, then copied or printed.
 */
@RunWith(RobolectricTestRunner::class)
class DriverReportsTest {

    /**
     * Both schedulers run work at once on the calling thread, so no test has to wait or idle a
     * looper.
     */
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }

    /** The server's side as the network layer hands it on. */
    private class Server : DriverReportNetwork {
        /**
         * Holds one value for getDriverReports, which is never null because the subject starts
         * with an empty list.
         */
        val reports: BehaviorSubject<List<DriverReportResponse>> = BehaviorSubject.createDefault(emptyList())
        /**
         * Starts empty, so the presenter sees no answer until answer pushes one.
         */
        val detail: BehaviorSubject<Optional<DriverDetailReportResponse>> = BehaviorSubject.createDefault(Optional.empty())
        /**
         * Every request sent, as report id and guid, in order; answer takes its default guid from
         * the last one.
         */
        val asked = mutableListOf<Pair<Int, String>>()
        override fun observeDriverReports(): Observable<List<DriverReportResponse>> = reports
        override fun observeDriverDetailReport(): Observable<Optional<DriverDetailReportResponse>> = detail
        override fun getDriverReports(): List<DriverReportResponse> = reports.value!!
        override fun sendGetDriverReport(reportId: Int, guid: String) { asked += reportId to guid }
        override fun receiveDriverReports(inBuffer: ByteArray, size: Int) = Unit
        override fun receiveDriverReport(inBuffer: ByteArray) = Unit
    }

    /**
     * Keeps the last value of each render, while progress and state calls are dropped.
     */
    private class Detail : DriverDetailReportView {
        var params: List<BaseListItem> = emptyList()
        var message: DriverDetailReportMessage? = null
        var canPrint = false
        var copied = ""
        var printed: List<PrintLine> = emptyList()
        override fun renderProgress(isVisible: Boolean) = Unit
        override fun renderReportParams(list: List<BaseListItem>) { params = list }
        override fun renderMessage(message: DriverDetailReportMessage?) { this.message = message }
        override fun renderButtonPrint(isEnabled: Boolean) { canPrint = isEnabled }
        override fun copyReportToClipboard(text: String) { copied = text }
        override fun printReport(printLines: List<PrintLine>) { printed = printLines }
        override fun setState(state: DriverDetailReportState) = Unit
    }

    /**
     * One report is on offer, id 5 named Смена, and the detail presenter below is for the same id.
     */
    private val server = Server().apply { reports.onNext(listOf(DriverReportResponse(5, "Смена", 0))) }
    private val repository = DriverReportRepositoryImpl(server)
    /**
     * Connected from the start; the tests switch it off and on.
     */
    private val connected = BehaviorSubject.createDefault(true)
    private val connection = object : ConnectionRepository {
        override fun observeIsNetworkConnected(): Observable<Boolean> = connected
        override fun observeIsLocationAvailable(): Observable<Boolean> = Observable.just(true)
    }

    /**
     * A fresh presenter for each test, since JUnit makes a new instance of the class for each test
     * method.
     */
    private val detailPresenter = DriverDetailReportPresenter(DriverDetailReportModel(DriverDetailReportState(5), schedulers, repository, connection))

    /**
     * Attaching the view is what makes the model ask the server when connected.
     */
    private fun openDetail() = Detail().also { detailPresenter.attachView(it) }

    /**
     * The default guid is that of the latest request, so a request must have been sent first, or
     * last() throws. The middle param, with an empty name and a value of dashes, becomes the
     * divider.
     */
    private fun answer(isSuccess: Boolean, guid: String = server.asked.last().second) =
        server.detail.onNext(
            Optional.of(
                DriverDetailReportResponse(
                    guid, isSuccess,
                    listOf(DriverDetailReportParamResponse("Заказы", "12"), DriverDetailReportParamResponse("", "-----"), DriverDetailReportParamResponse("Итого", "3400"))
                )
            )
        )

    @Test
    fun theDriverOpensAReportAndPrintsIt() {
        val opened = mutableListOf<Pair<Int, String>>()
        val list = DriverReportsPresenter(DriverReportsModel(schedulers, repository))
        list.attachView(object : DriverReportsView {
            // The list view asserts inside renderReports that the one report comes as id 5 with
            // its name.
            override fun renderReports(items: List<DriverReportItem>) = assertEquals(listOf(DriverReportItem(5, "Смена")), items)
            override fun showDriverDetailReport(reportId: Int, reportName: String) { opened += reportId to reportName }
            override fun setState(state: DriverReportsState) = Unit
        })
        list.onReportClick(5)
        assertEquals(listOf(5 to "Смена"), opened)

        val detail = openDetail()
        // Before any answer the view shows the loading message.
        assertEquals(DriverDetailReportMessage.LOADING, detail.message)
        answer(isSuccess = true)

        assertEquals(null, detail.message)
        assertEquals(true, detail.canPrint)
        // The divider is not a param item, so it maps to an empty name here.
        assertEquals(listOf("Заказы", "", "Итого"), detail.params.map { (it as? DriverDetailReportParamItem)?.name.orEmpty() })
        assertEquals(true, detail.params[1] is DriverDetailReportDividerItem)
    }

    @Test
    fun theReportIsCopiedAsTextAndPrintedWithItsSeparator() {
        val view = openDetail()
        answer(isSuccess = true)

        detailPresenter.onCopyClick()
        detailPresenter.onPrintClick()

        // The copied text is the report name in capitals, a blank line, then one "name - value"
        // line per param; the divider's empty name gives " - -----".
        assertEquals("СМЕНА\n\nЗаказы - 12\n - -----\nИтого - 3400", view.copied)
        // Params print by name, and the divider prints by its value, flagged as a separator.
        assertEquals(listOf("Заказы" to false, "-----" to true, "Итого" to false), view.printed.map { it.text to it.isSeparator })
    }

    @Test
    fun aReplyToAnotherRequestIsIgnoredAndARefusalShowsTheError() {
        val view = openDetail()
        // A reply whose guid differs from the request's is ignored, so the view keeps loading.
        answer(isSuccess = true, guid = "other")
        assertEquals(DriverDetailReportMessage.LOADING, view.message)

        // A refusal for the real request shows the error and keeps print disabled.
        answer(isSuccess = false)
        assertEquals(DriverDetailReportMessage.GET_REPORT_ERROR, view.message)
        assertEquals(false, view.canPrint)
    }

    @Test
    fun afterARefusalTheReportAskedForOnReconnectIsShown() {
        val view = openDetail()
        answer(isSuccess = false)
        assertEquals(DriverDetailReportMessage.GET_REPORT_ERROR, view.message)

        connected.onNext(false)
        connected.onNext(true)
        // After the connection drops and returns, a successful answer replaces the error.
        answer(isSuccess = true)

        assertEquals(null, view.message)
        assertEquals(true, view.canPrint)
    }

    @Test
    fun withoutAConnectionTheReportWaitsAndIsAskedForOnReconnect() {
        // When offline at attach, the view says so and the server is asked nothing.
        connected.onNext(false)
        val view = openDetail()
        assertEquals(DriverDetailReportMessage.NO_NETWORK_CONNECTION, view.message)
        assertEquals(0, server.asked.size)

        // Reconnecting sends one request for report 5, and the view turns to loading.
        connected.onNext(true)
        assertEquals(listOf(5), server.asked.map { it.first })
        assertEquals(DriverDetailReportMessage.LOADING, view.message)
    }
}
