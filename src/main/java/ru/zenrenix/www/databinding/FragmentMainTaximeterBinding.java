/*
 * Binds a RelativeLayout-rooted layout to five typed fields: a Button, a ViewPager, a material
 * TabLayout, a FrameLayout and a TextView. inflate creates the tree and hands it to bind. bind
 * looks up each id in a fixed order and either calls the private constructor or throws, naming the
 * first missing id.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ru.zenrenix.www.R;

public final class FragmentMainTaximeterBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button buttonRoute;

    /**
     * Only the ViewPager view is held here. Nothing in this class gives it an adapter or links it
     * to tabLayout.
     */
    @NonNull
    public final ViewPager pagerTaximeter;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final FrameLayout textFrame;

    @NonNull
    public final TextView textView;

    /**
     * Private, so every instance comes from bind with all five views already checked for null.
     */
    private FragmentMainTaximeterBinding(@NonNull RelativeLayout rootView,
            @NonNull Button buttonRoute, @NonNull ViewPager pagerTaximeter,
            @NonNull TabLayout tabLayout, @NonNull FrameLayout textFrame,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.buttonRoute = buttonRoute;
        this.pagerTaximeter = pagerTaximeter;
        this.tabLayout = tabLayout;
        this.textFrame = textFrame;
        this.textView = textView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMainTaximeterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMainTaximeterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is always the RelativeLayout root.
        // Attaching happens on the next step, where a null parent with attachToParent true throws
        // NullPointerException before bind runs.
        View root = inflater.inflate(R.layout.fragment_main_taximeter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainTaximeterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookup order decides which id is reported when several are missing. With both
            // text_frame and text_view absent, the message names text_frame, because the search
            // stops there.
            id = R.id.button_route;
            Button buttonRoute = ViewBindings.findChildViewById(rootView, id);
            if (buttonRoute == null) {
                break missingId;
            }

            id = R.id.pagerTaximeter;
            ViewPager pagerTaximeter = ViewBindings.findChildViewById(rootView, id);
            if (pagerTaximeter == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.text_frame;
            FrameLayout textFrame = ViewBindings.findChildViewById(rootView, id);
            if (textFrame == null) {
                break missingId;
            }

            id = R.id.text_view;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout. A root of another type passes all five lookups
            // and then fails here with ClassCastException.
            return new FragmentMainTaximeterBinding((RelativeLayout) rootView, buttonRoute,
                    pagerTaximeter, tabLayout, textFrame, textView);
        }
        // id still holds the id whose lookup returned null, because each step assigned it before
        // searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
