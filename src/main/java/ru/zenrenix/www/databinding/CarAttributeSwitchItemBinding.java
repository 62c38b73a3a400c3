/*
 * Binds one row of the car_attribute_switch_item layout, a LinearLayout with a name label and a
 * SwitchCompat toggle. inflate builds the row and passes it to bind, which looks up the label and
 * then the switch. bind returns an instance only when both are present and otherwise throws a
 * NullPointerException naming the first one missing.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.R;

/**
 * Binding for car_attribute_switch_item.
 */
public final class CarAttributeSwitchItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textAttributeName;

    /**
     * Typed as the AppCompat SwitchCompat; the lookup in bind is assigned to that type, so a view
     * with this id of another class fails with ClassCastException during bind.
     */
    @NonNull
    public final SwitchCompat switchAttributeValue;

    private CarAttributeSwitchItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textAttributeName, @NonNull SwitchCompat switchAttributeValue) {
        this.rootView = rootView;
        this.textAttributeName = textAttributeName;
        this.switchAttributeValue = switchAttributeValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CarAttributeSwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent is honoured with addView after inflation, not by the inflater, so setting it
     * to true requires a non-null parent.
     */
    @NonNull
    public static CarAttributeSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.car_attribute_switch_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarAttributeSwitchItemBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup, so after a break it names the missing view; the label is
        // checked before the switch, so the label is reported when both are absent.
        missingId: {
            id = R.id.text_attribute_name;
            TextView textAttributeName = ViewBindings.findChildViewById(rootView, id);
            if (textAttributeName == null) {
                break missingId;
            }

            id = R.id.switch_attribute_value;
            SwitchCompat switchAttributeValue = ViewBindings.findChildViewById(rootView, id);
            if (switchAttributeValue == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new CarAttributeSwitchItemBinding((LinearLayout) rootView, textAttributeName, switchAttributeValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
