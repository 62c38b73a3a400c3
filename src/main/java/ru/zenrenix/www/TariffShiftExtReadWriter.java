/*
 * Supplies variable values to a tariff-shift script VM and takes its writes. Each read checks
 * whether TariffShifts.orderForSelectTariff is set: if so, order attributes come from that order,
 * otherwise from the order in Core's taximeter data, with booleans returned as 1 or 0 through
 * Utils.bool2Int. Names match case-insensitively, and order data is served only for an empty
 * object_id. The one write acted on is the int TariffId, which hands the chosen tariff to
 * TariffStorage.setTariffByShift; all other reads return an empty or zero value and all other
 * writes are dropped.
 */
package ru.zenrenix.www;

import java.util.Calendar;

import ru.zenrenix.www.Storage.Tariff.TariffStorage;
import ru.zenrenix.www.interfaces.IExtReadWriterVM;
import ru.zenrenix.www.interfaces.IExtReadWriterVMKt;
import ru.zenrenix.www.utils.Utils;

class TariffShiftExtReadWriter implements IExtReadWriterVM {
    @Override
    public String onReadS(String name, String object_id) {
        String result = "";
        // Only global variables, with an empty object_id, are answered here; any other id returns
        // an empty string, and a null id throws NullPointerException from equals.
        if (object_id.equals("")) {
            if (name.equalsIgnoreCase("CityName")) {
                // CityName is filled only when no order is being selected for; with an order set
                // it stays empty.
                if (TariffShifts.orderForSelectTariff == null)
                    result = Core.getTaximeterData().getCityName();
            } else if (name.equalsIgnoreCase("ClientGroupName")) {
                if (TariffShifts.orderForSelectTariff == null)
                    result = Core.getTaximeterData().getOrderData().getClientGroupName();
                else
                    result = TariffShifts.orderForSelectTariff.clientGroupName;
            } else if (name.equalsIgnoreCase("Platform")) {
                // Platform is a constant and does not depend on any order.
                result = "Android";
            }
        }

        return result;
    }

    @Override
    public String onReadS(String name, String object_id, String index) {
        return "";
    }

    @Override
    public void onWriteS(String name, String object_id, String value) {
    }

    public boolean onReadBool(String name, String object_id, String index) {
        return false;
    }

