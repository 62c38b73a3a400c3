package ru.zenrenix.www.core;

/**
 * Told the outcome of something asked for: a result code (its meaning set by the asker) and data.
 */
public interface ResultListener {
    void onResult(int resultCode, Object data);
}
