/*
 * Holds the root and the three views both message layouts share, all found once in the
 * constructor. The two subclasses differ only in the layout they inflate. The constructor is
 * package-private, so only bindings in this package can extend it.
 */
package ru.zenrenix.www.ordershistory.databinding;

import static ru.zenrenix.www.core.databinding.RequiredViews.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.zenrenix.www.ordershistory.R;

/**
 * The views a message of a past order's chat holds; the client's and the driver's message bind the same ids.
 */
public abstract class ChatItemMessageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageStatus;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTime;

  /**
   * The views are looked up before the root is cast. The cast throws if the layout's root is not a
   * LinearLayout.
   */
  ChatItemMessageItemBinding(@NonNull View rootView) {
    this.imageStatus = find(rootView, R.id.image_status);
    this.textMessage = find(rootView, R.id.text_message);
    this.textTime = find(rootView, R.id.text_time);
    this.rootView = (LinearLayout) rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
