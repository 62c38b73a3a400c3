/*
 * Binds the fragment_payment_qr_code layout, a LinearLayout with two status texts, a progress bar
 * and four images, and keeps final references to all of them. inflate builds the tree and hands it
 * to bind. bind finds each child in a fixed order and returns an instance only when every one is
 * present; otherwise it throws a NullPointerException naming the first missing view. This class
 * sets no visibility, text or images; the caller drives which of these views is shown.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.R;

/**
 * Binding for fragment_payment_qr_code.
 */
public final class FragmentPaymentQrCodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textPaymentStatus;

    @NonNull
    public final TextView textAskClient;

    /**
     * bind requires the progress bar and all four images whatever their visibility, so each must
     * be present in the layout even if hidden.
     */
    @NonNull
    public final ProgressBar progressBarQr;

    @NonNull
    public final ImageView imageQrCode;

    @NonNull
    public final ImageView imageSuccessCheck;

    @NonNull
    public final ImageView imageError;

    /**
     * Only a reference is kept; this class sets no click listener on the refresh image.
     */
    @NonNull
    public final ImageView imageRefresh;

    private FragmentPaymentQrCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView textPaymentStatus, @NonNull TextView textAskClient, @NonNull ProgressBar progressBarQr, @NonNull ImageView imageQrCode, @NonNull ImageView imageSuccessCheck, @NonNull ImageView imageError, @NonNull ImageView imageRefresh) {
        this.rootView = rootView;
        this.textPaymentStatus = textPaymentStatus;
        this.textAskClient = textAskClient;
        this.progressBarQr = progressBarQr;
        this.imageQrCode = imageQrCode;
        this.imageSuccessCheck = imageSuccessCheck;
        this.imageError = imageError;
        this.imageRefresh = imageRefresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaymentQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets the parent only to build layout parameters; attaching uses addView
     * afterwards, so passing true with a null parent fails at that call.
     */
    @NonNull
    public static FragmentPaymentQrCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_payment_qr_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentQrCodeBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id first, so a break reports the first view not found in this
        // order; if the texts and progress bar exist but image_qr_code does not, the message names
        // image_qr_code and the last three images are not checked.
        missingId: {
            id = R.id.text_payment_status;
            TextView textPaymentStatus = ViewBindings.findChildViewById(rootView, id);
            if (textPaymentStatus == null) {
                break missingId;
            }

            id = R.id.text_ask_client;
            TextView textAskClient = ViewBindings.findChildViewById(rootView, id);
            if (textAskClient == null) {
                break missingId;
            }

            id = R.id.progress_bar_qr;
            ProgressBar progressBarQr = ViewBindings.findChildViewById(rootView, id);
            if (progressBarQr == null) {
                break missingId;
            }

            id = R.id.image_qr_code;
            ImageView imageQrCode = ViewBindings.findChildViewById(rootView, id);
            if (imageQrCode == null) {
                break missingId;
            }

            id = R.id.image_success_check;
            ImageView imageSuccessCheck = ViewBindings.findChildViewById(rootView, id);
            if (imageSuccessCheck == null) {
                break missingId;
            }

            id = R.id.image_error;
            ImageView imageError = ViewBindings.findChildViewById(rootView, id);
            if (imageError == null) {
                break missingId;
            }

            id = R.id.image_refresh;
            ImageView imageRefresh = ViewBindings.findChildViewById(rootView, id);
            if (imageRefresh == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new FragmentPaymentQrCodeBinding((LinearLayout) rootView, textPaymentStatus, textAskClient, progressBarQr, imageQrCode, imageSuccessCheck, imageError, imageRefresh);
        }
        // Runs only after a break; getResourceName converts the id still held in id into a
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
