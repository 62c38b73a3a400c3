/*
 * Renders the photo inspection list and forwards list taps, send taps and navigation to the
 * presenter or router. When the presenter asks for it, the fragment requests camera permissions,
 * then starts the system camera with a target Uri. Each Activity Result callback reports back to
 * the presenter as a single boolean. The presenter decides what happens next and drives the list,
 * button and progress rendering.
 */
package ru.zenrenix.www.photoinspection.screen.presentation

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
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.photoinspection.databinding.FragmentPhotoInspectionBinding
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspectionState
import ru.zenrenix.www.photoinspection.screen.presentation.adapter.PhotoInspectionTypeViewHolderCreator
import ru.zenrenix.www.photoinspection.screen.presentation.adapter.PhotoInspectionViewHolderCreator

@AndroidEntryPoint(BaseFragment::class)
class PhotoInspectionFragment : Hilt_PhotoInspectionFragment<FragmentPhotoInspectionBinding, PhotoInspectionState, PhotoInspectionParcelableState, PhotoInspectionPresenter>(), PhotoInspectionView {

    @Inject
    lateinit var appPreference: AppPreference

    /**
     * Lazy, so it is first built in onViewCreated, after Hilt has injected appPreference. An eager
     * initializer would run in the constructor and read the lateinit field too early.
     */
    private val adapter by unsafeLazy {
        MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
            registerViewHolderCreators(
                PhotoInspectionTypeViewHolderCreator(),
                PhotoInspectionViewHolderCreator(
                    presenter::onPhotoInspectionClick,
                    appPreference.isDayTheme,
                ),
            )
        }
    }
    /**
     * This is registered as a field because the Activity Result API needs registration before the
     * fragment starts. The result is true only if every requested permission is granted: CAMERA
     * granted with WRITE_EXTERNAL_STORAGE denied gives false. An empty result map also gives true.
     */
    private val cameraPermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { results ->
        presenter.onCameraPermissionsResult(results.values.all { it })
    }
    /**
     * A cancelled capture returns RESULT_CANCELED and reports false. The photo is not read from
     * the result; it is written to the Uri passed in showCamera.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        presenter.onCameraResult(result.resultCode == Activity.RESULT_OK)
    }

    override fun inflateBinding(container: ViewGroup?): FragmentPhotoInspectionBinding {
        // Inflated without the container, so the root is not attached here.
        return FragmentPhotoInspectionBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            mainActivityRouter.back()
        }
        binding.recyclerView.adapter = adapter
        // With no animator, list updates from submitList apply without item animations.
        binding.recyclerView.itemAnimator = null
        binding.buttonSend.setThrottleClickListener { presenter.onSendClick() }
    }

    override fun onDestroyView() {
        // The adapter outlives the view as a fragment field, so it is detached before the view is
        // torn down.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun renderList(list: List<BaseListItem>) {
        adapter.submitList(list)
    }

    override fun showCameraPermissionsDialog() {
        // On API 29 and above only CAMERA is requested; older versions also request
        // WRITE_EXTERNAL_STORAGE.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(Manifest.permission.CAMERA)
        } else {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        cameraPermissionsLauncher.launch(permissions)
    }

    override fun showCamera(cameraUri: Uri) {
        cameraLauncher.launch(
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                // EXTRA_OUTPUT makes the camera write the full image to this Uri.
                putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
            },
        )
    }

    override fun renderSendButtonEnabled(isEnabled: Boolean) {
        binding.buttonSend.isEnabled = isEnabled
    }

    override fun renderProgressBar(isVisible: Boolean) {
        binding.progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Closes the screen the same way as the toolbar back button.
     */
    override fun finish() {
        mainActivityRouter.back()
    }

    companion object {
        const val ARGUMENT_IS_SHOW_WAIT_PLAN = "ARGUMENT_IS_SHOW_WAIT_PLAN"
    }
}
