/*
 * Binds the activity_preference layout, a LinearLayout that holds a toolbar and a FrameLayout
 * container, and hands out final references to both. inflate builds the tree and delegates to
 * bind, which checks the two children in order and throws a NullPointerException naming the first
 * one that is missing.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.R;

/**
 * Binding for activity_preference.
 */
public final class ActivityPreferenceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Only the empty FrameLayout is exposed; nothing in this class places content inside it.
     */
    @NonNull
    public final FrameLayout preferenceContainer;

    private ActivityPreferenceBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull FrameLayout preferenceContainer) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.preferenceContainer = preferenceContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater uses the parent only for layout parameters; attaching happens through addView,
     * so attachToParent set to true needs a non-null parent.
     */
    @NonNull
    public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_preference, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPreferenceBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it holding the missing view's id;
        // toolbar is checked before preference_container, so if both are absent only toolbar is
        // reported.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.preference_container;
            FrameLayout preferenceContainer = ViewBindings.findChildViewById(rootView, id);
            if (preferenceContainer == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the view passed to bind is not a
            // LinearLayout.
            return new ActivityPreferenceBinding((LinearLayout) rootView, toolbar, preferenceContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
