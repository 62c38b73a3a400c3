/*
 * Drives PhotoInspectionModel with trampolined schedulers and a repository that records taken,
 * sent and deleted photos. The test pushes lists of angles through a BehaviorSubject. The model
 * subscribes to its inspections stream as it is built, so each pushed list updates model.state at
 * once. Each test then walks through click, permission, camera and send steps, checking state
 * flags and the recorded calls.
 */
package ru.zenrenix.www.photoinspection

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.photoinspection.screen.data.PhotoInspectionRepository
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspection
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspectionModel
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspectionStatus
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspectionStatus.ERROR
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspectionStatus.SENDING
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspectionStatus.WAITING_PHOTO
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspectionStatus.WAITING_SEND
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspectionType
import ru.zenrenix.www.photoinspection.screen.domain.PhotoPlaceholderKind

/**
 * Photo inspection: each angle is photographed, then the photos not yet sent are queued at once.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoInspectionModelTest {

    /**
     * The latest list pushed here is what the model treats as the current angles.
     */
    private val photos = BehaviorSubject.create<List<PhotoInspection>>()
    private val sent = mutableListOf<List<Long>>()
    private val taken = mutableListOf<Pair<Long, Uri>>()
    private val deleted = mutableListOf<Uri>()
    /**
     * Read on each isCameraPermissionsGranted call, so a test can deny the camera before clicking.
     */
    private var isPermitted = true
    /**
     * getCameraUri always returns this uri, so the taken and deleted entries are compared with it.
     */
    private val uri = Uri.parse("content://media/1")

    private val model = PhotoInspectionModel(object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }, object : PhotoInspectionRepository {
        override fun requestCameraAngles() {}
        override fun observePhotoInspections() = photos
        override fun setPhotoInspectionPhoto(photoInspectionId: Long, cameraUri: Uri) =
            Completable.fromAction { taken += photoInspectionId to cameraUri }
        override fun sendPhotoInspections(photoInspectionIds: List<Long>) = Completable.fromAction { sent += photoInspectionIds }
        override fun isCameraPermissionsGranted() = isPermitted
        override fun getCameraUri() = Single.just(uri)
        override fun deleteCameraUri(cameraUri: Uri) = Completable.fromAction { deleted += cameraUri }
    }).also { it.observePhotoInspections().subscribe() }

    @Test
    fun theTakenPhotosAreSentOnceEveryAngleHasOne() {
        photos.onNext(listOf(angle(1, WAITING_SEND), angle(2, WAITING_PHOTO)))
        // Angle 2 still waits for its photo, so sending stays off.
        assertEquals(false, model.state.isSendEnabled)

        // Clicking an angle that waits for a photo gets a camera uri. The positive camera result
        // then stores that uri for angle 2.
        model.onPhotoInspectionClick(angle(2, WAITING_PHOTO)).subscribe()
        model.onCameraResult(true).subscribe()
        // Now no angle is in WAITING_PHOTO: angle 2 is in ERROR and angle 3 is SENDING, so sending
        // is enabled.
        photos.onNext(listOf(angle(1, WAITING_SEND), angle(2, ERROR), angle(3, SENDING)))
        assertEquals(listOf(2L to uri), taken)
        assertEquals(true, model.state.isSendEnabled)

        model.onSendClick().subscribe()
        // A single call with ids 1 and 2, the WAITING_SEND and ERROR angles; angle 3, already
        // SENDING, is left out.
        assertEquals(listOf(listOf(1L, 2L)), sent)
        assertEquals(true, model.state.isSendCompleted)
    }

    @Test
    fun withoutCameraPermissionItIsAskedForAndACancelledShotLeavesNoFile() {
        isPermitted = false
        model.onPhotoInspectionClick(angle(1, WAITING_PHOTO)).subscribe()
        // Without permission no uri is made; the model asks for the permission instead.
        assertEquals(true, model.state.isNeedCameraPermissions)
        assertEquals(false, model.state.cameraUri.isPresent)

        // Granting the permission carries on with the pending click and gets the uri.
        model.onCameraPermissionsResult(true).subscribe()
        assertEquals(uri, model.state.cameraUri.get())
        // A cancelled shot deletes the uri and stores no photo for the angle.
        model.onCameraResult(false).subscribe()
        assertEquals(listOf(uri), deleted)
        assertEquals(emptyList<Pair<Long, Uri>>(), taken)
    }

    @Test
    fun anAngleBeingSentIsNotPhotographedAgain() {
        // Clicking an angle in SENDING gets no camera uri.
        model.onPhotoInspectionClick(angle(1, SENDING)).subscribe()
        assertEquals(false, model.state.cameraUri.isPresent)
    }

    /**
     * Only the id and status differ between test angles; id.toInt() is also passed as the sixth
     * argument, and the other arguments are the same for each.
     */
    private fun angle(id: Long, status: PhotoInspectionStatus) =
        PhotoInspection(id, PhotoInspectionType.PLAN, status, null, "Спереди", id.toInt(), 0, PhotoPlaceholderKind.FORWARD)
}
