/*
 * View binding for the item_add_bank_card layout. inflate creates the view hierarchy, and bind
 * looks up the two images and the text by id and holds them in final fields, so callers need no
 * further lookups. A missing child stops construction with an exception that names the missing id.
 */
package ru.zenrenix.www.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.account.R;

public final class ItemAddBankCardBinding implements ViewBinding {
  /**
   * Kept as a plain View, so getRoot returns the inflated top view without any cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageEnd;

  @NonNull
  public final ImageView imageStart;

  @NonNull
  public final TextView textAddBankCard;

  private ItemAddBankCardBinding(@NonNull View rootView, @NonNull ImageView imageEnd,
      @NonNull ImageView imageStart, @NonNull TextView textAddBankCard) {
    this.rootView = rootView;
    this.imageEnd = imageEnd;
    this.imageStart = imageStart;
    this.textAddBankCard = textAddBankCard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddBankCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddBankCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent still supplies layout
    // params and addView attaches the root afterwards; parent must not be null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_add_bank_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddBankCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of the labeled block while id still holds the id that was not
    // found, so the code after the block can name it.
    missingId: {
      id = R.id.image_end;
      ImageView imageEnd = ViewBindings.findChildViewById(rootView, id);
      if (imageEnd == null) {
        break missingId;
      }

      id = R.id.image_start;
      ImageView imageStart = ViewBindings.findChildViewById(rootView, id);
      if (imageStart == null) {
        break missingId;
      }

      id = R.id.text_add_bank_card;
      TextView textAddBankCard = ViewBindings.findChildViewById(rootView, id);
      if (textAddBankCard == null) {
        break missingId;
      }

      return new ItemAddBankCardBinding(rootView, imageEnd, imageStart,
          textAddBankCard);
    }
    // getResourceName turns the numeric id into its resource name; for example, an absent start
    // image yields a name ending in image_start.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
