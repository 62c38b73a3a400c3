/*
 * Binds the fragment_order_list layout, whose root is a FrameLayout, to three typed children: a
 * scroll-up button, a RecyclerView and an information TextView. The inflate methods inflate the
 * layout and hand it to bind, which finds each child by id. bind throws on the first child it
 * cannot find.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.zenrenix.www.order.R;

public final class FragmentOrderListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton buttonScrollUp;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textInformation;

  private FragmentOrderListBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton buttonScrollUp, @NonNull RecyclerView recyclerView,
      @NonNull TextView textInformation) {
    this.rootView = rootView;
    this.buttonScrollUp = buttonScrollUp;
    this.recyclerView = recyclerView;
    this.textInformation = textInformation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_list, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's FrameLayout root, or the cast at construction fails.
   */
  @NonNull
  public static FragmentOrderListBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so that its id is reported below.
    int id;
    missingId: {
      id = R.id.button_scroll_up;
      // Each lookup result is assigned to a typed local, so a view of another type under the id
      // throws ClassCastException.
      FloatingActionButton buttonScrollUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonScrollUp == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_information;
      TextView textInformation = ViewBindings.findChildViewById(rootView, id);
      if (textInformation == null) {
        break missingId;
      }

      return new FragmentOrderListBinding((FrameLayout) rootView, buttonScrollUp, recyclerView,
          textInformation);
    }
    // Example: if recycler_view is absent, id still holds R.id.recycler_view here, and
    // text_information was never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
