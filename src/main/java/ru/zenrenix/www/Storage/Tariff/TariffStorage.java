/*
 * Keeps the known tariffs in a static list with a version number, saved to and loaded from a
 * private file as one serialized object. Server updates replace or merge entries, and each change
 * is saved. Lookups pick a tariff for an order through a fixed order of fallbacks: market tariff,
 * the order's own tariff, the shift-bound tariff, then the driver's own tariff. Market tariffs are
 * built as new Tariff objects from MarketsStorage; all other tariffs are found by id in the cached
 * list.
 */
package ru.zenrenix.www.Storage.Tariff;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.R;
import ru.zenrenix.www.Storage.Market.MarketTariff;
import ru.zenrenix.www.Storage.Market.MarketTariffsList;
import ru.zenrenix.www.Storage.Market.MarketsStorage;
import ru.zenrenix.www.TariffShifts;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.utils.Logger;

public class TariffStorage {
    private static final String FILE_NAME_TARIFF = "Tariffs.dat";
    /**
     * -1 means no tariff list has been received or loaded; clearTariffs resets it to this value.
     */
    private static int version = -1;
    private static ArrayList<Tariff> tariffs = new ArrayList<>();
    /**
     * A value of 0 or less means no own tariff: getMyTariff then returns null.
     */
    private static int myTariffId = -1;

    /**
     * A positive value means tariffs depend on the shift, and lookups go through
     * getTariffShiftsId.
     */
    private static int sTariffShiftId = -1;
    private static int tariffByShift;

    public static int getVersion() {
        return version;
    }

    public static void setTariffs(ArrayList<Tariff> tariffsList, int version) {
        TariffStorage.tariffs.clear();
        TariffStorage.tariffs.addAll(tariffsList);
        TariffStorage.version = version;
        save();
    }

    private static Tariff getTariffById(int id) {
        for (int i = 0; i < TariffStorage.tariffs.size(); i++) {
            if (TariffStorage.tariffs.get(i).id == id)
                return TariffStorage.tariffs.get(i);
        }
        return null;
    }

    private static Tariff getMyTariff() {
        if (myTariffId > 0) {
            return getTariffById(myTariffId);
        } else {
            return null;
        }
    }

    public static void setMyTariffId(int id) {
        TariffStorage.myTariffId = id;
    }

    public static void setMyTariffShiftId(int id) {
        sTariffShiftId = id;
    }

    private static int getMyTariffShiftId() {
        return sTariffShiftId;
    }

    public static void setTariffByShift(int dataValue) {
        tariffByShift = dataValue;
    }

    /**
     * Clears tariffByShift to -1, then asks TariffShifts to run for the shift id. Only a value
     * stored through setTariffByShift before loadShiftAndRun returns is used; otherwise the result
     * falls back to myTariffId.
     */
    private static int getTariffShiftsId() {
        TariffShifts.orderForSelectTariff = null;
        tariffByShift = -1;
        TariffShifts.loadShiftAndRun(sTariffShiftId);
        return tariffByShift != -1 ? tariffByShift : myTariffId;
    }

    public static void addTariffInList(Tariff tariff) {
        boolean replace = false;
        // An existing entry with the same id is updated in place (version, exec and name) rather
        // than replaced. A new id is appended, and the list is saved in both cases.
        for (Tariff tariff1 : tariffs) {
            if (tariff1.id == tariff.id) {
                tariff1.version = tariff.version;
                tariff1.exec = tariff.exec;
                tariff1.name = tariff.name;
                replace = true;
                break;
            }
        }
        if (!replace) {
            tariffs.add(tariff);
        }
        save();
    }

    public static String getTariffName(int orderID, int tariffID, String nameIfNotFound) {
        Tariff result = null;
        if (tariffID > 0)
            result = getTariffById(tariffID);
        // Fallback order: an explicit positive tariff id, then the taximeter's tariff when it is
        // running this same order and its state is inside or at place, then the shift-bound
        // tariff, then the own tariff, and finally nameIfNotFound.
        TaximeterDataSource taximeterDataOrNull = Core.getTaximeterDataNullable();
        if (result == null && taximeterDataOrNull != null && taximeterDataOrNull.getOrderData() != null
                && taximeterDataOrNull.getOrderData().getId() == orderID && taximeterDataOrNull.getOrderState().isInsideOrAtPlace()) {
            result = getTariffById(taximeterDataOrNull.getTariffId());
        }
        if (result == null && getMyTariffShiftId() > 0) {
            result = getTariffById(getTariffShiftsId());
        }
        if (result == null) {
            result = getMyTariff();
        }
        if (result == null)
            return nameIfNotFound;
        else
            return result.name;
    }

