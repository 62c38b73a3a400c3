package ru.zenrenix.www.interfaces;

/** Told the new value of what it watches. */
public interface UpdateValueListener<T> {
    void update(T value);
}