    @Override
    public int onReadI(String name, String object_id) {
        int result = 0;

        // If the TM service is absent, even an empty object_id falls through to the else branch,
        // where only WorkCalendarDayTypeForDate can yield a non-zero value.
        if (object_id.equals("") && Core.getTMService() != null) {
            if (name.equalsIgnoreCase("InCity")) {
                // Without city ranges, InCity is the negation of the order's country flag, so a
                // country order gives 0; with ranges, the live taximeter flag is used, and an
                // order being selected for always counts as in town.
                if ((Core.getTMService() == null) ||
                        !Core.getTMService().getCityRanges().hasCities()) {
                    result = TariffShifts.orderForSelectTariff == null ?
                            Utils.bool2Int(!Core.getTaximeterData().getOrderData().isCountry()) :
                            Utils.bool2Int(!TariffShifts.orderForSelectTariff.isCountry);
                } else {
                    result = TariffShifts.orderForSelectTariff == null ?
                            Utils.bool2Int(Core.getTaximeterData().getInCity()) :
                            Utils.bool2Int(true);
                }
            } else if (name.equalsIgnoreCase("BackFree")) {
                // For a selected order, BackFree is read from its backWay field.
                if (TariffShifts.orderForSelectTariff == null)
                    result = Utils.bool2Int(Core.getTaximeterData().getOrderData().isBackFree());
                else
                    result = Utils.bool2Int(TariffShifts.orderForSelectTariff.backWay);
            } else if (name.equalsIgnoreCase("IsHourly")) {
                if (TariffShifts.orderForSelectTariff == null)
                    result = Utils.bool2Int(Core.getTaximeterData().getOrderData().isHourly());
                else
                    result = Utils.bool2Int(TariffShifts.orderForSelectTariff.isHourly);
            } else if (name.equalsIgnoreCase("IsCountry")) {
                if (TariffShifts.orderForSelectTariff == null)
                    result = Utils.bool2Int(Core.getTaximeterData().getOrderData().isCountry());
                else
                    result = Utils.bool2Int(TariffShifts.orderForSelectTariff.isCountry);
            } else if (name.equalsIgnoreCase("IsPrize")) {
                if (TariffShifts.orderForSelectTariff == null)
                    result = Utils.bool2Int(Core.getTaximeterData().getOrderData().isPrizeOrder());
                else
                    result = Utils.bool2Int(TariffShifts.orderForSelectTariff.isPrizeOrder);
            } else if (name.equalsIgnoreCase("IsBorder")) {
                if (TariffShifts.orderForSelectTariff == null)
                    result = Utils.bool2Int(Core.getTaximeterData().getOrderData().isBorderOrder());
                else
                    result = Utils.bool2Int(TariffShifts.orderForSelectTariff.isBorderOrder);
            } else if (name.equalsIgnoreCase("IsPrior")) {
                if (TariffShifts.orderForSelectTariff == null)
                    result = Utils.bool2Int(Core.getTaximeterData().getOrderData().isPrior());
                else
                    result = Utils.bool2Int(TariffShifts.orderForSelectTariff.isPrior);
            } else if (name.equalsIgnoreCase("IsPersonal")) {
                if (TariffShifts.orderForSelectTariff == null)
                    result = Utils.bool2Int(Core.getTaximeterData().getOrderData().isPersonalOrder());
                else
                    result = Utils.bool2Int(TariffShifts.orderForSelectTariff.isPersonalOrder);
            } else if (name.equalsIgnoreCase("WaitTime")) {
                // в заказе на выборе тарифа нет такого параметра
                if (TariffShifts.orderForSelectTariff == null)
                    result = (int) Core.getTaximeterData().getWaitTimeSec();
            } else if (name.equalsIgnoreCase("HasCities")) {
                // HasCities always comes from the service's city ranges, never from an order.
                result = Utils.bool2Int(Core.getTMService().getCityRanges().hasCities());
            } else if (name.equalsIgnoreCase("ClientGroupId")) {
                if (TariffShifts.orderForSelectTariff == null)
                    result = Core.getTaximeterData().getOrderData().getClientGroupId();
                else
                    result = TariffShifts.orderForSelectTariff.clientGroupId;
            } else if (name.equalsIgnoreCase("CreationWay")) {
                // The creation way is exposed by its enum number, since this read returns an int.
                if (TariffShifts.orderForSelectTariff == null)
                    result = Core.getTaximeterData().getOrderData().getCreationWay().getNumber();
                else
                    result = TariffShifts.orderForSelectTariff.creationWay.getNumber();
            } else if (name.equalsIgnoreCase("Now") || name.equalsIgnoreCase("SourceTime")) {
                // A selected order with a positive sourceTime shifts the device clock by that many
                // milliseconds before the cut to whole seconds; for example, sourceTime 3600000
                // moves the result one hour ahead. Now and SourceTime give the same value.
                if (TariffShifts.orderForSelectTariff != null &&
                        TariffShifts.orderForSelectTariff.sourceTime > 0) {
                    int nOffset = TariffShifts.orderForSelectTariff.sourceTime;
                    long ltime = (System.currentTimeMillis() + nOffset);
                    result = (int) (ltime / 1000);
                } else {
                    // Otherwise server time is moved to local wall-clock time by adding the
                    // default zone and daylight-saving offsets; at UTC+3 without DST that adds
                    // 10800000 ms, which is 10800 s.
                    result = (int) ((Calendar.getInstance().get(Calendar.ZONE_OFFSET) +
                            Calendar.getInstance().get(Calendar.DST_OFFSET) +
                            Core.getServerCurrentTimeMillis()) / 1000);
                }
            }
        } else {
            // With a non-empty object_id, only WorkCalendarDayTypeForDate is served, by looking up
            // the id; a null lookup leaves 0.
            if (name.equalsIgnoreCase("WorkCalendarDayTypeForDate")) {
                Integer workCalendarDayTypeId = IExtReadWriterVMKt.getWorkCalendarDayTypeId(object_id);
                if (workCalendarDayTypeId != null) {
                    result = workCalendarDayTypeId;
                }
            }
        }

        return result;
    }

    @Override
    public int onReadI(String name, String object_id, String index) {
        int result = 0;

        return result;
    }

    @Override
    public void onWriteI(String name, String object_id, int value) {
        // Writing TariffId with an empty object_id is how the script reports its chosen tariff;
        // other names and ids are ignored.
        if (object_id.equals("")) {
            if (name.equalsIgnoreCase("TariffId")) {
                TariffStorage.setTariffByShift(value);
            }
        }
    }

    @Override
    public float onReadF(String name, String object_id) {
        float result = 0.0f;

        return result;
    }

    @Override
    public void onWriteF(String name, String object_id, float value) {
    }

}
