/*
 * Wraps the fragment_main_menu tree: a ScrollView whose sections are included layouts, each
 * exposed as its own nested binding, plus a text view and a RecyclerView held directly. bind finds
 * each include's root by id and hands it to that layout's bind, so one call resolves the whole
 * menu tree. A missing view anywhere in it stops construction. inflate only builds the tree and
 * delegates to bind, and getRoot returns the ScrollView.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.menu.R;

/**
 * Binding for layout fragment_main_menu, a ScrollView over the main menu's sections.
 */
public final class FragmentMainMenuBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ItemMainMenuProfileBinding itemProfile;

  @NonNull
  public final ItemStatInfoBinding itemStatInfo;

  /**
   * itemOrderFilters and itemDistribFilters are two inclusions of the same filters layout, told
   * apart only by their include ids item_order_filters and item_distrib_filters.
   */
  @NonNull
  public final ItemMainMenuFiltersBinding itemOrderFilters;

  @NonNull
  public final ItemMainMenuFiltersBinding itemDistribFilters;

  @NonNull
  public final ItemMainMenuCarBinding itemCar;

  @NonNull
  public final ItemShiftsBinding itemShifts;

  @NonNull
  public final TextView textMore;

  @NonNull
  public final RecyclerView recyclerMenu;

  @NonNull
  public final ItemMainMenuExitBinding itemExit;

  private FragmentMainMenuBinding(@NonNull ScrollView rootView, @NonNull ItemMainMenuProfileBinding itemProfile, @NonNull ItemStatInfoBinding itemStatInfo, @NonNull ItemMainMenuFiltersBinding itemOrderFilters, @NonNull ItemMainMenuFiltersBinding itemDistribFilters, @NonNull ItemMainMenuCarBinding itemCar, @NonNull ItemShiftsBinding itemShifts, @NonNull TextView textMore, @NonNull RecyclerView recyclerMenu, @NonNull ItemMainMenuExitBinding itemExit) {
    this.rootView = rootView;
    this.itemProfile = itemProfile;
    this.itemStatInfo = itemStatInfo;
    this.itemOrderFilters = itemOrderFilters;
    this.itemDistribFilters = itemDistribFilters;
    this.itemCar = itemCar;
    this.itemShifts = itemShifts;
    this.textMore = textMore;
    this.recyclerMenu = recyclerMenu;
    this.itemExit = itemExit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the new root rather than the parent. The
    // optional addView then attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to the view that was not found, so the exception
    // below names it.
    missingId: {
      id = R.id.item_profile;
      View itemProfileView = ViewBindings.findChildViewById(rootView, id);
      if (itemProfileView == null) {
        break missingId;
      }
      // The nested bind runs right after the include is found. If a view inside the include is
      // missing, that binding throws its own exception before the later lookups here run.
      ItemMainMenuProfileBinding itemProfile = ItemMainMenuProfileBinding.bind(itemProfileView);

      id = R.id.item_stat_info;
      View itemStatInfoView = ViewBindings.findChildViewById(rootView, id);
      if (itemStatInfoView == null) {
        break missingId;
      }
      ItemStatInfoBinding itemStatInfo = ItemStatInfoBinding.bind(itemStatInfoView);

      id = R.id.item_order_filters;
      View itemOrderFiltersView = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderFiltersView == null) {
        break missingId;
      }
      ItemMainMenuFiltersBinding itemOrderFilters = ItemMainMenuFiltersBinding.bind(itemOrderFiltersView);

      id = R.id.item_distrib_filters;
      View itemDistribFiltersView = ViewBindings.findChildViewById(rootView, id);
      if (itemDistribFiltersView == null) {
        break missingId;
      }
      // Same binding type as above, bound to a different include root, so the two fields hold
      // separate sets of views.
      ItemMainMenuFiltersBinding itemDistribFilters = ItemMainMenuFiltersBinding.bind(itemDistribFiltersView);

      id = R.id.item_car;
      View itemCarView = ViewBindings.findChildViewById(rootView, id);
      if (itemCarView == null) {
        break missingId;
      }
      ItemMainMenuCarBinding itemCar = ItemMainMenuCarBinding.bind(itemCarView);

      id = R.id.item_shifts;
      View itemShiftsView = ViewBindings.findChildViewById(rootView, id);
      if (itemShiftsView == null) {
        break missingId;
      }
      ItemShiftsBinding itemShifts = ItemShiftsBinding.bind(itemShiftsView);

      id = R.id.text_more;
      // Plain widgets are taken as they are, with no nested binding. The lookup result is cast to
      // TextView at assignment, so a view of another class with this id throws ClassCastException.
      TextView textMore = ViewBindings.findChildViewById(rootView, id);
      if (textMore == null) {
        break missingId;
      }

      id = R.id.recycler_menu;
      RecyclerView recyclerMenu = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMenu == null) {
        break missingId;
      }

      id = R.id.item_exit;
      View itemExitView = ViewBindings.findChildViewById(rootView, id);
      if (itemExitView == null) {
        break missingId;
      }
      ItemMainMenuExitBinding itemExit = ItemMainMenuExitBinding.bind(itemExitView);

      return new FragmentMainMenuBinding((ScrollView) rootView, itemProfile, itemStatInfo, itemOrderFilters, itemDistribFilters, itemCar, itemShifts, textMore, recyclerMenu, itemExit);
    }
    // getResourceName turns the failing numeric id into its package-qualified resource name,
    // giving a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
