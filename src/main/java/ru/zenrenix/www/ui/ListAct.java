/*
 * Shows a translucent list with one button per item and reports which button the user pressed. All
 * coordination goes through static fields. show() copies the list into listItems. If a ListAct
 * with the same request code is already showing, show() posts to the static handler so that
 * instance rebuilds from the new list instead of launching another. A pick goes to the string
 * listener, or else to the item's own click listener. Pausing or picking clears the shared state,
 * and update() finishes the activity once listItems is null.
 */
package ru.zenrenix.www.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.R;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.misc.TMDriverClasses.ListItem;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;
import ru.zenrenix.www.view.ImgButton;

public class ListAct extends CommonAct {
    /**
     * Copy of the list given to show(); null means nothing to show and makes update() finish the
     * activity.
     */
    private static ArrayList<ListItem> listItems;
    private static IStringResultListener resultListener;
    /**
     * -1 means no request code; the listener-based show also uses -1, so isShowed(-1) matches that
     * mode.
     */
    private static int requestCode = -1;
    /**
     * Set in onCreate when extras exist, and reset by onPause or by a pick.
     */
    private static boolean isShow;
    /**
     * Created in onCreate on the main thread; updateList() posts to it so the visible instance
     * redraws.
     */
    private static Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Translucent);
        getWindow().getAttributes().windowAnimations = android.R.style.Animation_Translucent;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.list_activity);
        findViewById(R.id.btn_check_uncheck_all).setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int headerIcon = extras.getInt("headerIcon", 0);
            String headerText = extras.getString("headerText", "");
            TextView caption = (TextView) findViewById(R.id.tv_caption);

            // The caption is hidden only when both icon and text are absent; an icon with empty
            // text still shows.
            if (headerIcon == 0 && headerText.equals("")) {
                caption.setVisibility(View.GONE);
            } else {
                caption.setVisibility(View.VISIBLE);
                caption.setText(headerText);

                if (headerIcon != 0) {
                    caption.setCompoundDrawablesWithIntrinsicBounds(getDrawableImage(headerIcon), null, null, null);
                } else {
                    caption.setCompoundDrawables(null, null, null, null);
                }
            }
            isShow = true;
            // Created only when extras exist; without it, updateList() has no target and does
            // nothing.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    update();
                }
            };
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds from listItems. After a pause has cleared the data, this finds null and
        // finishes, so a backgrounded list never reappears.
        update();
    }

    @Override
    public void onPause() {
        // Clearing here means a later show() with the same code starts a fresh activity instead of
        // posting to this one.
        isShow = false;
        clearData();
        super.onPause();
    }

    private void update() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.list_info);

        if (listItems != null && layout != null) {
            // Old rows are removed first so a refresh from updateList() does not append
            // duplicates.
            layout.removeAllViews();
            layout.clearAnimation();

            for (int i = 0; i < listItems.size(); i++) {
                layout.addView(getLinearLayout(i, listItems.get(i)));
            }
        } else {
            finish();
        }
    }

    /**
     * Each item becomes a padded row wrapping one button. If building the button throws, the error
     * is logged and an empty row is returned, so the other items still render.
     */
    private LinearLayout getLinearLayout(final int index, final ListItem elem) {
        LinearLayout lLayout = new LinearLayout(this);
        lLayout.setPadding(2, 2, 2, 2);

        try {
            ImgButton ib = getNewImgButton();
            ib.setText(elem.name);
            // Disabled items stay visible but cannot be clicked.
            ib.setEnabled(elem.enabled);
            ib.setClickable(elem.enabled);
            ib.setCompoundDrawables(getImage(elem.icon), null, null, null);

            if (elem.longClicked) {
                ib.setAnimView(findViewById(R.id.topmostView));
                ib.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        returnResult(index, elem);
                        return false;
                    }
                });
            } else {
                ib.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        returnResult(index, elem);
                    }
                });
            }

            lLayout.addView(ib);
        } catch (Exception e) {
            Logger.error(e);
        }
        return lLayout;
    }

    private Drawable getDrawableImage(int id) {
        // Ids of zero or below give no drawable, so buttons and the caption then show no icon.
        return id > 0 ? getResources().getDrawable(id) : null;
    }

    private Drawable getImage(int id) {
        Drawable img = getDrawableImage(id);
        // setCompoundDrawables needs bounds set beforehand, so icons are given a fixed 50x50 size
        // here.
        if (img != null) img.setBounds(0, 0, 50, 50);
        return img;
    }

    private ImgButton getNewImgButton() {
        ImgButton ib = new ImgButton(this);
        ib.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        ib.setGravity(Gravity.CENTER_VERTICAL);
        ib.setTypeface(null, Typeface.BOLD);
        ib.setSingleLine(false);
        // Black text on the day theme, near-white on the night theme.
        ib.setTextColor(Preferences.isDayTheme() ? Color.BLACK : 0xfff5f5f5);
        Utils.setButtonColor(ib, Enums.ButtonColorEnum.simple);
        return ib;
    }

    private void returnResult(final int index, final ListItem elem) {
        isShow = false;

        // Static state is cleared before the callback, so a show() made from it starts clean.
        IStringResultListener listener = resultListener;
        clearData();

        if (listener != null) {
            // An empty codeReturn reports the position as text, for example "2" for the third
            // item; otherwise the item's own code is sent.
            if (elem.codeReturn.isEmpty()) {
                listener.onResult("" + index);
            } else {
                listener.onResult(elem.codeReturn);
            }
        } else {
            // Without a string listener, the item's click listener is called instead with a null
            // view.
            if (elem.listener != null) {
                elem.listener.onClick(null);
            }
        }

        finish();
    }

    public interface IStringResultListener {
        void onResult(String result);
    }

    /**
     * The listener-based form always uses no icon and request code -1. The listener is stored
     * before delegating so it is in place when the pick arrives.
     */
    public static boolean show(String headerText, Context context, ArrayList<ListItem> list, IStringResultListener listener) {
        try {
            resultListener = listener;
            return show(headerText, 0, context, list, -1);

        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    public static boolean show(String headerText, int headerIcon, Context context, ArrayList<ListItem> list, int pRequestCode) {
        try {
            // A null context, or a null or empty list, returns false without launching.
            if (context != null && list != null && list.size() > 0) {
                // The copy keeps later changes to the caller's list from affecting the shown rows,
                // though the items themselves are shared.
                listItems = new ArrayList<ListItem>(list);

                // Same code already showing: the visible instance is refreshed in place and true
                // is returned.
                if (isShowed(pRequestCode)) {
                    updateList();
                    return true;
                } else {
                    requestCode = pRequestCode;
                    Intent intent = new Intent(context, ListAct.class);
                    // REORDER_TO_FRONT brings an existing ListAct forward instead of stacking a
                    // new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("headerText", headerText);
                    intent.putExtra("headerIcon", headerIcon);
                    context.startActivity(intent);
                    return true;
                }
            } else return false;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    private static void updateList() {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    public static boolean isShowed(int pRequestCode) {
        return isShow && requestCode == pRequestCode;
    }

    /**
     * Resets every shared field except isShow, which callers reset themselves.
     */
    private void clearData() {
        listItems = null;
        handler = null;
        requestCode = -1;
        resultListener = null;
    }
}
