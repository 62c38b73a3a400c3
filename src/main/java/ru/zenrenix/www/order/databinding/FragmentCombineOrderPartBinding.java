/*
 * Holds typed references to the fragment_combine_order_part layout, with a LinearLayout root.
 * inflate() builds the view tree and passes it to bind(). bind() resolves seven child views by id
 * in a fixed order and stops at the first missing one with a NullPointerException that names it.
 * There are no nested bindings, so every field is a plain view, and every field of a returned
 * binding is non-null.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.presentation.view.SliderButtonView;
import ru.zenrenix.www.order.R;

public final class FragmentCombineOrderPartBinding implements ViewBinding {
  /**
   * Returned by getRoot(). Unlike the other fields, it is the root itself and not a looked-up
   * child.
   */
  private final LinearLayout rootView;

  public final SliderButtonView buttonSlider;

  public final FragmentContainerView combineOrderPartFragmentContainerMenu;

  public final FragmentContainerView combineOrderPartFragmentContainerView;

  public final FrameLayout layoutButtonSlider;

  public final LinearLayout orderMenu;

  public final FrameLayout orderTopPanel;

  public final TextView textView;

  private FragmentCombineOrderPartBinding(LinearLayout rootView,
      SliderButtonView buttonSlider,
      FragmentContainerView combineOrderPartFragmentContainerMenu,
      FragmentContainerView combineOrderPartFragmentContainerView,
      FrameLayout layoutButtonSlider, LinearLayout orderMenu,
      FrameLayout orderTopPanel, TextView textView) {
    this.rootView = rootView;
    this.buttonSlider = buttonSlider;
    this.combineOrderPartFragmentContainerMenu = combineOrderPartFragmentContainerMenu;
    this.combineOrderPartFragmentContainerView = combineOrderPartFragmentContainerView;
    this.layoutButtonSlider = layoutButtonSlider;
    this.orderMenu = orderMenu;
    this.orderTopPanel = orderTopPanel;
    this.textView = textView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attachment; the root then gets no LayoutParams
   * from a parent.
   */
  public static FragmentCombineOrderPartBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCombineOrderPartBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attachToParent is true. The addView below keeps the view
    // handed to bind() equal to the layout root rather than the parent, which bind() needs.
    View root = inflater.inflate(R.layout.fragment_combine_order_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that is already inflated as well as from inflate(). rootView must be a
   * LinearLayout, because the constructor call casts it once all seven lookups pass.
   */
  public static FragmentCombineOrderPartBinding bind(View rootView) {
    // A missing required view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // The id is stored before its lookup, so whatever the break leaves in id is exactly the view
      // that was not found.
      id = R.id.button_slider;
      SliderButtonView buttonSlider = ViewBindings.findChildViewById(rootView, id);
      if (buttonSlider == null) {
        break missingId;
      }

      id = R.id.combine_order_part_fragment_container_menu;
      FragmentContainerView combineOrderPartFragmentContainerMenu = ViewBindings.findChildViewById(rootView, id);
      if (combineOrderPartFragmentContainerMenu == null) {
        break missingId;
      }

      id = R.id.combine_order_part_fragment_container_view;
      FragmentContainerView combineOrderPartFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (combineOrderPartFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.layout_button_slider;
      FrameLayout layoutButtonSlider = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtonSlider == null) {
        break missingId;
      }

      id = R.id.order_menu;
      LinearLayout orderMenu = ViewBindings.findChildViewById(rootView, id);
      if (orderMenu == null) {
        break missingId;
      }

      id = R.id.order_top_panel;
      FrameLayout orderTopPanel = ViewBindings.findChildViewById(rootView, id);
      if (orderTopPanel == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FragmentCombineOrderPartBinding((LinearLayout) rootView, buttonSlider,
          combineOrderPartFragmentContainerMenu, combineOrderPartFragmentContainerView,
          layoutButtonSlider, orderMenu, orderTopPanel, textView);
    }
    // For example, with the menu container present but combine_order_part_fragment_container_view
    // absent, the third lookup breaks and the message ends with that resource's name;
    // order_top_panel and text_view are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