    public static void checkTariffVersion(ArrayList<Tariff> listFromServer) {
        boolean needSave = false;
        Iterator<Tariff> iterator = tariffs.iterator();

        // Removes each local tariff whose id is missing from the server list. The labeled continue
        // skips removal as soon as a match is found.
        l1:
        while (iterator.hasNext()) {
            Tariff curTariff = iterator.next();
            for (Tariff tariffS : listFromServer) {
                if (tariffS.id == curTariff.id)
                    continue l1;
            }
            iterator.remove();
            needSave = true;
        }

        // matching tariffs are looked up, but version differences are not acted upon
        for (Tariff tariffS : listFromServer) {
            for (Tariff curTariff : tariffs) {
                if (curTariff.id == tariffS.id) {
                    break;
                }
            }
        }

        // Saves only when something was removed; tariffs that differ only in version do not cause
        // a save.
        if (needSave) {
            save();
        }
    }

    public static void load() {
        try {
            FileInputStream fi = Core.getApplication().openFileInput(FILE_NAME_TARIFF);
            try {
                ObjectInputStream oi = new ObjectInputStream(fi);
                // Replaces the list object itself instead of copying into it. A missing file logs
                // a warning, and any other failure is logged while the in-memory state stays
                // unchanged.
                PreservingClassTariffs pct = (PreservingClassTariffs) oi.readObject();
                TariffStorage.version = pct.version;
                TariffStorage.tariffs = pct.tariffsList;
            } finally {
                fi.close();
            }
        } catch (FileNotFoundException e) {
            Logger.warning("Not found storage: " + FILE_NAME_TARIFF);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void clearTariffs() {
        version = -1;
        tariffs.clear();
    }

    public static void save() {
        try {
            // Mode 0 writes a private file and overwrites the previous contents; write errors are
            // only logged.
            ObjectOutputStream oo = new ObjectOutputStream(Core.getApplication().openFileOutput(FILE_NAME_TARIFF, 0));
            try {
                PreservingClassTariffs pct = new PreservingClassTariffs(version, tariffs);
                oo.writeObject(pct);
                oo.flush();
            } finally {
                oo.close();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static Tariff prepareTariff(OrderData od, boolean warning) {
        int tariffID = -1;
        int marketID = -1;
        int marketTariffID = -1;
        // A market tariff is used only when both market ids are positive. Otherwise the order's
        // tariff is used, then the shift tariff. For example, market id 5 with marketTariffId 0,
        // tariffID 0 and no shift tariff ends up at myTariffId.
        if (od.creatorTaxiMarketId > 0 && od.marketTariffId > 0) {
            marketID = od.creatorTaxiMarketId;
            marketTariffID = od.marketTariffId;
        } else if (od.tariffID > 0) {
            tariffID = od.tariffID;
        } else if (sTariffShiftId > 0) {
            tariffID = getTariffShiftsId();
        }
        if (tariffID <= 0 && marketID <= 0)
            tariffID = myTariffId;
        return loadTariff(tariffID, marketID, marketTariffID, warning);
    }

    private static Tariff loadTariff(int tarID, int marketID, int marketTariffID, boolean warning) {
        // In the market case tarID is -1, because prepareTariff leaves tariffID unset there, so
        // the built tariff has id -1 with the market name and exec.
        Tariff tariff = new Tariff();
        tariff.id = tarID;
        if (marketID > 0 && marketTariffID > 0) {
            MarketTariffsList marketTariffsList = MarketsStorage.getMarketTariffs();
            if (marketTariffsList == null) {
                if (warning) Core.showToast(R.string.warn_missing_market_tariff);
                return null;
            }
            MarketTariff marketTariff = marketTariffsList.findTariffById(marketID, marketTariffID);
            if (marketTariff == null) {
                if (warning) Core.showToast(R.string.warn_not_find_market_tariff);
                return null;
            }
            tariff.name = marketTariff.name;
            tariff.exec = marketTariff.exec;
        } else
            tariff = getTariffById(tarID);
        // A tariff with no exec data counts as unusable: a note goes to the taximeter log and null
        // is returned. The warning flag only affects the market-tariff toasts above.
        if (tariff == null || tariff.exec == null || tariff.exec.length == 0) {
            if (Core.isTaximeterNotNull())
                Core.getTaximeterDataNullable().addLog(Core.getString(R.string.warn_not_exec_tariff), false);
            return null;
        } else {
            Logger.info("TariffStorage tariffId " + tariff.name + ", " + tariff.id);
            return tariff;
        }
    }
}
