/*
 * Runs FcmWorker in two ways and reads the result from the broadcast intents that Robolectric
 * records on the application. In the first way, the test builds the worker by hand and calls
 * doWork on the test thread. In the second, the message goes through FcmService.onMessageReceived,
 * and the work waits until WorkManager picks it up. The direct path reports one broadcast, or none
 * when the message is dropped. The service path needs the manifest's content providers created
 * first, and then needs the main looper idled repeatedly while the work runs.
 */
package ru.zenrenix.www.firebase

import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.firebase.messaging.RemoteMessage
import java.util.UUID
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.core.presentation.notification.fcm.NotificationFcm
import ru.zenrenix.www.firebase.fcm.service.worker.FcmService
import ru.zenrenix.www.firebase.fcm.service.worker.FcmWorker

/**
 * A push message, handed by FcmService to FcmWorker, reaches the main screen as a broadcast with
 * the notification its type makes (through WorkManager when Android hands it to FcmService); a message
 * missing its text is dropped.
 */
@RunWith(RobolectricTestRunner::class)
class FcmWorkerTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    /**
     * Turns the pairs into the worker's input Data, runs the worker and asserts that it succeeded.
     * It then returns the newest broadcast, or null if none was sent. A broadcast sent earlier in
     * the same test would also be returned, so each test calls this once.
     */
    private fun deliver(vararg data: Pair<String, String>): Intent? {
        // Runs every task inline on the calling thread, so the worker's work and any posted tasks
        // have finished before doWork returns and the broadcasts are read.
        val direct = Executor { it.run() }
        // The attempt count is 1 and there are no tags. The progress and foreground updaters hand
        // back futures that are never completed, so a progress or foreground request from the
        // worker would never finish.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.Builder().putAll(mapOf(*data)).build(), emptyList(),
            WorkerParameters.RuntimeExtras(), 1, direct, WorkManagerTaskExecutor(direct),
            WorkerFactory.getDefaultWorkerFactory(), ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() }
        )
        // A dropped message must also pass this check, so dropping a message is reported as
        // success, not failure.
        assertEquals(ListenableWorker.Result.success(), FcmWorker(application, params).doWork())
        return shadowOf(application).broadcastIntents.lastOrNull()
    }

    @Test
    fun aSystemMessageReachesTheMainScreen() {
        val intent = requireNotNull(deliver("type" to "system_message_for_driver", "text" to "Завтра техосмотр"))

        assertEquals(FcmWorker.BROADCAST_FCM_ACTION, intent.action)
        // The notification is nested in a bundle stored under the argument key with "bundle"
        // appended, and inside that bundle it sits under the plain argument key.
        val bundle = requireNotNull(intent.getBundleExtra(FcmWorker.BROADCAST_FCM_ARGUMENT + "bundle"))
        // The bundle needs a class loader that can find NotificationFcm before getParcelable can
        // rebuild it.
        bundle.classLoader = NotificationFcm::class.java.classLoader
        // The cast checks the mapping: type "system_message_for_driver" must yield the system
        // subclass.
        val notification = bundle.getParcelable<NotificationFcm>(FcmWorker.BROADCAST_FCM_ARGUMENT) as NotificationFcm.NotificationFcmSystem
        assertEquals("Завтра техосмотр", notification.text)
    }

    /** A push message that Android hands to the app's push service runs its work through WorkManager, which the app's start sets up. */
    @Test
    fun aPushMessageHandedToThePushServiceReachesTheMainScreen() {
        // Android creates the providers that the manifest names as the app starts; Robolectric leaves that to the test.
        application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS).providers
            .forEach { @Suppress("UNCHECKED_CAST") Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
        // Building the service only after the providers exist lets its message handling find
        // WorkManager already set up.
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "system_message_for_driver")
            putString("text", "Завтра техосмотр")
        }))
        // Only the action is checked here; the direct test already covers the notification's
        // content.
        val shown = { shadowOf(application).broadcastIntents.any { it.action == FcmWorker.BROADCAST_FCM_ACTION } }
        val until = System.currentTimeMillis() + 10_000
        // Each round sleeps so WorkManager's threads can progress, then idles the main looper so
        // main-thread posts run. The loop gives up after 10 seconds, and the assertion below
        // reports the timeout.
        while (!shown() && System.currentTimeMillis() < until) Thread.sleep(50).also { shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(shown())
    }

    @Test
    fun aClientMessageWithoutItsOrderIsDropped() {
        // A null result means no broadcast was sent at all, even though the worker reported
        // success.
        assertNull(deliver("type" to "client_message_for_driver", "text" to "Я у подъезда"))
    }
}
