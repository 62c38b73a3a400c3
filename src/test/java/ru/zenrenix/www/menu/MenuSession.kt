package ru.zenrenix.www.menu

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import ru.zenrenix.www.service.TMService
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.views
import ru.zenrenix.www.texts
import ru.zenrenix.www.R
import androidx.fragment.app.FragmentActivity
import org.json.JSONObject
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.menu.mainmenu.domain.MainMenuInteractor
import ru.zenrenix.www.menu.mainmenu.presentation.MainMenuPresenter
import ru.zenrenix.www.tap

/**
 * The menu hub, opened from the main panel after logging in against the server stand-in: each menu job's test
 * class starts one (a login per process, as the session tests run) and [stop]s it after its test; [change] alters
 * the stand-in's data as [ServerSession]'s does.
 */
internal class MenuSession(change: (JSONObject.() -> Unit)? = null) {

    internal val session = ServerSession(change)

    internal var service: org.robolectric.android.controller.ServiceController<TMService>? = null

    fun stop() {
        service?.destroy()
        session.stop()
    }

    lateinit var driver: AppDriver
    lateinit var main: MainActivity

    /** Logs in with the permissions granted, and opens the menu (the main panel's last item). */
    internal fun openMenu(): View {
        driver = session.openApp(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        main = driver.activity as MainActivity
        // The service the main activity starts, with its controllers (Robolectric only records the start).
        service = Robolectric.buildService(TMService::class.java).create()
        driver.waitFor(3)
        val panel = main.findViewById<ViewGroup>(R.id.main_panel)
        panel.getChildAt(panel.childCount - 1).tap()
        val profile = { main.findViewById<View>(R.id.item_profile) }
        driver.waitFor(10) { profile()?.findViewById<TextView>(R.id.text_name)?.text?.isNotEmpty() == true }
        return profile()
    }

    /** Clicks the shown text [text] (the row that takes the click), then runs the app for [seconds]. */
    internal fun click(text: String, seconds: Int = 2) {
        val shown = { views(main.window.decorView).firstOrNull { it.isShown && (it as? TextView)?.text?.toString() == text } }
        driver.waitFor(10) { shown() != null }
        generateSequence(checkNotNull(shown()) { "no '$text' in ${main.texts()}" }) { it.parent as? View }.first { it.hasOnClickListeners() }.tap()
        driver.waitFor(seconds)
    }

    internal fun shows(text: String) = views(main.window.decorView).any { it.isShown && (it as? TextView)?.text?.toString() == text }

    internal fun MainActivity.fragment() = (this as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<NavHostFragment>().first().childFragmentManager.fragments.last()

    /** The menu's state as its presenter holds it (the presenter's interactor, a protected field). */
    internal fun MainMenuPresenter.interactorState() = BasePresenter::class.java.getDeclaredField("interactor")
        .also { it.isAccessible = true }.get(this).let { (it as MainMenuInteractor).state }
}
