/*
 * Styles a text view as a rounded label for one attribute. setAttribute does all the work and can
 * be called again for another attribute, since it replaces the text, background and padding.
 */
package ru.zenrenix.www.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import ru.zenrenix.www.Storage.Attributes.Attribute;
import ru.zenrenix.www.core.presentation.utils.ColorUtilsKt;

/**
 * An attribute's short name on a rounded label of the attribute's colour.
 */
public class AttributeView extends AppCompatTextView {

    public AttributeView(Context context) {
        super(context);
    }

    public AttributeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAttribute(Attribute attribute) {
        setText(attribute.shortName);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        // OR-ing in 0xFF000000 forces full opacity, so a colour given as plain RGB without alpha
        // still shows; the text colour is chosen against that same opaque colour.
        background.setColor(attribute.rgbColor | 0xFF000000);
        setBackground(background);
        setTextColor(ColorUtilsKt.textColorOnBackgroundColor(attribute.rgbColor | 0xFF000000));
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding * 2, padding, padding * 2, padding);
    }
}
