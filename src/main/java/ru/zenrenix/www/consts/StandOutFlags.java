package ru.zenrenix.www.consts;

/**
 * Flags of a floating (stand-out) window, one bit each, combined with |.
 */
public class StandOutFlags {
    /** The window can be dragged by its body. */
    public static final int FLAG_BODY_MOVE_ENABLE = 1;
    /** The window takes no key focus. */
    public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 1;
    /** No notification is shown while the window is open. */
    public static final int FLAG_WINDOW_NOTIFICATION_DISABLE = 1 << 2;
    /** The window has no drop-down menu. */
    public static final int FLAG_ADD_FUNCTIONALITY_DROP_DOWN_DISABLE = 1 << 3;
}
