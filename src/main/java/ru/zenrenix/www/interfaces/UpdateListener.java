package ru.zenrenix.www.interfaces;

/** Told that what it shows has changed and is to be drawn again. */
public interface UpdateListener {
    void update();
}
