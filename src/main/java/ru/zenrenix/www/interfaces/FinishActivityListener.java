package ru.zenrenix.www.interfaces;

/** Told when the screen it stands for is to close. */
public interface FinishActivityListener {
    void finish();
}
