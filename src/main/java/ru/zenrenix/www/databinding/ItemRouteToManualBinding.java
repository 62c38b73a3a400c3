/*
 * Holds the root of the inflated item_route_to_manual layout and no child views. Every path, from
 * either inflate overload or a direct bind, ends in a cast of the root to LinearLayout.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.zenrenix.www.R;

/**
 * Binding for item_route_to_manual.
 */
public final class ItemRouteToManualBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ItemRouteToManualBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRouteToManualBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRouteToManualBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the parent generate layout params;
        // when attachToParent is true the view is added afterwards, and a null parent then fails.
        View root = inflater.inflate(R.layout.item_route_to_manual, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRouteToManualBinding bind(@NonNull View rootView) {
        return new ItemRouteToManualBinding((LinearLayout) rootView);
    }
}
