/*
 * Binds the car attributes layout's toolbar, attribute list and send button to typed fields.
 * inflate builds the layout unattached, adds it to the parent only when asked, and passes the root
 * to bind. bind finds each child by id in turn and creates the binding only if all are present;
 * otherwise it throws with the name of the first missing id. The root must be a LinearLayout, as
 * bind casts it.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.R;
import ru.zenrenix.www.core.presentation.view.LegacyCenteredToolbar;

/**
 * Binding for activity_car_attributes.
 */
public final class ActivityCarAttributesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LegacyCenteredToolbar centeredToolbar;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final Button buttonSend;

    /**
     * Private: the only way in is bind, so every field is set once all views have been found.
     */
    private ActivityCarAttributesBinding(@NonNull LinearLayout rootView, @NonNull LegacyCenteredToolbar centeredToolbar, @NonNull RecyclerView recyclerview, @NonNull Button buttonSend) {
        this.rootView = rootView;
        this.centeredToolbar = centeredToolbar;
        this.recyclerview = recyclerview;
        this.buttonSend = buttonSend;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCarAttributesBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root's layout params are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCarAttributesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the layout root itself; the root is attached
        // below when asked.
        View root = inflater.inflate(R.layout.activity_car_attributes, parent, false);
        // A null parent with attachToParent true fails here with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCarAttributesBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block past the return and reaches the throw, with
        // id still set to the view that was looked for.
        missingId: {
            id = R.id.centered_toolbar;
            LegacyCenteredToolbar centeredToolbar = ViewBindings.findChildViewById(rootView, id);
            if (centeredToolbar == null) {
                break missingId;
            }

            id = R.id.recyclerview;
            RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.button_send;
            Button buttonSend = ViewBindings.findChildViewById(rootView, id);
            if (buttonSend == null) {
                break missingId;
            }

            // Views are passed in constructor order; adding a view to the layout's required set
            // means adding it to both the constructor and this call.
            return new ActivityCarAttributesBinding((LinearLayout) rootView, centeredToolbar, recyclerview, buttonSend);
        }
        // Example: if button_send is missing, the message ends with its full resource name from
        // getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
