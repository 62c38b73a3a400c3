/*
 * Binds the order_top_panel layout, a FrameLayout root holding one text view with id
 * text_top_panel. inflate creates the views and delegates to bind, which verifies that child and
 * then builds the binding, so the public field is never null.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.order.R;

/**
 * Binding for order_top_panel with a FrameLayout root.
 */
public final class OrderTopPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textTopPanel;

  private OrderTopPanelBinding(@NonNull FrameLayout rootView, @NonNull TextView textTopPanel) {
    this.rootView = rootView;
    this.textTopPanel = textTopPanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderTopPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderTopPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false and added only when attachToParent is true, so
    // the parent supplies layout params either way. A null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.order_top_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderTopPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_top_panel;
      TextView textTopPanel = ViewBindings.findChildViewById(rootView, id);
      if (textTopPanel == null) {
        break missingId;
      }

      return new OrderTopPanelBinding((FrameLayout) rootView, textTopPanel);
    }
    // id still holds R.id.text_top_panel here, the only lookup the block performs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
