/*
 * Bottom sheet that redraws the waybill QR code from the loading status its presenter passes in. A
 * successful status holds the code as a Base64 string, which is decoded to bytes and loaded by
 * Glide as a GIF. A failed load is reported to the presenter, and a failure status shows a smaller
 * padded reload icon. Tapping the image goes to the presenter, and the close button dismisses the
 * sheet.
 */
package ru.zenrenix.www.waybill.waybillqrcode.presentation

import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseBottomSheetDialogFragment
import ru.zenrenix.www.core.presentation.extensions.dpToPixel
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.waybill.R
import ru.zenrenix.www.waybill.databinding.FragmentWaybillQrcodeBinding
import ru.zenrenix.www.waybill.waybillqrcode.domain.WaybillLoadingStatus
import ru.zenrenix.www.waybill.waybillqrcode.domain.WaybillQrCodeState

@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
class WaybillQrCodeBottomSheetDialogFragment :
    Hilt_WaybillQrCodeBottomSheetDialogFragment<FragmentWaybillQrcodeBinding, WaybillQrCodeState, WaybillQrCodeStateParcelable, WaybillQrCodePresenter>(),
    WaybillQrCodeView {

    override fun inflateBinding(container: ViewGroup?): FragmentWaybillQrcodeBinding =
        FragmentWaybillQrcodeBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same image view shows the reload icon on failure, so the tap is passed on and the
        // presenter decides what it does.
        binding.imageQrcode.setThrottleClickListener {
            presenter.onQrCodeClick()
        }
        binding.buttonClose.setThrottleClickListener {
            dismiss()
        }
    }

    override fun renderQrcode(status: WaybillLoadingStatus) {
        // The image is hidden only while loading; success and failure both show it, failure with
        // the reload icon.
        binding.imageQrcode.isVisible = status != WaybillLoadingStatus.InProgress
        if (status == WaybillLoadingStatus.InProgress) return

        if (status is WaybillLoadingStatus.Successful) {
            // декодируем непосредственно Base64 строку
            val gifBytes = try {
                Base64.decode(status.waybill.qrCode, Base64.DEFAULT)
            } catch (t: Throwable) {
                // If decoding throws, gifBytes is null and Glide gets a null model, which ends in
                // onLoadFailed and so in the presenter's failure callback.
                null
            }
            // и уже байтовый массив передаем на отображение
            Glide
                .with(this)
                .asGif()
                .load(gifBytes)
                .listener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        isFirstResource: Boolean,
                    ): Boolean {
                        presenter.onFailLoadingQrCode()
                        // Returning true tells Glide the failure is handled, so it sets no error
                        // drawable of its own; the presenter is notified instead.
                        return true
                    }

                    override fun onResourceReady(
                        resource: GifDrawable,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean,
                    ): Boolean {
                        with(binding.imageQrcode) {
                            // Size and padding are reset here because an earlier failure render
                            // may have left the view at 100 dp with 25 dp padding.
                            layoutParams.width = requireContext().dpToPixel(250)
                            layoutParams.height = requireContext().dpToPixel(250)
                            setPadding(0, 0, 0, 0)
                        }
                        // Returning false lets Glide put the GIF into the image view itself.
                        return false
                    }
                })
                .into(binding.imageQrcode)
        }

        // A failure status shrinks the view to 100 dp and pads it by 25 dp on each side, which
        // leaves 50 dp for the reload icon.
        if (status == WaybillLoadingStatus.Failure) {
            with(binding.imageQrcode) {
                layoutParams.width = requireContext().dpToPixel(100)
                layoutParams.height = requireContext().dpToPixel(100)
                val padding = requireContext().dpToPixel(25)
                setPadding(padding, padding, padding, padding)
                setImageResource(R.drawable.ic_reload)
            }
        }
    }

    override fun renderLoadText(status: WaybillLoadingStatus) {
        // The when covers all three sealed cases, so it needs no else branch; a successful status
        // hides the text, so its string and colour are never seen.
        val (textVisibility, text, backgroundColor) = when (status) {
            WaybillLoadingStatus.InProgress -> Triple(
                View.VISIBLE,
                getString(R.string.getting_qr_code),
                R.color.Orange_0
            )
            is WaybillLoadingStatus.Successful -> Triple(
                View.GONE,
                getString(R.string.getting_qr_code),
                R.color.Orange_0
            )
            WaybillLoadingStatus.Failure -> Triple(
                View.VISIBLE,
                getString(R.string.error_getting_qr_code_ask_again),
                R.color.Red_1
            )
        }

        with(binding.textLoading) {
            visibility = textVisibility
            this.text = text
            // The colour is a resource id, so it is resolved against the context before it is
            // applied.
            this.setBackgroundColor(ContextCompat.getColor(requireContext(), backgroundColor))
        }
    }

    /**
     * Progress visibility is set apart from the status, from the boolean the presenter passes.
     */
    override fun renderProgress(isInProgress: Boolean) {
        binding.progressBar.isVisible = isInProgress
    }
}
