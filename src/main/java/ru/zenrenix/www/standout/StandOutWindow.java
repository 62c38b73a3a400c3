/*
 * Keeps floating overlay windows from a started service. The static methods send an intent with an
 * action and a window id to the subclass service. onStartCommand then dispatches it to show,
 * close, closeAll or onReceiveData. Open windows live in one static map, keyed by subclass and
 * then by id, and all instances share it. Each window is added to and removed from the
 * WindowManager taken in onCreate, and the service stops itself when its subclass has no window
 * left.
 */
package ru.zenrenix.www.standout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import ru.zenrenix.www.consts.StandOutFlags;
import ru.zenrenix.www.utils.Logger;

/**
 * Service that keeps floating windows over other apps. Each subclass is one kind of window; each
 * window has an id, so several of one kind may be open. Windows are shown, closed and sent data
 * through the static methods, which start the subclass with an intent.
 */
public abstract class StandOutWindow extends Service {

    /**
     * Actions that onStartCommand switches on.
     */
    private static final String ACTION_SHOW = "ru.zenrenix.www.standout.SHOW";
    private static final String ACTION_CLOSE = "ru.zenrenix.www.standout.CLOSE";
    private static final String ACTION_CLOSE_ALL = "ru.zenrenix.www.standout.CLOSE_ALL";
    private static final String ACTION_SEND_DATA = "ru.zenrenix.www.standout.SEND_DATA";

    /**
     * Extra keys shared by the static senders and onStartCommand.
     */
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_REQUEST_CODE = "requestCode";
    private static final String EXTRA_DATA = "data";
    private static final String EXTRA_FROM_CLASS = "fromCls";
    private static final String EXTRA_FROM_ID = "fromId";

    /**
     * Open windows of every kind, so a kind's windows are known even to a new service instance.
     */
    private static final Map<Class<? extends StandOutWindow>, SparseArray<Window>> windows = new HashMap<>();

    /**
     * Set in onCreate; show, close and updateViewLayout use it, so they need the created service.
     */
    private WindowManager windowManager;

