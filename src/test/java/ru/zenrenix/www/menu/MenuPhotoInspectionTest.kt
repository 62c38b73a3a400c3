package ru.zenrenix.www.menu

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.zenrenix.www.R

/**
 * The photo inspection the menu says is owed ("Нужно пройти"): the driver photographs each of the car's camera angles
 * with the camera, sends them, and the menu then shows it passed (the server verifies it once every angle came).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MenuPhotoInspectionTest {

    private val menu = MenuSession()

    @After
    fun stop() = menu.stop()

    @Test
    fun thePhotographedAnglesSentFromThePhotoInspectionPassIt(): Unit = with(menu) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        openMenu()
        click("Фотоконтроль\n(Нужно пройти)")
        // a small photo as the camera writes it where the screen asked
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
        val list = main.fragment().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        for ((index, angle) in listOf("Спереди", "Сзади", "Слева", "Справа").withIndex()) {
            // (the plan's title, then its angles, scrolled to)
            list.scrollToPosition(index + 1)
            click(angle)
            driver.waitFor(10) { shadowOf(main).peekNextStartedActivityForResult()?.intent?.action == MediaStore.ACTION_IMAGE_CAPTURE }
            val camera = shadowOf(main).nextStartedActivityForResult.intent
            val uri = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            app.contentResolver.openOutputStream(uri)!!.use { it.write(jpeg) }
            shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null)
            driver.waitFor(2)
        }
        click("Отправить")
        driver.waitFor(60) { shows("Фотоконтроль\n(Пройден)") }
        assertTrue(shows("Фотоконтроль\n(Пройден)"))
    }
}
