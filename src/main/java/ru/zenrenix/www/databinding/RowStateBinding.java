/*
 * Binds a ConstraintLayout-rooted row to nine typed fields: a label, a divider, five ImageView
 * icons, a material SwitchMaterial and a text view. inflate creates the tree and passes it to
 * bind. bind finds the nine children in a fixed order and either builds the instance or throws,
 * naming the first absent id. The fields only reference views in the tree; this class sets no
 * image, text or switch state.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import ru.zenrenix.www.R;

public final class RowStateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView currentCrewStateLabel;

    /**
     * Typed as plain View, so any view class under this id is accepted; bind checks only that it
     * is present.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView iconDistrib;

    @NonNull
    public final ImageView iconFilter;

    @NonNull
    public final ImageView iconGps;

    @NonNull
    public final ImageView iconObd;

    @NonNull
    public final ImageView iconServer;

    /**
     * Only the reference is stored. This class attaches no listener and sets no checked state on
     * the switch.
     */
    @NonNull
    public final SwitchMaterial switch1;

    @NonNull
    public final TextView switchText;

    /**
     * Five ImageView parameters sit side by side. Passing two of them in the wrong order would
     * compile but point fields at the wrong icons, so the argument order in bind must match this
     * list.
     */
    private RowStateBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView currentCrewStateLabel, @NonNull View divider,
            @NonNull ImageView iconDistrib, @NonNull ImageView iconFilter,
            @NonNull ImageView iconGps, @NonNull ImageView iconObd, @NonNull ImageView iconServer,
            @NonNull SwitchMaterial switch1, @NonNull TextView switchText) {
        this.rootView = rootView;
        this.currentCrewStateLabel = currentCrewStateLabel;
        this.divider = divider;
        this.iconDistrib = iconDistrib;
        this.iconFilter = iconFilter;
        this.iconGps = iconGps;
        this.iconObd = iconObd;
        this.iconServer = iconServer;
        this.switch1 = switch1;
        this.switchText = switchText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowStateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the ConstraintLayout root rather than parent.
        // With attachToParent true, the manual addView needs a non-null parent or it throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.row_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowStateBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Example: if icon_gps and switch1 are both absent, the lookups for the label,
            // divider, icon_distrib and icon_filter succeed. The break happens at icon_gps and
            // switch1 is never checked, so only icon_gps appears in the message.
            id = R.id.currentCrewStateLabel;
            TextView currentCrewStateLabel = ViewBindings.findChildViewById(rootView, id);
            if (currentCrewStateLabel == null) {
                break missingId;
            }

            // Even the untyped divider must be found. A missing divider takes the same error path
            // as any typed view.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.icon_distrib;
            ImageView iconDistrib = ViewBindings.findChildViewById(rootView, id);
            if (iconDistrib == null) {
                break missingId;
            }

            id = R.id.icon_filter;
            ImageView iconFilter = ViewBindings.findChildViewById(rootView, id);
            if (iconFilter == null) {
                break missingId;
            }

            id = R.id.icon_gps;
            ImageView iconGps = ViewBindings.findChildViewById(rootView, id);
            if (iconGps == null) {
                break missingId;
            }

            id = R.id.icon_obd;
            ImageView iconObd = ViewBindings.findChildViewById(rootView, id);
            if (iconObd == null) {
                break missingId;
            }

            id = R.id.icon_server;
            ImageView iconServer = ViewBindings.findChildViewById(rootView, id);
            if (iconServer == null) {
                break missingId;
            }

            id = R.id.switch1;
            // The implicit cast to SwitchMaterial happens at this assignment. A view of another
            // class under switch1 throws ClassCastException instead of reaching the missing-id
            // message.
            SwitchMaterial switch1 = ViewBindings.findChildViewById(rootView, id);
            if (switch1 == null) {
                break missingId;
            }

            id = R.id.switch_text;
            TextView switchText = ViewBindings.findChildViewById(rootView, id);
            if (switchText == null) {
                break missingId;
            }

            // The ConstraintLayout cast of the root happens only here, after all nine lookups have
            // passed.
            return new RowStateBinding((ConstraintLayout) rootView, currentCrewStateLabel, divider,
                    iconDistrib, iconFilter, iconGps, iconObd, iconServer, switch1, switchText);
        }
        // getResourceName converts the failing id into its package:id/name text. The method either
        // returns a complete binding or throws; it never returns a partial one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