    public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
        // Starts the service even when the window is open; show(int) then returns the existing
        // window.
        context.startService(new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id));
    }

    public static void close(Context context, Class<? extends StandOutWindow> cls, int id) {
        // A close of a window that is not open starts no service.
        if (isShown(cls, id)) {
            context.startService(new Intent(context, cls).setAction(ACTION_CLOSE).putExtra(EXTRA_ID, id));
        }
    }

    public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
        SparseArray<Window> open = windows.get(cls);
        // Nothing is sent when this kind has no open window.
        if (open != null && open.size() > 0) {
            context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
        }
    }

    public static void sendData(Context context, Class<? extends StandOutWindow> toCls, int toId, int requestCode,
                                Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
        // fromCls travels as a Serializable class object and is cast back in onStartCommand.
        context.startService(new Intent(context, toCls).setAction(ACTION_SEND_DATA)
                .putExtra(EXTRA_ID, toId)
                .putExtra(EXTRA_REQUEST_CODE, requestCode)
                .putExtra(EXTRA_DATA, data)
                .putExtra(EXTRA_FROM_CLASS, fromCls)
                .putExtra(EXTRA_FROM_ID, fromId));
    }

    public static boolean isShown(Class<? extends StandOutWindow> cls, int id) {
        SparseArray<Window> open = windows.get(cls);
        // Reads only the static map, so it answers without a service instance.
        return open != null && open.get(id) != null;
    }

    public abstract String getAppName();

    public abstract int getAppIcon();

    /**
     * Puts the window's views into frame.
     */
    public abstract void createView(int id, FrameLayout frame);

    public abstract StandOutLayoutParams getParams(int id, Window window);

    /**
     * A combination of StandOutFlags.
     */
    public int getFlags(int id) {
        // No flags by default; StandOutLayoutParams checks FLAG_WINDOW_FOCUSABLE_DISABLE in this
        // value.
        return 0;
    }

    /**
     * Called before the window is shown; true keeps it hidden.
     */
    public boolean onShow(int id, Window window) {
        return false;
    }

    /**
     * Called before the window is closed; true keeps it open.
     */
    public boolean onClose(int id, Window window) {
        return false;
    }

    public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
    }

    /**
     * A touch on the window that did not move it.
     */
    protected void onTap(int id, Window window, View view, MotionEvent event) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every window of this instance is added to this WindowManager.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service works only through started intents.
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent or action that is null is ignored; a missing id reads as 0.
        if (intent != null && intent.getAction() != null) {
            int id = intent.getIntExtra(EXTRA_ID, 0);
            switch (intent.getAction()) {
                case ACTION_SHOW:
                    show(id);
                    break;
                case ACTION_CLOSE:
                    close(id);
                    break;
                case ACTION_CLOSE_ALL:
                    closeAll();
                    break;
                case ACTION_SEND_DATA:
                    // Data for a window that is not open is dropped.
                    if (getWindow(id) != null) {
                        onReceiveData(id, intent.getIntExtra(EXTRA_REQUEST_CODE, 0),
                                intent.getBundleExtra(EXTRA_DATA),
                                (Class<? extends StandOutWindow>) intent.getSerializableExtra(EXTRA_FROM_CLASS),
                                intent.getIntExtra(EXTRA_FROM_ID, 0));
                    }
                    break;
            }
        }
        // The service is not restarted after its process is killed, and a new process starts with
        // an empty map.
        return START_NOT_STICKY;
    }

    public final Window getWindow(int id) {
        // getClass() is the concrete subclass, so each kind sees only its own windows.
        SparseArray<Window> open = windows.get(getClass());
        return open == null ? null : open.get(id);
    }

    /**
     * Shows the window with this id, creating it when it is not open yet.
     */
    public final Window show(int id) {
        Window window = getWindow(id);
        // An open window is returned as it is, and onShow is not called again.
        if (window != null) {
            return window;
        }
        window = new Window(this, id);
        if (onShow(id, window)) {
            // Stops only when no other window of this kind is open, so rejecting a new window
            // keeps the others.
            stopIfEmpty();
            return null;
        }
        try {
            // When addView throws, the map stays unchanged and the service stops if it is empty.
            windowManager.addView(window, window.originalParams);
        } catch (RuntimeException e) {
            // Without the permission to draw over other apps the window cannot be added.
            Logger.error(e);
            stopIfEmpty();
            return null;
        }
        // The window enters the map only after addView succeeded.
        SparseArray<Window> open = windows.get(getClass());
        if (open == null) {
            open = new SparseArray<>();
            windows.put(getClass(), open);
        }
        open.put(id, window);
        return window;
    }

    private void stopIfEmpty() {
        SparseArray<Window> open = windows.get(getClass());
        if (open == null || open.size() == 0) {
            stopSelf();
        }
    }

    public final void close(int id) {
        Window window = getWindow(id);
        // A window that is not open, or one whose onClose returns true, is left as it is.
        if (window == null || onClose(id, window)) {
            return;
        }
        try {
            // A failed removeView is logged, but the window still leaves the map.
            windowManager.removeView(window);
        } catch (RuntimeException e) {
            Logger.error(e);
        }
        SparseArray<Window> open = windows.get(getClass());
        // open is non-null here because getWindow found the window in it.
        open.remove(id);
        if (open.size() == 0) {
            // The last window of this kind is gone, so the service stops.
            stopSelf();
        }
    }

    public final void closeAll() {
        SparseArray<Window> open = windows.get(getClass());
        if (open == null) return;
        // Goes from the end because close removes entries from this same SparseArray. For ids at
        // indices 0, 1 and 2, closing index 2, then 1, then 0 keeps each index still to visit
        // valid, whereas going forward would skip entries.
        for (int i = open.size() - 1; i >= 0; i--) {
            close(open.keyAt(i));
        }
    }

    final void updateViewLayout(Window window) {
        // Applies the window's changed originalParams to a window that is already added.
        windowManager.updateViewLayout(window, window.originalParams);
    }

    /**
     * Position and size of a window. x = Integer.MIN_VALUE places it in the middle of the screen.
     */
    public class StandOutLayoutParams extends WindowManager.LayoutParams {

        public StandOutLayoutParams(int id, int w, int h) {
            // No position given: the window is centred horizontally at the top.
            this(id, w, h, Integer.MIN_VALUE, 0);
        }

        public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos) {
            // TYPE_APPLICATION_OVERLAY from Android O, TYPE_PHONE before it. FLAG_NOT_TOUCH_MODAL
            // passes touches outside the window to what lies beneath, and FLAG_WATCH_OUTSIDE_TOUCH
            // still reports them as ACTION_OUTSIDE.
            super(w, h,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            // As an inner class, the params call the service subclass's getFlags for this id.
            if ((getFlags(id) & StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE) != 0) {
                flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            // Integer.MIN_VALUE means no x: the window is centred with x 0. Any other value, for
            // example 40, is an offset from the start edge.
            if (xpos == Integer.MIN_VALUE) {
                gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                x = 0;
            } else {
                gravity = Gravity.START | Gravity.TOP;
                x = xpos;
            }
            // y always counts from the top edge, as both gravities include TOP.
            y = ypos;
        }
    }
}
