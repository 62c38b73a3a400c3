/*
 * Binds a ScrollView-rooted layout that holds two FragmentContainerView children, exposing them as
 * typed fields. inflate builds the tree and passes it to bind, which requires both containers to
 * be present and otherwise throws, naming the first absent one.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.R;

public final class FragmentOrderInfoScrollBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * Holds the container view only; this class places no fragment into either container.
     */
    @NonNull
    public final FragmentContainerView orderInfoScrollFragmentContainerMenu;

    @NonNull
    public final FragmentContainerView orderInfoScrollFragmentContainerView;

    /**
     * Private, so every instance comes from bind with both containers already found.
     */
    private FragmentOrderInfoScrollBinding(@NonNull ScrollView rootView,
            @NonNull FragmentContainerView orderInfoScrollFragmentContainerMenu,
            @NonNull FragmentContainerView orderInfoScrollFragmentContainerView) {
        this.rootView = rootView;
        this.orderInfoScrollFragmentContainerMenu = orderInfoScrollFragmentContainerMenu;
        this.orderInfoScrollFragmentContainerView = orderInfoScrollFragmentContainerView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOrderInfoScrollBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOrderInfoScrollBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and attaching manually keeps the returned value the
        // ScrollView rather than parent. A null parent with attachToParent true throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_order_info_scroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderInfoScrollBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The menu container is checked first, so if both containers are absent the error
            // names order_info_scroll_fragment_container_menu.
            id = R.id.order_info_scroll_fragment_container_menu;
            FragmentContainerView orderInfoScrollFragmentContainerMenu = ViewBindings.findChildViewById(rootView, id);
            if (orderInfoScrollFragmentContainerMenu == null) {
                break missingId;
            }

            id = R.id.order_info_scroll_fragment_container_view;
            FragmentContainerView orderInfoScrollFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
            if (orderInfoScrollFragmentContainerView == null) {
                break missingId;
            }

            // Casts the root to ScrollView. A root of any other type throws ClassCastException
            // here, after both lookups have succeeded.
            return new FragmentOrderInfoScrollBinding((ScrollView) rootView,
                    orderInfoScrollFragmentContainerMenu, orderInfoScrollFragmentContainerView);
        }
        // Reached only by a break, with id holding the container whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
