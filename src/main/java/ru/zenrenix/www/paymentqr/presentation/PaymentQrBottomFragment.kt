/*
 * Bottom sheet that shows a QR code for paying an order, along with a status label, a progress bar
 * and a refresh button. It is driven from outside through the PaymentQrCodeView render methods,
 * each of which sets one view from one argument. The only user input it passes on is a refresh
 * click to the presenter. The order id reaches it through the fragment arguments that newInstance
 * sets.
 */
package ru.zenrenix.www.paymentqr.presentation

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.BaseBottomSheetDialogFragment
import ru.zenrenix.www.databinding.FragmentPaymentQrCodeBinding
import ru.zenrenix.www.paymentqr.domain.PaymentQrCodeState
import ru.zenrenix.www.paymentqr.domain.PaymentQrLoadingStatus
import ru.zenrenix.www.paymentqr.domain.QrCodeImage

@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
class PaymentQrBottomFragment :
	Hilt_PaymentQrBottomFragment<FragmentPaymentQrCodeBinding, PaymentQrCodeState, PaymentQrCodeStateParcelable,
			PaymentQrCodePresenter>(),
	PaymentQrCodeView {

	companion object {
		const val PAYMENT_QR_ARGUMENT_ORDER_ID = "PAYMENT_QR_ARGUMENT_ORDER_ID"
		const val PAYMENT_QR_FRAGMENT_ARGUMENT_EXCEPTION =
			"PAYMENT_QR_FRAGMENT_ARGUMENT_EXCEPTION"

		/**
		 * The order id goes into the arguments bundle, so it is kept when Android recreates the
		 * fragment.
		 */
		fun newInstance(orderId: Int) = PaymentQrBottomFragment().apply {
			arguments = bundleOf(
				PAYMENT_QR_ARGUMENT_ORDER_ID to orderId
			)
		}
	}

	override fun inflateBinding(container: ViewGroup?): FragmentPaymentQrCodeBinding =
		FragmentPaymentQrCodeBinding.inflate(layoutInflater, container, false)

	override fun renderLoadingStatus(status: PaymentQrLoadingStatus) {
		// Each status maps to a text and a color resource. None and InProgress share the "getting
		// QR code" text, and Accept means the app is still waiting for payment.
		val statusText = when (status) {
			PaymentQrLoadingStatus.None -> {
				R.string.s_getting_qr_code to R.color.status_in_progress
			}
			PaymentQrLoadingStatus.NotFound -> {
				R.string.s_qr_code_not_found to R.color.status_error
			}
			PaymentQrLoadingStatus.InProgress -> {
				R.string.s_getting_qr_code to R.color.status_in_progress
			}
			PaymentQrLoadingStatus.Accept -> {
				R.string.s_payment_with_qr_code_waiting to R.color.status_in_progress
			}
			PaymentQrLoadingStatus.SuccessPayment -> {
				R.string.s_payment_with_qr_code_success to R.color.status_accept
			}
			PaymentQrLoadingStatus.ErrorConnection -> {
				R.string.no_connecting to R.color.status_error
			}
		}
		binding.textPaymentStatus.text = getString(statusText.first)
		// The second element is a color resource id, loaded through getDrawable and set as the
		// label's background.
		binding.textPaymentStatus.background =
			ContextCompat.getDrawable(requireContext(), statusText.second)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Изменяем background bottom sheet'а c default на transparent
		(view.parent as? View)?.let { parentView ->
			parentView.backgroundTintMode = PorterDuff.Mode.CLEAR
			// Both the tint and the color are cleared, so the default sheet background does not
			// show around this layout.
			parentView.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
			parentView.setBackgroundColor(Color.TRANSPARENT)
		}
		// The click only notifies the presenter; the fragment changes no view itself.
		binding.imageRefresh.setOnClickListener {
			presenter.onRefreshClick()
		}
	}

	override fun renderQrCode(qrCode: QrCodeImage) {
		val imageView = binding.imageQrCode
		when (qrCode) {
			// EmptyImage leaves whatever bitmap is already displayed in place rather than clearing
			// it.
			QrCodeImage.EmptyImage -> {
				// Nothing to show
			}
			is QrCodeImage.PngImage -> {
				imageView.setImageBitmap(qrCode.image)
			}
			is QrCodeImage.SvgImage -> {
				// The SVG is loaded from a path with memory and disk caching turned off, so a new
				// QR saved at the same path is fetched again instead of an old copy being shown.
				GlideToVectorYou
					.init()
					.with(imageView.context)
					.requestBuilder
					.skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.load(qrCode.path)
					.into(imageView)
			}
		}
	}

	override fun renderProgressBar(visible: Boolean) {
		binding.progressBarQr.visibility = if (visible) View.VISIBLE else View.GONE
	}

	override fun renderQrCodeVisibility(visible: Boolean) {
		// INVISIBLE, unlike GONE, keeps the QR area's space, so the layout does not shift when the
		// code is shown or hidden.
		binding.imageQrCode.visibility = if (visible) View.VISIBLE else View.INVISIBLE
	}

	override fun renderTitle(visible: Boolean) {
		binding.textAskClient.visibility = if (visible) View.VISIBLE else View.GONE
	}

	override fun renderSuccessPayment(visible: Boolean) {
		binding.imageSuccessCheck.visibility = if (visible) View.VISIBLE else View.GONE
	}

	override fun renderErrorConnection(visible: Boolean) {
		binding.imageError.visibility = if (visible) View.VISIBLE else View.GONE
	}

	override fun renderRefreshButton(visible: Boolean) {
		binding.imageRefresh.visibility = if (visible) View.VISIBLE else View.GONE
	}
}
