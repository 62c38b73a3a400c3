package ru.zenrenix.www.interfaces;

/**
 * What a tariff script reads and writes outside itself: the values of the running order,
 * taximeter and settings, named by category and property (and an index for lists).
 */
public interface IExtReadWriterVM {

    int onReadI(String category, String property);

    int onReadI(String category, String property, String index);

    float onReadF(String category, String property);

    String onReadS(String category, String property);

    String onReadS(String category, String property, String index);

    void onWriteI(String category, String property, int value);

    void onWriteF(String category, String property, float value);

    void onWriteS(String category, String property, String value);
}
