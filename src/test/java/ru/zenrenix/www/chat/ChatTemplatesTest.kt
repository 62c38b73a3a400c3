/*
 * Opens the app with its service through ServerSession and routes the main activity to the
 * operator chat. It taps the chat's templates button and waits until TemplateMessagesFragment
 * lists template texts. Those texts must match the expected three, in order. templates() walks the
 * fragment's view tree to find and read the list.
 */
package ru.zenrenix.www.chat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.chat.templatemessages.presentation.TemplateMessagesFragment
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent
import ru.zenrenix.www.screen
import ru.zenrenix.www.tap

/**
 * The chat's template messages: the server stand-in lists them after a login, the session's background
 * part stores them, and the chat's templates button shows them. (A session test: it runs in a process of its own.)
 */
@RunWith(RobolectricTestRunner::class)
class ChatTemplatesTest {

    private val session = ServerSession()

    @After
    fun stop() = session.stop()

    /**
     * A recursive search of the view tree. Each RecyclerView is measured and laid out by hand,
     * 1000 wide and at most 4000 tall, so that it binds rows, and the text_template text of each
     * bound row is read. Other view groups are searched through their children, and plain views
     * yield nothing.
     */
    private fun templates(view: View): List<String> = when (view) {
        is RecyclerView -> {
            view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            view.layout(0, 0, 1000, 4000)
            (0 until view.childCount).mapNotNull { view.getChildAt(it).findViewById<TextView>(R.id.text_template)?.text?.toString() }
        }
        is ViewGroup -> (0 until view.childCount).flatMap { templates(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theServersTemplatesShowOnTheChatsTemplatesScreen() {
        val (driver, main) = session.openAppWithService()

        main.mainActivityRouter.showChat(ParcelableChatOpponent.Operator)
        // The current screen is looked up again on each poll, since the chat fragment is shown
        // asynchronously after the router call.
        driver.waitFor(10) { main.screen(true)?.view?.findViewById<View>(R.id.button_templates) != null }
        main.screen(true)!!.requireView().findViewById<View>(R.id.button_templates).tap()
        // The wait ends only when the templates screen is current and its list already has rows.
        driver.waitFor(10) { (main.screen(true) as? TemplateMessagesFragment)?.view?.let { templates(it).isNotEmpty() } == true }
        assertEquals(listOf("Подъезжаю", "Жду у подъезда", "Буду через 5 минут"), templates(main.screen(true)!!.requireView()))
    }
}
