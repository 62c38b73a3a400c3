/*
 * Shows a translucent menu built from a list of items passed in the launching intent: the first
 * item is the header and each later item becomes a button. A caller opens it through one of two
 * static show methods. One returns the picked item as an activity result under CM_MENU. The other
 * registers a static listener that is called directly. The shared listener is cleared on back
 * press, after a pick and by the request-code variant, so an earlier menu's callback is not
 * reused.
 */
package ru.zenrenix.www.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru.zenrenix.www.R;
import ru.zenrenix.www.core.ResultListener;
import ru.zenrenix.www.misc.TMDriverClasses.ListItem;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.view.SimpleButton;

public class DialogMenuAct extends CommonAct {
    /**
     * Key used both for the incoming item list and for the item returned in the result intent.
     */
    public static final String CM_MENU = "DialogMenuAct";
    /**
     * Static so it carries over from show() to the new activity instance; null selects delivery
     * through setResult instead.
     */
    private static ResultListener resultListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.context_menu);
        getWindow().setBackgroundDrawableResource(R.color.c_translucent_black);

        // Without extras there is nothing to build, so the activity closes at once.
        if (getIntent() != null && getIntent().getExtras() != null) {
            init(getIntent().getExtras());
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A dismissed menu never calls back, and the next menu does not inherit this listener.
        resultListener = null;
        super.onBackPressed();
    }

    private void init(Bundle bundle) {
        ArrayList<ListItem> list = (ArrayList<ListItem>) bundle.get(CM_MENU);

        if (list != null) {
            // Element 0 only supplies the header text and is removed, so the list must hold at
            // least that entry; a list holding only the header shows no buttons.
            ListItem header = list.get(0);
            setTextInTextView(R.id.tv_header, header.name);
            list.remove(0);

            LinearLayout root = findViewById(R.id.ll_root);

            for (final ListItem item : list) {
                View menuItem = getLayoutInflater().inflate(R.layout.menu_item, root, false);
                SimpleButton ib = menuItem.findViewById(R.id.ib);
                ib.setText(item.name);
                ib.setTag(item);

                // Long-click items react only to a long press and other items only to a tap;
                // returning true consumes the long press.
                if (item.longClicked) {
                    ib.setAnimView(findViewById(R.id.topmostView));
                    ib.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Logger.info("DialogMenuAct setOnLongClickListener");
                            return returnResult(item);
                        }
                    });
                } else {
                    ib.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.info("DialogMenuAct setOnClickListener");
                            returnResult(item);
                        }
                    });
                }

                root.addView(menuItem);
            }
        }
    }

    private boolean returnResult(ListItem item) {
        Logger.info("returnResult " + item);
        // With no listener, the item reaches the caller's onActivityResult under CM_MENU with
        // RESULT_OK; otherwise the listener gets code 0 and the item.
        if (resultListener == null) {
            Intent intent = new Intent();
            intent.putExtra(CM_MENU, item);
            setResult(RESULT_OK, intent);
        } else {
            resultListener.onResult(0, item);
        }

        resultListener = null;

        finish();
        return true;
    }

    /**
     * Clears any listener left by a listener-based show, so this menu's pick always returns as an
     * activity result; false only when the activity cannot be found.
     */
    public static boolean show(final Activity act, final ArrayList<ListItem> items, final int requestCode) {
        try {
            resultListener = null;
            Intent intent = new Intent(act, DialogMenuAct.class);
            intent.putExtra(CM_MENU, items);
            act.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Started without a result, so the listener is the only way this pick is reported.
     */
    public static boolean show(final Activity act, final ArrayList<ListItem> items, final ResultListener resultListener) {
        try {
            DialogMenuAct.resultListener = resultListener;
            Intent intent = new Intent(act, DialogMenuAct.class);
            intent.putExtra(CM_MENU, items);
            act.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
