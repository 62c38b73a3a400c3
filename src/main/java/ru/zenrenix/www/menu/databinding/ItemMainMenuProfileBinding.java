/*
 * Binds item_main_menu_profile, the profile section of the main menu. It holds the driver image
 * and text fields directly, plus a crew-state include and three includes of one waybill inspection
 * layout, each with its own nested binding. bind resolves the children in a fixed order and binds
 * each include as soon as its root is found. A missing view anywhere in this tree or its includes
 * therefore aborts with an exception before the private constructor runs. The three waybill fields
 * share a type but wrap different include roots, so their views are independent.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.menu.R;

/**
 * Binding for layout item_main_menu_profile: the driver, the crew state row and the waybill rows.
 */
public final class ItemMainMenuProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * layoutProfile is looked up by id among the descendants, so here it is a child view, not the
   * root.
   */
  @NonNull
  public final LinearLayout layoutProfile;

  @NonNull
  public final ImageView imageDriver;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textRating;

  @NonNull
  public final TextView textCrewCode;

  @NonNull
  public final TextView textReferralCode;

  @NonNull
  public final ItemCrewStateBinding itemCrewState;

  /**
   * layoutWaybill, layoutWaybillMedicalInspection and layoutWaybillTechInspection are separate
   * inclusions of the same layout. The field a view lands in is set only by its include id.
   */
  @NonNull
  public final PartialMainMenuWaybillInspectionBinding layoutWaybill;

  @NonNull
  public final TextView textQrCode;

  @NonNull
  public final PartialMainMenuWaybillInspectionBinding layoutWaybillMedicalInspection;

  @NonNull
  public final PartialMainMenuWaybillInspectionBinding layoutWaybillTechInspection;

  private ItemMainMenuProfileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutProfile, @NonNull ImageView imageDriver, @NonNull TextView textName, @NonNull TextView textRating, @NonNull TextView textCrewCode, @NonNull TextView textReferralCode, @NonNull ItemCrewStateBinding itemCrewState, @NonNull PartialMainMenuWaybillInspectionBinding layoutWaybill, @NonNull TextView textQrCode, @NonNull PartialMainMenuWaybillInspectionBinding layoutWaybillMedicalInspection, @NonNull PartialMainMenuWaybillInspectionBinding layoutWaybillTechInspection) {
    this.rootView = rootView;
    this.layoutProfile = layoutProfile;
    this.imageDriver = imageDriver;
    this.textName = textName;
    this.textRating = textRating;
    this.textCrewCode = textCrewCode;
    this.textReferralCode = textReferralCode;
    this.itemCrewState = itemCrewState;
    this.layoutWaybill = layoutWaybill;
    this.textQrCode = textQrCode;
    this.layoutWaybillMedicalInspection = layoutWaybillMedicalInspection;
    this.layoutWaybillTechInspection = layoutWaybillTechInspection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainMenuProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainMenuProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent only for layout parameters. attachToParent true adds the root to parent
    // and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_main_menu_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainMenuProfileBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and the first one that returns null breaks out with id set
    // to that view's id.
    missingId: {
      id = R.id.layout_profile;
      // The result is cast to LinearLayout at assignment, so a view of another type with this id
      // throws ClassCastException rather than the missing-view exception.
      LinearLayout layoutProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfile == null) {
        break missingId;
      }

      id = R.id.image_driver;
      ImageView imageDriver = ViewBindings.findChildViewById(rootView, id);
      if (imageDriver == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_rating;
      TextView textRating = ViewBindings.findChildViewById(rootView, id);
      if (textRating == null) {
        break missingId;
      }

      id = R.id.text_crew_code;
      TextView textCrewCode = ViewBindings.findChildViewById(rootView, id);
      if (textCrewCode == null) {
        break missingId;
      }

      id = R.id.text_referral_code;
      TextView textReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (textReferralCode == null) {
        break missingId;
      }

      id = R.id.item_crew_state;
      View itemCrewStateView = ViewBindings.findChildViewById(rootView, id);
      if (itemCrewStateView == null) {
        break missingId;
      }
      // If ItemCrewStateBinding.bind throws, the later lookups here never run.
      ItemCrewStateBinding itemCrewState = ItemCrewStateBinding.bind(itemCrewStateView);

      id = R.id.layout_waybill;
      View layoutWaybillView = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaybillView == null) {
        break missingId;
      }
      PartialMainMenuWaybillInspectionBinding layoutWaybill = PartialMainMenuWaybillInspectionBinding.bind(layoutWaybillView);

      // text_qr_code sits between the waybill includes in lookup order, so a missing
      // tech-inspection include is reported only after this text view has been found.
      id = R.id.text_qr_code;
      TextView textQrCode = ViewBindings.findChildViewById(rootView, id);
      if (textQrCode == null) {
        break missingId;
      }

      id = R.id.layout_waybill_medical_inspection;
      View layoutWaybillMedicalInspectionView = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaybillMedicalInspectionView == null) {
        break missingId;
      }
      PartialMainMenuWaybillInspectionBinding layoutWaybillMedicalInspection = PartialMainMenuWaybillInspectionBinding.bind(layoutWaybillMedicalInspectionView);

      id = R.id.layout_waybill_tech_inspection;
      View layoutWaybillTechInspectionView = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaybillTechInspectionView == null) {
        break missingId;
      }
      PartialMainMenuWaybillInspectionBinding layoutWaybillTechInspection = PartialMainMenuWaybillInspectionBinding.bind(layoutWaybillTechInspectionView);

      // Returned only after all eleven lookups succeed; rootView is cast to LinearLayout for the
      // root.
      return new ItemMainMenuProfileBinding((LinearLayout) rootView, layoutProfile, imageDriver, textName, textRating, textCrewCode, textReferralCode, itemCrewState, layoutWaybill, textQrCode, layoutWaybillMedicalInspection, layoutWaybillTechInspection);
    }
    // getResourceName turns the numeric id into its resource name, which the exception message
    // then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
