/*
 * Holds final, typed references to the views of the activity_driver_release layout, so callers do
 * not look them up again. A caller gets an instance from inflate, which builds the view tree and
 * passes it to bind, or calls bind directly on a root that is already inflated. bind finds each
 * required child in a fixed order and builds a nested ItemDriverReleaseBinding for each of the two
 * included rows. It then returns a fully populated instance, or throws an exception that names the
 * first view it could not find.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.R;

/**
 * Binding for activity_driver_release.
 */
public final class ActivityDriverReleaseBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts the view it receives to LinearLayout, so a root of any other
     * type fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Nested binding for the included row with id item_address_release;
     * ItemDriverReleaseBinding.bind searches only under that row, so its inner ids do not clash
     * with the parking row, which is bound the same way and uses the same inner ids.
     */
    @NonNull
    public final ItemDriverReleaseBinding itemAddressRelease;

    @NonNull
    public final View itemDivider;

    /**
     * Second row of the same nested type; only the id of its container view tells it apart from
     * itemAddressRelease.
     */
    @NonNull
    public final ItemDriverReleaseBinding itemParkingRelease;

    @NonNull
    public final EditText editTextReleaseTime;

    @NonNull
    public final FrameLayout frameCalculateReleaseTime;

    @NonNull
    public final Button buttonCalculateReleaseTime;

    @NonNull
    public final ProgressBar progressCalculateReleaseTime;

    @NonNull
    public final Button buttonDone;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityDriverReleaseBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ItemDriverReleaseBinding itemAddressRelease, @NonNull View itemDivider, @NonNull ItemDriverReleaseBinding itemParkingRelease, @NonNull EditText editTextReleaseTime, @NonNull FrameLayout frameCalculateReleaseTime, @NonNull Button buttonCalculateReleaseTime, @NonNull ProgressBar progressCalculateReleaseTime, @NonNull Button buttonDone) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.itemAddressRelease = itemAddressRelease;
        this.itemDivider = itemDivider;
        this.itemParkingRelease = itemParkingRelease;
        this.editTextReleaseTime = editTextReleaseTime;
        this.frameCalculateReleaseTime = frameCalculateReleaseTime;
        this.buttonCalculateReleaseTime = buttonCalculateReleaseTime;
        this.progressCalculateReleaseTime = progressCalculateReleaseTime;
        this.buttonDone = buttonDone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root gets no layout parameters from a container, and the caller
     * must attach getRoot() itself.
     */
    @NonNull
    public static ActivityDriverReleaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater receives the parent only to build layout parameters; attaching is done
     * afterwards with addView, so attachToParent set to true needs a non-null parent, otherwise
     * addView is called on null.
     */
    @NonNull
    public static ActivityDriverReleaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_driver_release, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDriverReleaseBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, so when a lookup returns null and break leaves the
        // block, id still holds the missing view's id. Checks run in this order and stop at the
        // first gap: if toolbar exists but item_address_release does not, the message names
        // item_address_release and no later view is looked up.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Only the include's container is found here; ItemDriverReleaseBinding.bind then
            // checks the row's own children and throws its own NullPointerException if one of them
            // is absent.
            id = R.id.item_address_release;
            View itemAddressReleaseView = ViewBindings.findChildViewById(rootView, id);
            if (itemAddressReleaseView == null) {
                break missingId;
            }
            ItemDriverReleaseBinding itemAddressRelease = ItemDriverReleaseBinding.bind(itemAddressReleaseView);

            id = R.id.item_divider;
            View itemDivider = ViewBindings.findChildViewById(rootView, id);
            if (itemDivider == null) {
                break missingId;
            }

            id = R.id.item_parking_release;
            View itemParkingReleaseView = ViewBindings.findChildViewById(rootView, id);
            if (itemParkingReleaseView == null) {
                break missingId;
            }
            ItemDriverReleaseBinding itemParkingRelease = ItemDriverReleaseBinding.bind(itemParkingReleaseView);

            id = R.id.edit_text_release_time;
            EditText editTextReleaseTime = ViewBindings.findChildViewById(rootView, id);
            if (editTextReleaseTime == null) {
                break missingId;
            }

            id = R.id.frame_calculate_release_time;
            FrameLayout frameCalculateReleaseTime = ViewBindings.findChildViewById(rootView, id);
            if (frameCalculateReleaseTime == null) {
                break missingId;
            }

            id = R.id.button_calculate_release_time;
            Button buttonCalculateReleaseTime = ViewBindings.findChildViewById(rootView, id);
            if (buttonCalculateReleaseTime == null) {
                break missingId;
            }

            id = R.id.progress_calculate_release_time;
            ProgressBar progressCalculateReleaseTime = ViewBindings.findChildViewById(rootView, id);
            if (progressCalculateReleaseTime == null) {
                break missingId;
            }

            id = R.id.button_done;
            Button buttonDone = ViewBindings.findChildViewById(rootView, id);
            if (buttonDone == null) {
                break missingId;
            }

            return new ActivityDriverReleaseBinding((LinearLayout) rootView, toolbar, itemAddressRelease, itemDivider, itemParkingRelease, editTextReleaseTime, frameCalculateReleaseTime, buttonCalculateReleaseTime, progressCalculateReleaseTime, buttonDone);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
