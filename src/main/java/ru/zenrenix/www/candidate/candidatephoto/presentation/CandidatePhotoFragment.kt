/*
 * Shows the candidate's list of car photo slots and carries out what the presenter asks for
 * through the view interface: asking for camera permissions, opening the camera app with an output
 * Uri, and opening a photo preview dialog. Results from the permission prompt, the camera activity
 * and the preview dialog go straight back to the presenter, which updates state and decides what
 * is rendered next. The preview dialog reports back under the key "PHOTO_PREVIEW_REQUEST_CODE", so
 * the listener in onViewCreated and the key passed in renderPhotoPreview must stay the same
 * string.
 */
package ru.zenrenix.www.candidate.candidatephoto.presentation

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.candidate.PhotoPreviewResult
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhotoState
import ru.zenrenix.www.candidate.candidatephoto.presentation.adapter.CandidatePhotoItem
import ru.zenrenix.www.candidate.candidatephoto.presentation.adapter.CandidatePhotoViewHolder
import ru.zenrenix.www.candidate.candidatephoto.presentation.adapter.CandidatePhotoViewHolderCreator
import ru.zenrenix.www.candidate.databinding.FragmentCandidatePhotoBinding
import ru.zenrenix.www.candidate.utils.NextButtonClickListener
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

@AndroidEntryPoint(BaseFragment::class)
class CandidatePhotoFragment :
    Hilt_CandidatePhotoFragment<FragmentCandidatePhotoBinding, CandidatePhotoState, CandidatePhotoParcelableState, CandidatePhotoPresenter>(),
    CandidatePhotoView, NextButtonClickListener {

    @Inject
    lateinit var appPreference: AppPreference

    /**
     * Built lazily on first access, so presenter and the injected appPreference are ready when
     * onViewCreated first attaches it. Item taps are routed to presenter.onItemClick.
     */
    private val adapter: MultiHolderAdapter<CandidatePhotoItem, CandidatePhotoViewHolder> by unsafeLazy {
        MultiHolderAdapter<CandidatePhotoItem, CandidatePhotoViewHolder>().apply {
            registerViewHolderCreators(
                CandidatePhotoViewHolderCreator(presenter::onItemClick, appPreference.isDayTheme)
            )
        }
    }

    /**
     * Both launchers are registered as property initializers, before the fragment is created, as
     * the Activity Result API requires. The result counts as granted only if every requested
     * permission was granted; an empty map also gives true, because all() is true on an empty map.
     */
    private val cameraPermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            presenter.onCameraPermissionsResult(permissions.all { it.value })
        }

    /**
     * Any result code other than RESULT_OK, such as the user cancelling the camera, is reported as
     * false.
     */
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            presenter.onCameraResult(result.resultCode == Activity.RESULT_OK)
        }

    override var analyticConstant: String = "on_input_car_photos"

    override fun inflateBinding(container: ViewGroup?): FragmentCandidatePhotoBinding =
        FragmentCandidatePhotoBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing "PHOTO_PREVIEW_RESULT" value throws. REMAKE_RESULT retakes the photo for the
        // item id read from "PHOTO_PREVIEW_DATA". Any other result re-enables item clicks through
        // presenter.onResume. getLong gives 0 when the id is absent.
        childFragmentManager.setFragmentResultListener(
            "PHOTO_PREVIEW_REQUEST_CODE", viewLifecycleOwner
        ) { _, result ->
            val photoPreviewResult = (result.getSerializable("PHOTO_PREVIEW_RESULT")
                ?: throw IllegalStateException("Candidate photo preview exception") )
            
            val id: Long = result.getLong("PHOTO_PREVIEW_DATA")
            when (photoPreviewResult) {
                PhotoPreviewResult.REMAKE_RESULT -> presenter.onRemakePhoto(itemId = id)
                else -> presenter.onResume()
            }
        }
        binding.recyclerView.adapter = adapter
        binding.buttonSend.setThrottleClickListener { onNextButtonClick() }
    }

    override fun onResume() {
        super.onResume()
        // Re-enables list item clicks, which the presenter turns off while a preview or capture is
        // in progress.
        presenter.onResume()
    }

    override fun renderList(list: List<CandidatePhotoItem>) {
        adapter.submitList(list)
    }

    override fun showCameraPermissionsDialog() {
        // From Android 10 (Q) onward only CAMERA is requested. Older versions also request
        // WRITE_EXTERNAL_STORAGE.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(
                Manifest.permission.CAMERA
            )
        } else {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        cameraPermissionsLauncher.launch(permissions)
    }

    override fun showCamera(cameraUri: Uri) {
        // EXTRA_OUTPUT tells the camera app to write the image to cameraUri. Only the result code
        // is read back, in cameraLauncher.
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        }
        cameraLauncher.launch(cameraIntent)
    }

    override fun onNextButtonClick() {
        findNavController().navigate(R.id.action_fragment_photo_to_candidate_worksheet)
    }

    override fun renderPhotoPreview(photoUri: Uri, itemId: Long) {
        // Uses the same request key that onViewCreated listens on, so the preview's answer reaches
        // that listener.
        router.navigateToPhotoPreviewDialog(childFragmentManager, "PHOTO_PREVIEW_REQUEST_CODE", photoUri, itemId)
    }
}
