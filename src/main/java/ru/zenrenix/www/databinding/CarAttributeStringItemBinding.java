/*
 * Binds one row of the car_attribute_string_item layout, a LinearLayout with two TextViews: an
 * attribute name and its value. inflate builds the row and hands it to bind, which finds the name
 * view and then the value view. bind returns an instance only when both exist and otherwise throws
 * a NullPointerException naming the first one missing.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.R;

/**
 * Binding for car_attribute_string_item.
 */
public final class CarAttributeStringItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textAttributeName;

    /**
     * Unlike the spinner and switch rows, the value here is a plain TextView, so showing a value
     * means setting text rather than a selection or a checked state.
     */
    @NonNull
    public final TextView textAttributeValue;

    private CarAttributeStringItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textAttributeName, @NonNull TextView textAttributeValue) {
        this.rootView = rootView;
        this.textAttributeName = textAttributeName;
        this.textAttributeValue = textAttributeValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CarAttributeStringItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout parameters during inflation; when attachToParent is true the
     * row is added with addView, which needs a non-null parent.
     */
    @NonNull
    public static CarAttributeStringItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.car_attribute_string_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarAttributeStringItemBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, so a break reports exactly the view that was
        // missing, for example text_attribute_value when only the name view is present.
        missingId: {
            id = R.id.text_attribute_name;
            TextView textAttributeName = ViewBindings.findChildViewById(rootView, id);
            if (textAttributeName == null) {
                break missingId;
            }

            id = R.id.text_attribute_value;
            TextView textAttributeValue = ViewBindings.findChildViewById(rootView, id);
            if (textAttributeValue == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root passed in is not a LinearLayout.
            return new CarAttributeStringItemBinding((LinearLayout) rootView, textAttributeName, textAttributeValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
