package ru.zenrenix.www.Storage.RefusalReasons;

import java.util.ArrayList;

/** The refusal reasons in the server's order. */
public class RefusalReasons extends ArrayList<RefusalReason> {

    /** The reasons' names, for a choice dialog. */
    public String[] stringArray() {
        String[] names = new String[size()];
        for (int i = 0; i < size(); i++) {
            names[i] = get(i).name;
        }
        return names;
    }
}
