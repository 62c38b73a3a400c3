/*
 * Typed references to one value row of a parameter list. bind looks up the icon first and then the
 * name, and throws a NullPointerException naming the first id it cannot find. The row's root needs
 * no lookup and is passed twice, as both rootView and contentItemRoot. Either inflate overload
 * passes the inflated root to bind.
 */
package ru.zenrenix.www.orderfilters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.orderfilters.R;

/**
 * View binding for item_filter_content: one value of a parameter with its selection icon.
 */
public final class ItemFilterContentBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * The same object as rootView, so setting a listener or background on it affects the whole row.
   */
  public final LinearLayout contentItemRoot;

  public final ImageView filterContentIcon;

  public final TextView filterContentName;

  private ItemFilterContentBinding(LinearLayout rootView, LinearLayout contentItemRoot, ImageView filterContentIcon, TextView filterContentName) {
    this.rootView = rootView;
    this.contentItemRoot = contentItemRoot;
    this.filterContentIcon = filterContentIcon;
    this.filterContentName = filterContentName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemFilterContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemFilterContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout parameters here. The root is added to it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_filter_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemFilterContentBinding bind(View rootView) {
    int id;
    missingId: {
      // The lookup searches below the root, which is why the root itself is never looked up by id.
      id = R.id.filter_content_icon;
      ImageView filterContentIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterContentIcon == null) {
        break missingId;
      }

      id = R.id.filter_content_name;
      TextView filterContentName = ViewBindings.findChildViewById(rootView, id);
      if (filterContentName == null) {
        break missingId;
      }

      // Casts the root twice, once for each field, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new ItemFilterContentBinding((LinearLayout) rootView, (LinearLayout) rootView, filterContentIcon, filterContentName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
