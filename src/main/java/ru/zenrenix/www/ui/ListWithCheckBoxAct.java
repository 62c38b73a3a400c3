/*
 * Shows the caller's items as checkboxes and writes each toggle straight into the item's checked
 * flag. The list is held by reference in static listActivity, so the caller reads the choices from
 * its own objects. On finish the activity only returns RESULT_OK with no data. show() either
 * launches for a result or, when an instance with the same request code is showing, swaps in the
 * new list and posts to the handler to redraw. With isMustSelectOne set, the back key is refused
 * with a toast until at least one item is checked.
 */
package ru.zenrenix.www.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.R;
import ru.zenrenix.www.misc.TMDriverClasses.ListItem;
import ru.zenrenix.www.utils.Logger;

public class ListWithCheckBoxAct extends CommonAct {
    /**
     * Public, static and not copied: it is the same list object the caller passed to show().
     */
    public static ArrayList<ListItem> listActivity;
    private static int requestCode = -1;
    private static boolean isShow;
    private static Handler handler;
    /**
     * Per instance, read from the launch extras; checked by canFinish().
     */
    private boolean isMustSelectOne = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        setContentView(R.layout.list_activity);

        // Without extras the header and toggle-all button are left unset, though onResume still
        // draws the list.
        if (getIntent().getExtras() == null) return;

        int headerIcon = getIntent().getExtras().getInt("headerIcon", 0);
        String headerText = getIntent().getExtras().getString("headerText");
        isMustSelectOne = getIntent().getExtras().getBoolean("isMustSelectOne", false);
        TextView caption = (TextView) findViewById(R.id.tv_caption);

        if (headerIcon == 0 && headerText.equals("")) {
            caption.setVisibility(View.GONE);
        } else {
            caption.setVisibility(View.VISIBLE);
            caption.setText(headerText);

            if (headerIcon != 0) {
                caption.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(headerIcon), null, null, null);
            } else {
                caption.setCompoundDrawables(null, null, null, null);
            }
        }

        // Checks every item if any is unchecked, and unchecks all only when all are checked. For
        // example [checked, unchecked] becomes both checked, and [checked, checked] becomes both
        // unchecked. The list is then redrawn because the checkboxes do not observe the items.
        findViewById(R.id.btn_check_uncheck_all).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean checkAll = false;

                for (ListItem item : listActivity) {
                    if (!item.checked) {
                        checkAll = true;
                        break;
                    }
                }

                for (ListItem item : listActivity) {
                    item.checked = checkAll;
                }

                update();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        isShow = true;
        // A new main-looper handler on each resume; finish() nulls it, so later updateList() posts
        // are dropped.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                update();
            }
        };

        update();
    }

    @Override
    public void finish() {
        // Resetting isShow first makes a later show() with the same code launch a new activity.
        // The result always carries RESULT_OK and no data.
        isShow = false;
        setResult(RESULT_OK, null);
        handler = null;
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed whether or not the screen closes.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (canFinish()) {
                    finish();
                } else {
                    Core.showToast(R.string.err_must_select_one);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void update() {
        // A null list finishes the activity instead of drawing.
        if (listActivity != null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.list_info);
            layout.removeAllViews();
            layout.clearAnimation();

            for (int i = 0; i < listActivity.size(); i++) {
                layout.addView(getLinearLayout(i, listActivity.get(i)));
            }
        } else {
            finish();
        }
    }

    private LinearLayout getLinearLayout(int index, ListItem elem) {
        LinearLayout lLayout = new LinearLayout(this);

        try {
            CheckBox cb = new CheckBox(this);
            cb.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            cb.setGravity(Gravity.CENTER_VERTICAL);
            cb.setEnabled(elem.enabled);
            cb.setClickable(elem.enabled);
            // Initial state is set before the change listener is attached, so drawing does not
            // write back into the item.
            cb.setChecked(elem.checked);
            cb.setSingleLine(true);

            if (Preferences.isDayTheme()) {
                cb.setBackgroundResource(R.drawable.sel_btn_simple_day);
                cb.setTextColor(Color.BLACK);
            } else {
                cb.setBackgroundResource(R.drawable.sel_btn_simple_night);
                cb.setTextColor(0xfff5f5f5);
            }

            // The row's index is kept as the tag, and the listener uses it to find the matching
            // item in the current list.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int position = (Integer) buttonView.getTag();

                    listActivity.get(position).checked = isChecked;
                }
            });

            cb.setTag(index);

            // Icons only for positive ids, sized 30x50 because setCompoundDrawables uses the
            // bounds as set.
            if (elem.icon > 0) {
                Drawable img = getResources().getDrawable(elem.icon);
                if (img != null) img.setBounds(0, 0, 30, 50);
                cb.setCompoundDrawables(img, null, null, null);
            }

            // The leading spaces push the label away from the icon.
            cb.setText("        " + elem.name);

            lLayout.addView(cb);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return lLayout;
    }

    /**
     * Returns false for a null activity or a null or empty list; an instance already showing with
     * the same code gets the new list instead of a relaunch.
     */
    public static boolean show(String headerText, int headerIcon, boolean isMustSelectOne, Activity act, ArrayList<ListItem> list, int pRequestCode) {
        try {
            if (act != null && list != null && list.size() > 0) {
                if (isShowed(pRequestCode)) {
                    updateList(list);
                    return true;
                } else {
                    listActivity = list;
                    requestCode = pRequestCode;
                    Intent intent = new Intent(act, ListWithCheckBoxAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("headerText", headerText);
                    intent.putExtra("headerIcon", headerIcon);
                    intent.putExtra("isMustSelectOne", isMustSelectOne);
                    act.startActivityForResult(intent, pRequestCode);
                    return true;
                }
            } else return false;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    private static void updateList(ArrayList<ListItem> list) {
        try {
            // The reference is swapped even when no handler exists; the next onResume then draws
            // it.
            listActivity = list;

            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private static boolean isShowed(int pRequestCode) {
        return isShow && requestCode == pRequestCode;
    }

    private boolean canFinish() {
        boolean result;

        // Only with isMustSelectOne does closing need at least one checked item; otherwise closing
        // is always allowed.
        if (isMustSelectOne) {
            result = false;

            for (ListItem item : listActivity) {
                if (item.checked) {
                    result = true;
                    break;
                }
            }
        } else {
            result = true;
        }

        return result;
    }
}
