package ru.zenrenix.www.account

import android.content.Intent
import android.net.Uri
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.mainactivity.presentation.MainActivity

/** LifePay's answer link (lifepay111112) reaches the main screen, which books the top-up on the server. */
@RunWith(RobolectricTestRunner::class)
class LifePayReturnTest {

    private val session = ServerSession()

    @After
    fun stop() = session.stop()

    @Test
    fun aLifePayTopUpsAnswerLinkComesBackToTheMainScreenAndTopsUpTheBalance() {
        val hub = BalanceHub(session)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(
            "lifepay111112://?number=77&pan=4111&description=LifePay&amount=250.0&created=${System.currentTimeMillis() / 1000}"))
        // Android hands the link to the activity whose intent filter takes it, MainActivity (singleTask) by onNewIntent.
        assertEquals(MainActivity::class.java.name, hub.main.packageManager.resolveActivity(link, 0)?.activityInfo?.name)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(hub.main, link)
        hub.driver.waitFor(15) { hub.accountSum().startsWith("1750.00") }
        assertTrue(hub.accountSum(), hub.accountSum().startsWith("1750.00"))
    }
}
