package ru.zenrenix.www.ordershistory

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.OrdersHistoryDetailFragment
import ru.zenrenix.www.ordershistory.ordershistorylist.presentation.OrdersHistoryListFragment
import ru.zenrenix.www.screen
import ru.zenrenix.www.tap
import ru.zenrenix.www.views

/** The stand-in with its past orders 4901 (completed) and 4902 (canceled) made today's, so the history's list (today by default) shows them. */
internal fun todaysHistorySession() = ServerSession {
    getJSONArray("history").let { h -> (0 until h.length()).forEach { h.getJSONObject(it).put("date", System.currentTimeMillis() / 1000 - 60) } }
}

/** The texts of [view]'s shown views, a list's items laid out. */
internal fun shownTexts(view: View): List<String> = if (view.visibility != View.VISIBLE) emptyList() else when (view) {
    is RecyclerView -> {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1000, 4000)
        (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    }
    is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    is TextView -> listOf(view.text.toString())
    else -> emptyList()
}

/** After the login, the menu (the main panel's last item) and its orders history item: the list of today's orders. */
internal fun ServerSession.openHistory(): Pair<AppDriver, MainActivity> {
    val (driver, main) = openAppWithService()
    val panel = main.findViewById<ViewGroup>(R.id.main_panel)
    panel.getChildAt(panel.childCount - 1).tap()
    driver.waitFor(10) { main.findViewById<View>(R.id.item_order_hist)?.isShown == true }
    // the item shows once the server has turned the history on
    main.findViewById<View>(R.id.item_order_hist).takeIf { it.isShown }!!.tap()
    driver.waitFor(10) { (main.screen() as? OrdersHistoryListFragment)?.view?.let { shownTexts(it).containsAll(listOf("№4901", "№4902")) } == true }
    return driver to main
}

/** [openHistory], then the order 4901 tapped in the list: its detail screen. */
internal fun ServerSession.openPastOrder(): Pair<AppDriver, MainActivity> {
    val (driver, main) = openHistory()
    var item = views(main.screen()!!.requireView()).first { it is TextView && it.text.toString() == "№4901" }
    while (item.parent !is RecyclerView) item = item.parent as View
    item.tap()
    driver.waitFor(15) { (main.screen() as? OrdersHistoryDetailFragment)?.view?.let { shownTexts(it).any { t -> "Вокзал" in t } } == true }
    return driver to main
}

/** Taps the shown view [id] of the main screen's current screen. */
internal fun MainActivity.tap(id: Int) = views(screen()!!.requireView()).first { it.id == id && it.isShown }.tap()
