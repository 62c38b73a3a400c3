package ru.zenrenix.www.menu

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.widget.ListView
import androidx.fragment.app.Fragment
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import ru.zenrenix.www.Storage.Shift.ShiftManager
import ru.zenrenix.www.ui.MessageAct
import ru.zenrenix.www.ui.ShiftPlanAct
import ru.zenrenix.www.utils.Utils
import android.widget.VideoView
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONArray
import androidx.preference.PreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.service.TMService
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.screen
import ru.zenrenix.www.tap
import ru.zenrenix.www.view
import ru.zenrenix.www.views
import ru.zenrenix.www.texts
import ru.zenrenix.www.onboard.videoplayer.presentation.VideoPlayerActivity
import ru.zenrenix.www.R
import ru.zenrenix.www.ui.fragments.MyShiftFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.menu.mainmenu.domain.MainMenuInteractor
import ru.zenrenix.www.menu.mainmenu.presentation.MainMenuFragment
import ru.zenrenix.www.menu.mainmenu.presentation.MainMenuPresenter
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.core.content.FileProvider
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import javax.imageio.ImageIO
import kotlin.concurrent.thread
import org.robolectric.annotation.GraphicsMode

/** The menu hub, opened from the main panel after logging in against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainMenuTest {

    // no free order is offered over the menu once on shift; the driver's shift change section ("Смены") is on; a test
    // may [change] the data further before it opens the menu
    private var change: JSONObject.() -> Unit = {}
    private val menu by lazy {
        MenuSession { put("orders", JSONArray()).getJSONObject("driver").put("shiftChangeBlock", true); change() }
    }

    // the screens a test opened over the main one, ended with it (a plan left open would buy again in the next test)
    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun stop() {
        opened.forEach { it.destroy() }
        menu.stop()
    }

    @Test
    fun theDriversCardShowsTheServersDriverAndTheShiftStartsAndTakesABreakFromThePopup(): Unit = with(menu) {
        val profile = openMenu()
        assertEquals("Иванов Иван", profile.findViewById<TextView>(R.id.text_name).text.toString())
        assertEquals("4.80", profile.findViewById<TextView>(R.id.text_rating).text.toString())
        // the crew code, data.json's driver's number (the crew info's)
        assertEquals("#101", profile.findViewById<TextView>(R.id.text_crew_code).text.toString())
        val menu = main.fragment() as MainMenuFragment
        val state = { menu.presenter.interactorState() }
        driver.waitFor(10) { state().crewGroupSettings.isPresent }
        assertEquals(false, state().isOnShift)

        // Off shift, the crew state row starts the shift; the server opens its day shift.
        profile.findViewById<View>(R.id.item_crew_state).tap()
        driver.waitFor(10) { state().isOnShift && state().currentShift.name.isNotEmpty() }
        assertEquals("Дневная смена", state().currentShift.name)

        // On shift the server's crew states, synced into the app's store, name the crew's state; a break is chosen.
        val stateName = { profile.findViewById<TextView>(R.id.text_state_name).text.toString() }
        driver.waitFor(10) { stateName() == "Свободен" }
        assertEquals(listOf("Свободен", "Обед", "Перерыв"), state().currentCrewState.list.map { it.name })
        // the crew state row opens the popup of the other states, and "Обед" is tapped there
        profile.findViewById<View>(R.id.item_crew_state).tap()
        driver.waitFor(2)
        popupRow("Обед").tap()
        driver.waitFor(10) { stateName() == "Обед" }
        assertEquals(2, state().currentCrewState.remoteCurrentStateId)
    }

    @Test
    fun theShiftEndsFromThePopupsFinishShiftEntry(): Unit = with(menu) {
        // a build whose app begins and ends the shift itself ("autoStart" kept as its settings keep it) offers to finish it
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("autoStart", true).commit()
        val profile = openMenu()
        val menuScreen = main.fragment() as MainMenuFragment
        val state = { menuScreen.presenter.interactorState() }
        driver.waitFor(10) { state().crewGroupSettings.isPresent }

        // the crew state row starts the shift, then opens the popup, whose "Завершить смену" takes the driver off it
        val row = profile.findViewById<View>(R.id.item_crew_state)
        row.tap()
        driver.waitFor(10) { state().isOnShift && profile.findViewById<View>(R.id.text_state_name).isShown }
        row.tap()
        driver.waitFor(2)
        popupRow("Завершить смену").tap()
        driver.waitFor(10) { !state().isOnShift }
        assertEquals(false, state().isOnShift)
        assertEquals("Начать смену", profile.findViewById<TextView>(R.id.text_shift_single).text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCarPhotoPickedOnShiftIsSentOnceByTheCardsSendAndShownOnTheCard(): Unit = with(menu) {
        val parts = ConcurrentLinkedQueue<String>().also { lines ->
            thread(isDaemon = true) { session.log.forEachLine { if (it.startsWith("photo inspection")) lines += it } }
        }
        val profile = openMenu()
        val menuScreen = main.fragment() as MainMenuFragment
        driver.waitFor(10) { menuScreen.presenter.interactorState().crewGroupSettings.isPresent }
        profile.findViewById<View>(R.id.item_crew_state).tap()
        driver.waitFor(10) { menuScreen.presenter.interactorState().isOnShift }
        // on shift the car card offers "Изменить фото": the picker hands back a red picture, and "Отправить" sends it
        main.findViewById<View>(R.id.text_change_photo).also { driver.waitFor(10) { it.isShown } }.tap()
        driver.waitFor(10) { shadowOf(main).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(main).nextStartedActivityForResult.intent
        val app = RuntimeEnvironment.getApplication()
        val red = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB).apply { graphics.run { color = java.awt.Color.RED; fillRect(0, 0, 64, 48) } }
        val file = File(app.cacheDir, "car.jpg").also { ImageIO.write(red, "jpg", it) }
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(FileProvider.getUriForFile(app, "ru.zenrenix.www.provider", file)))
        driver.waitFor(2)
        main.findViewById<View>(R.id.button_send).also { driver.waitFor(10) { it.isShown } }.tap()
        val card = main.findViewById<ImageView>(R.id.image_car)
        val shown = { (card.drawable as? BitmapDrawable)?.bitmap?.run { getPixel(width / 2, height / 2) }?.let { Color.red(it) > 200 && Color.green(it) < 80 } == true }
        driver.waitFor(15) { parts.isNotEmpty() && shown() }
        driver.waitFor(3)
        // sent, and not queued again on each progress write (that fault sent it hundreds of times; one run of CI saw 2)
        assertTrue("the card shows the picture: ${shown()}; photo parts at the stand-in: ${parts.size}", shown() && parts.size in 1..2)
    }

    @Test
    fun theMenusShiftsOpenMyShiftForAnUnblockedDriver(): Unit = with(menu) {
        openMenu()
        assertTrue(openMyShift() is MyShiftFragment)
    }

    @Test
    fun aShiftTheBalanceCannotPayIsRefusedWithANoticeAndNotStarted() {
        // a driver choosing no car, with 100 on the balance
        change = { getJSONObject("driver").put("useAvailableCar", false); getJSONArray("accounts").getJSONObject(0).put("balance", 100.0) }
        menu.openMenu()
        (menu.openMyShift() as MyShiftFragment).requireView().findViewById<View>(R.id.btn_shift_buy).tap()
        val plan = opened(menu.main, ShiftPlanAct::class.java)
        // yesterday's day shift (300) has begun: it is bought and started at once
        plan.findViewById<View>(R.id.prevBtn).tap()
        val yesterday = (System.currentTimeMillis() / 1000 / 86400 * 86400).toInt() - 86400
        menu.session.waitFor { plan.findViewById<TextView>(R.id.select_date).text.toString() == Utils.unixDate2Text(plan, yesterday) }
        val list = plan.findViewById<ListView>(R.id.linearLayout)
        menu.session.waitFor { list.childCount > 0 }
        list.getChildAt(0).findViewById<View>(R.id.button).tap()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).tap()

        val message = opened(plan, MessageAct::class.java)
        assertEquals("Недостаточно средств для покупки смены", message.findViewById<TextView>(R.id.tv_message).text.toString())
        menu.driver.waitFor(3)
        assertFalse(ShiftManager.getOnShift())
    }

    /** The menu's "Смены": the section shows, and its row opens the screen it opens (My shift). */
    private fun MenuSession.openMyShift(): Fragment? {
        val row = main.findViewById<View>(R.id.menu_shifts)
        driver.waitFor(10) { row.isShown }
        check(row.isShown) { "no 'Смены' in ${main.texts()}" }
        row.tap()
        driver.waitFor(5) { main.screen() is MyShiftFragment }
        return main.screen()
    }

    /** The screen the tap opened over [host], created from the intent that started it. */
    private fun <T : Activity> opened(host: Activity, type: Class<T>): T {
        var intent = shadowOf(host).nextStartedActivity
        menu.session.waitFor { intent?.component?.className == type.name || run { intent = shadowOf(host).nextStartedActivity; false } }
        return Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()
    }

    /** The shown row of the crew-state popup that holds [text]. */
    private fun MenuSession.popupRow(text: String): View {
        val popup = checkNotNull(shadowOf(main.application).latestPopupWindow?.takeIf { it.isShowing }?.contentView) { "no popup" }
        val shown = views(popup).filterIsInstance<TextView>().filter { it.isShown }
        return generateSequence<View>(shown.firstOrNull { it.text.toString() == text }
            ?: error("no '$text' in ${shown.map { it.text }}")) { it.parent as? View }.first { it.hasOnClickListeners() }
    }
}
