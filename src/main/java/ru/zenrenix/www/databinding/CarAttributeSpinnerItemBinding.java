/*
 * Binds one row of the car_attribute_spinner_item layout, a label and a Spinner inside a
 * LinearLayout. inflate creates the row, optionally adds it to a parent, and passes it to bind.
 * bind finds both children and throws a NullPointerException naming the first one that is absent.
 * The string and switch attribute rows also use the text_attribute_name id, but each binding
 * searches only under the root it is given, so rows do not pick up each other's views.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.R;

/**
 * Binding for car_attribute_spinner_item.
 */
public final class CarAttributeSpinnerItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textAttributeName;

    /**
     * This class only holds the reference; it sets neither the spinner's adapter nor its
     * selection.
     */
    @NonNull
    public final Spinner spinnerAttributeValue;

    private CarAttributeSpinnerItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textAttributeName, @NonNull Spinner spinnerAttributeValue) {
        this.rootView = rootView;
        this.textAttributeName = textAttributeName;
        this.spinnerAttributeValue = spinnerAttributeValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CarAttributeSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent is applied with addView after inflation, not by the inflater, so passing true
     * with a null parent fails at that call.
     */
    @NonNull
    public static CarAttributeSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.car_attribute_spinner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarAttributeSpinnerItemBinding bind(@NonNull View rootView) {
        int id;
        // text_attribute_name is checked first, so when both views are missing the exception names
        // it; id always holds the id of the lookup that failed.
        missingId: {
            id = R.id.text_attribute_name;
            TextView textAttributeName = ViewBindings.findChildViewById(rootView, id);
            if (textAttributeName == null) {
                break missingId;
            }

            id = R.id.spinner_attribute_value;
            Spinner spinnerAttributeValue = ViewBindings.findChildViewById(rootView, id);
            if (spinnerAttributeValue == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
            return new CarAttributeSpinnerItemBinding((LinearLayout) rootView, textAttributeName, spinnerAttributeValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
