/*
 * Full-screen dialog that previews a photo by URI and returns the driver's verdict through the
 * Fragment Result API. newInstance stores the request key, the URI and the item id in the
 * arguments, so they survive recreation. onViewCreated loads the image and wires the two buttons.
 * answer sends a PhotoPreviewResult with the item id and then dismisses the dialog.
 */
package ru.zenrenix.www.candidate

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import ru.zenrenix.www.candidate.databinding.FragmentPhotoPreviewBinding

/**
 * Shows a taken photo full size; the answer goes back under the caller's request key together
 * with the photo's item id.
 */
class PhotoPreviewFragment : DialogFragment() {

    companion object {
        private const val ARGUMENT_REQUEST_CODE = "ARGUMENT_REQUEST_CODE"
        private const val ARGUMENT_URI = "ARGUMENT_URI"
        private const val ARGUMENT_ITEM_ID = "ARGUMENT_ITEM_ID"

        fun newInstance(requestCode: String, uri: Uri, photoItemId: Long) = PhotoPreviewFragment().apply {
            arguments = bundleOf(
                ARGUMENT_REQUEST_CODE to requestCode,
                ARGUMENT_URI to uri,
                ARGUMENT_ITEM_ID to photoItemId
            )
        }
    }

    private var binding: FragmentPhotoPreviewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets a black full-screen theme with no title; it is set in onCreate, before the dialog
        // is built, so that it takes effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPhotoPreviewBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            imagePhoto.setImageURI(requireArguments().getParcelable(ARGUMENT_URI))
            buttonOk.setOnClickListener { answer(PhotoPreviewResult.OK_RESULT) }
            buttonRemakePhoto.setOnClickListener { answer(PhotoPreviewResult.REMAKE_RESULT) }
        }
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not hold the destroyed view; binding?.apply in
        // onViewCreated skips the setup while binding is null.
        binding = null
        super.onDestroyView()
    }

    /**
     * The caller listens on the manager it was added to, which is its own parent's when it showed
     * this dialog as a child.
     */
    private fun answer(result: PhotoPreviewResult) {
        val arguments = requireArguments()
        val fragmentManager = parentFragment?.parentFragmentManager ?: parentFragmentManager
        fragmentManager.setFragmentResult(
            arguments.getString(ARGUMENT_REQUEST_CODE).orEmpty(),
            bundleOf("PHOTO_PREVIEW_RESULT" to result, "PHOTO_PREVIEW_DATA" to arguments.getLong(ARGUMENT_ITEM_ID))
        )
        // The result is already stored in the manager, so dismissing here does not lose it; the
        // listener gets it once the caller is at least started.
        dismiss()
    }
}
