package ru.zenrenix.www.Storage.Attributes;

import java.util.ArrayList;
import java.util.Comparator;

/** The order attributes the server has sent, with the version of their list. */
public class Attributes extends ArrayList<Attribute> {

    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Attribute getById(int id) {
        for (Attribute attribute : this) {
            if (attribute.id == id) {
                return attribute;
            }
        }
        return null;
    }

    /** Orders the attributes by id, as the server numbers them. */
    public void sort() {
        sort(Comparator.comparingInt(attribute -> attribute.id));
    }
}
