/*
 * Binds the item_permission layout, whose LinearLayout root is the only view this binding keeps.
 * Both inflate overloads build the view tree and end in bind, which only casts the root, so a root
 * of any other type fails there with ClassCastException.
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
 * Binding for item_permission.
 */
public final class ItemPermissionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ItemPermissionBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so it can supply layout params, and
        // attaching is done below by hand; with attachToParent true a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPermissionBinding bind(@NonNull View rootView) {
        return new ItemPermissionBinding((LinearLayout) rootView);
    }
}
