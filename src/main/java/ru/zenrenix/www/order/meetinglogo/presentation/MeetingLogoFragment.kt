/*
 * Shows an order's meeting logo and one attribute value, and saves the logo area as an image. The
 * presenter drives the screen through the MeetingLogoView overrides, and user actions flow back to
 * it. A save click draws layoutImageAndText into a bitmap and hands it to the presenter, asking
 * for write-storage permission first below Android Q. The gallery prompt answers through the
 * listener set in onCreate, and only an OK reaches the presenter.
 */
package ru.zenrenix.www.order.meetinglogo.presentation

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy

import dagger.hilt.android.AndroidEntryPoint

import java.time.format.DateTimeFormatter

import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.dialog.MessageDialogResult
import ru.zenrenix.www.core.presentation.extensions.dpToPixel
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.databinding.FragmentMeetingLogoBinding
import ru.zenrenix.www.order.meetinglogo.domain.MeetingLogoState

/**
 * The type arguments bind the base fragment to this screen's binding, state, parcelable state and
 * presenter; binding, presenter and mainActivityRouter used below come from that base.
 */
@AndroidEntryPoint(BaseFragment::class)
class MeetingLogoFragment : Hilt_MeetingLogoFragment<FragmentMeetingLogoBinding, MeetingLogoState, MeetingLogoStateParcelable, MeetingLogoPresenter>(),
    MeetingLogoView {
    /**
     * Dates show as day.month.four-digit-year; date-times add 24-hour hours and minutes.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    private val dateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")

    /**
     * Registered as a field so it exists before the fragment starts, as the Activity Result API
     * requires; a denied permission ends the save silently.
     */
    private val storagePermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            presenter.onSaveLogoGranted(getBitmapFromView())
        }
    }

    override fun inflateBinding(container: ViewGroup?) =
        FragmentMeetingLogoBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so a dialog result still arrives after the fragment is recreated;
        // the key must match the requestCode in showDialogOpenGallery, and any result other than
        // OK, including a missing one, is ignored.
        setFragmentResultListener("GALLERY_DIALOG_REQUEST_C0DE") { _, bundle ->
            when (bundle.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult) {
                MessageDialogResult.OK -> presenter.onGalleryDialogOkResult()
                else -> Unit
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            mainActivityRouter.back()
        }

        // Phones in portrait get a full-width save button; tablets and landscape get a centred
        // wrap-content one, both with a 16dp margin on every side.
        val isVerticalOrientation = resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        val isTablet = resources.getBoolean(R.bool.isTablet)

        if (isVerticalOrientation && !isTablet) {
            binding.buttonSave.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                val marginPx = requireContext().dpToPixel(16)
                setMargins(marginPx, marginPx, marginPx, marginPx)
            }
        } else {
            binding.buttonSave.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                val marginPx = requireContext().dpToPixel(16)
                setMargins(marginPx, marginPx, marginPx, marginPx)
            }
        }
        binding.buttonSave.setThrottleClickListener {
            // From Android Q on, saving needs no WRITE_EXTERNAL_STORAGE grant; below it, a missing
            // grant is requested first and the save resumes in the launcher callback.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    presenter.saveLogo(getBitmapFromView())
                } else {
                    /* Тут показываем запрос на разрешение */
                    storagePermissionsLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            } else {
                presenter.saveLogo(getBitmapFromView())
            }
        }
    }

    override fun renderLogo(logo: ByteArray) {
        with(binding.imageLogo) {
            visibility = View.VISIBLE
        }
        // Decodes the in-memory bytes with no disk cache and prefers RGB_565 at 2 bytes per pixel
        // instead of 4: a 1000x1000 logo takes about 2 MB rather than 4 MB, at the cost of
        // transparency.
        Glide.with(this)
            .load(logo)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .format(DecodeFormat.PREFER_RGB_565)
            .into(binding.imageLogo)
    }

    override fun showDialogOpenGallery() {
        mainActivityRouter.showMessageDialog(
            requestCode = "GALLERY_DIALOG_REQUEST_C0DE",
            text = getString(R.string.open_gallery),
            positiveButtonText = getString(R.string.s_yes),
            negativeButtonText = getString(R.string.s_no)
        )
    }

    override fun showGallery(contentUri: Uri) {
        // If no app handles ACTION_VIEW for the URI, startActivity throws and a snack bar reports
        // the failure instead of a crash.
        runCatching { requireContext().startActivity(Intent(Intent.ACTION_VIEW, contentUri)) }
            .onFailure {
                mainActivityRouter.showSnackBar(
                    view = binding.root,
                    text = getString(R.string.fail_to_open_gallery)
                )
            }
    }

    override fun renderAttribute(meetingAttribute: Attribute) {
        // An enum shows the label mapped from its valueId; numbers and number lists use their
        // toString form.
        binding.textAttributeValue.text = when (meetingAttribute) {
            is Attribute.BooleanAttribute -> meetingAttribute.value.toString()
            is Attribute.DateAttribute -> dateFormatter.format(meetingAttribute.value)
            is Attribute.DateTimeAttribute -> dateTimeFormatter.format(meetingAttribute.value)
            is Attribute.EnumAttribute -> meetingAttribute.map[meetingAttribute.valueId]
            is Attribute.NumberAttribute -> meetingAttribute.value.toString()
            is Attribute.NumberListAttribute -> meetingAttribute.value.toString()
            is Attribute.StringAttribute -> meetingAttribute.value
        }
    }

    override fun showSaveLogoMessage(isSaveSuccess: Boolean) {
        mainActivityRouter.showSnackBar(binding.root, text = getString(if (isSaveSuccess) R.string.s_logo_saved else R.string.error))
    }

    /**
     * Draws the current on-screen logo area into a new bitmap, so the view must already be laid
     * out: createBitmap rejects a zero width or height.
     */
    private fun getBitmapFromView(): Bitmap {
        with(binding.layoutImageAndText) {
            val bitmap =
                Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            // An RGB_565 bitmap has no alpha and starts black, so the surface colour is painted
            // first to keep transparent parts matching the screen background.
            canvas.drawColor(ContextCompat.getColor(requireContext(), R.color.surface))
            draw(canvas)
            return bitmap
        }
    }

    companion object {
        const val ARGUMENT_ORDER_ID = "ARGUMENT_ORDER_ID"
    }
}
