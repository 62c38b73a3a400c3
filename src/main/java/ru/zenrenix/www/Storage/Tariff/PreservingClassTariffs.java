package ru.zenrenix.www.Storage.Tariff;

import java.io.Serializable;
import java.util.ArrayList;

/** What TariffStorage keeps in its file: the tariffs with their list version. */
public class PreservingClassTariffs implements Serializable {

    private static final long serialVersionUID = 1L;

    public final int version;
    public final ArrayList<Tariff> tariffsList;

    public PreservingClassTariffs(int version, ArrayList<Tariff> tariffsList) {
        this.version = version;
        this.tariffsList = tariffsList;
    }
}
