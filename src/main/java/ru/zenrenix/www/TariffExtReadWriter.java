/*
 * Connects a tariff script's named reads and writes to the live state of the current order and
 * taximeter, held in TaximeterData. Each call passes a category and a property. An empty property
 * asks for a plain order or trip value. A non-empty property carries an index, an id, a key, or a
 * "name,argument" pair split at the first comma. Reads are split by return type into int, float
 * and string methods, and a request that matches no branch returns 0 or an empty string. Writes
 * update temporaries, script buttons, sound, the value dialog, the bill and the printed check.
 * Writing the fiscal print command runs printCheckData, which turns the fiscal JSON into check
 * lines and a QR code.
 */
package ru.zenrenix.www;

import android.text.format.DateFormat;

import java.util.Objects;

import ru.zenrenix.www.Storage.Attributes.Attribute;
import ru.zenrenix.www.Storage.Zone.Zone;
import ru.zenrenix.www.core.presentation.media.MediaWrapper;
import ru.zenrenix.www.core.presentation.utils.JSONType;
import ru.zenrenix.www.core.presentation.utils.JsonXmlUtilsKt;
import ru.zenrenix.www.interfaces.IExtReadWriterVM;
import ru.zenrenix.www.interfaces.IExtReadWriterVMKt;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.printer.PrinterManager;
import ru.zenrenix.www.service.TaximeterData;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

/**
 * Stateless dispatcher: every value it returns or changes lives in the TaximeterData and
 * MediaWrapper passed in. Category names are compared with equalsIgnoreCase, but prefixes such as
 * "Attribute" or "Parse" are matched with startsWith and so are case-sensitive.
 */
public class TariffExtReadWriter implements IExtReadWriterVM {
    /**
     * Key of the entry in the fiscal print JSON whose quoted value getUNFromPrintCheckData
     * extracts and printCheckData prints as the check's QR text.
     */
    static final private String CASHBOX_UNIQUE_NUMBER_CODE = "УИ";

    /**
     * Reported to scripts that read the "SupportedScriptVersion" category with an empty property,
     * so a script can check which read and write names this class handles before using them.
     */
    static final private int SUPPORTED_SCRIPT_VERSION = 5;

    /**
     * Source of nearly all order, trip, fiscal, JSON and check state; the only exception is
     * stopping sound, which goes through mediaWrapper.
     */
    private final TaximeterData taximeterData;
    private final MediaWrapper mediaWrapper;

    public TariffExtReadWriter(TaximeterData taximeterData, MediaWrapper mediaWrapper) {
        this.taximeterData = taximeterData;
        this.mediaWrapper = mediaWrapper;
    }

    /**
     * Integer reads. The legacy order is fetched once at the start, so every branch in one call
     * reads the same order object. Booleans become 1 or 0 through Utils.bool2Int, and times given
     * in milliseconds are divided by 1000 into whole seconds.
     */
    @Override
    public int onReadI(String category, String property) {
        OrderData order = taximeterData.getOrderDataLegacy();

        Logger.info("onReadI " + order.getId() + category + property);

        // Only an empty string selects these parameterless values; with any non-empty property the
        // same category names (ZoneId, for example) are resolved by the indexed branches below.
        if (property.equals("")) {
            if (category.equalsIgnoreCase("OrderId"))
                return taximeterData.getOrderIdOrPartId();

            // If TaximeterData has city ranges, the answer comes from the live position check; if
            // not, it is the inverse of the order's country flag. For example, with no ranges and
            // isCountry true, InCity reads 0.
            if (category.equalsIgnoreCase("InCity"))
                if (taximeterData.getCityRangesExists())
                    return Utils.bool2Int(taximeterData.getInCity());
                else
                    return Utils.bool2Int(!order.isCountry);

            if (category.equalsIgnoreCase("BackFree"))
                return Utils.bool2Int(order.backFree);

            if (category.equalsIgnoreCase("IsHourly"))
                return Utils.bool2Int(order.isHourly);

            if (category.equalsIgnoreCase("IsCountry"))
                return Utils.bool2Int(order.isCountry);

            if (category.equalsIgnoreCase("IsPrize"))
                return Utils.bool2Int(order.isPrizeOrder);

            if (category.equalsIgnoreCase("IsBorder"))
                return Utils.bool2Int(order.isBorderOrder);

            if (category.equalsIgnoreCase("IsPrior"))
                return Utils.bool2Int(order.isPrior);

            if (category.equalsIgnoreCase("IsPersonal"))
                return Utils.bool2Int(order.isPersonalOrder);

            if (category.equalsIgnoreCase("TripTime"))
                return taximeterData.getTripTimeSec();

            if (category.equalsIgnoreCase("MovingTime"))
                return taximeterData.getMovingTimeSec();

            // getWaitTimeSec returns a wider type here, so the cast keeps only the integer part to
            // fit the script's int result.
            if (category.equalsIgnoreCase("WaitTime"))
                return (int) taximeterData.getWaitTimeSec();

            if (category.equalsIgnoreCase("HasCities"))
                return Utils.bool2Int(taximeterData.getCityRangesExists());

            // Server time in milliseconds divided by 1000 gives Unix seconds before the cast to
            // int, e.g. 1700000000123 ms becomes 1700000000.
            if (category.equalsIgnoreCase("Now"))
                return (int) (Core.getServerCurrentTimeForScript()/1000);

            if (category.equalsIgnoreCase("SourceTime"))
                return order.sourceTime;

            if (category.equalsIgnoreCase("CityId"))
                return taximeterData.getCityId();

            if (category.equalsIgnoreCase("ZoneId"))
                return taximeterData.getZoneId();

            if (category.equalsIgnoreCase("DriverGroupId"))
                return taximeterData.getDrvInfo().getGroupId();

            if (category.equalsIgnoreCase("ClientId"))
                return order.clientId;

            if (category.equalsIgnoreCase("ClientGroupId"))
                return order.clientGroupId;

            if (category.equalsIgnoreCase("CreationWay"))
                return order.creationWay.getNumber();

            if (category.equalsIgnoreCase("Cashless"))
                return Utils.bool2Int(order.cashless);

            if (category.equalsIgnoreCase("ClientUseBonus"))
                return Utils.bool2Int(order.clientUseBonus);

            if (category.equalsIgnoreCase("ClientUseMinBalance"))
                return Utils.bool2Int(order.clientUseMinBalance);

            if (category.equalsIgnoreCase("FastAutoPaymentEnabled"))
                return Utils.bool2Int(taximeterData.getFastAutoPaymentEnabled());

            if (category.equalsIgnoreCase("UdsId"))
                return order.udsId;

            // Two names give the same count, the length of the order's attribute array;
            // OrderServiceId and OrderParamId below index the same array.
            if (category.equalsIgnoreCase("ServiceCount") ||
                    category.equalsIgnoreCase("OrderParamsCount"))
                return order.attributes.length;

            if (category.equalsIgnoreCase("DiscountId"))
                return order.discountId;

            if (category.equalsIgnoreCase("StopCount"))
                return order.stops.length;

            if (category.equalsIgnoreCase("SatellitesCount"))
                return taximeterData.getSatellitesCount();

            if (category.equalsIgnoreCase("IsRushHour"))
                return Utils.bool2Int(ServerSettings.isUseRushHour());

            if (category.equalsIgnoreCase("SupportedScriptVersion"))
                return SUPPORTED_SCRIPT_VERSION;

            if (category.equalsIgnoreCase("SpeedDataSource"))
                return taximeterData.getSpeedDataSource();

            // Both route timestamps are converted from milliseconds to seconds, like Now, so a
            // script can compare them with it directly.
            if (category.equalsIgnoreCase("TMRouteSendTime"))
                return (int)(taximeterData.getRouteSendTime()/1000);

            if (category.equalsIgnoreCase("TMRouteReceiveTime"))
                return (int)(taximeterData.getRouteReceiveTime()/1000);

            if (category.equalsIgnoreCase("AutoPaymentPaySystem"))
                return taximeterData.getAutoPaymentPaySystem();

        } else {
            // The property is a zone selector: -1 is the source zone, -2 the destination zone, and
            // 0 or more indexes stopZones. With three stop zones, "2" returns stopZones[2], while
            // "3" or "-5" returns 0. A non-numeric property makes Integer.parseInt throw
            // NumberFormatException out of this method.
            if (category.equalsIgnoreCase("ZoneId")) {
                int zoneNumber = Integer.parseInt(property);
                if (zoneNumber == -1)
                    return order.sourceZoneId;
                else if(zoneNumber == -2)
                    return order.destZoneId;
                else {
                    if (zoneNumber >= 0 && zoneNumber < order.stopZones.length)
                        return order.stopZones[zoneNumber];
                    else
                        return 0;
                }
            }

            // The property is a position in order.attributes, not an attribute id; out-of-range
            // positions return 0 instead of throwing.
            if (category.equalsIgnoreCase("OrderServiceId") ||
                    category.equalsIgnoreCase("OrderParamId")) {
                int serviceId = Integer.parseInt(property);
                if (serviceId >= 0 && serviceId < order.attributes.length)
                    return order.attributes[serviceId];
                else
                    return 0;
            }

            // Looks up a global attribute by numeric id, passing false and null where the Order
            // "Attribute,id" branch below passes true and the order's attributes.
            if (category.equalsIgnoreCase("GlobalAttribute")) {
                return taximeterData.getAttributesStorage().getGlobalAttributeInt(Integer.parseInt(property), false, null);
            }

            if (category.equalsIgnoreCase("ExtConst")) {
                return taximeterData.getExtConstInteger(property);
            }

            if (category.equalsIgnoreCase("TaxmExtraInfo"))
                return taximeterData.getTaxmExtraInt(property);

            // If no button has been selected with a "Button"/"Select" write, or the property is
            // none of the three, no return is taken and control falls through to the final 0.
            if (category.equalsIgnoreCase("Button")) {
                if (property.equalsIgnoreCase("Visible"))
                    if (taximeterData.getLastSelectButton() != null)
                        return Utils.bool2Int(taximeterData.getLastSelectButton().isVisible());
                if (property.equalsIgnoreCase("Enabled"))
                    if (taximeterData.getLastSelectButton() != null)
                        return Utils.bool2Int(taximeterData.getLastSelectButton().isEnabled());
                if (property.equalsIgnoreCase("LongClick"))
                    if (taximeterData.getLastSelectButton() != null)
                        return Utils.bool2Int(taximeterData.getLastSelectButton().isLongClick());
            }

            // The property must have the form "latBits,lonBits". Both halves go through
            // Utils.str2Int with 0 as its second argument, and the coordinate lookup runs only
            // when a comma is present. An exception is logged and not rethrown, so control
            // continues to the later checks and ends at the final return of 0.
            if (category.equalsIgnoreCase("CityIdByCoords")) {
                try {
                    int colonPos = property.indexOf(",");
                    if (colonPos >= 0) {
                        // coordinates arrive as raw float bits
                        float lat = Float.intBitsToFloat(Utils.str2Int(property.substring(0, colonPos), 0));
                        float lon = Float.intBitsToFloat(Utils.str2Int(property.substring(colonPos + 1), 0));
                        return taximeterData.getCityIdByCoords(lat, lon);
                    } else {
                        return 0;
                    }
                } catch (Exception ex){
                    Logger.error(ex);
                }
            }

            // Same "latBits,lonBits" format and error handling as CityIdByCoords, but asks
            // TaximeterData for the zone id at that point.
            if (category.equalsIgnoreCase("ZoneIdByCoords")) {
                try {
                    int colonPos = property.indexOf(",");
                    if (colonPos >= 0) {
                        float lat = Float.intBitsToFloat(Utils.str2Int(property.substring(0, colonPos), 0));
                        float lon = Float.intBitsToFloat(Utils.str2Int(property.substring(colonPos + 1), 0));
                        return taximeterData.getZoneIdByCoords(lat, lon);
                    } else {
                        return 0;
                    }
                } catch (Exception ex){
                    Logger.error(ex);
                }
            }

            if (category.equalsIgnoreCase("Temp")) {
                return taximeterData.getTempInteger(property);
            }

            // PrintCheck begins an else-if chain, so at most one of PrintCheck, FiscalInfo, Order,
            // WorkCalendarDayTypeForDate, Json and GetValueDialog is tested past this point. An
            // unmatched property in the chosen one falls to the final 0.
            if (category.equalsIgnoreCase("PrintCheck")) {
                if (property.equalsIgnoreCase("isFiscal"))
                    return Utils.bool2Int(taximeterData.isFiscal());
            }
            else if (category.equalsIgnoreCase("FiscalInfo")) {
                if (property.equalsIgnoreCase("Success"))
                    return Utils.bool2Int(taximeterData.getFiscalOperationInfo().fiscSuccess);

                if (property.equalsIgnoreCase("Kind"))
                    return taximeterData.getFiscalOperationInfo().kind;

                if (property.equalsIgnoreCase("ShiftNumber"))
                    return taximeterData.getFiscalOperationInfo().shiftNumber;

                if (property.equalsIgnoreCase("CheckNumber"))
                    return taximeterData.getFiscalOperationInfo().checkNumber;

                if (property.equalsIgnoreCase("FiscalDocumentNumber"))
                    return taximeterData.getFiscalOperationInfo().fiscalDocumentNumber;

                if (property.equalsIgnoreCase("CompleteTime"))
                    return taximeterData.getFiscalOperationInfo().completeTime;
            } else if (category.equalsIgnoreCase("Order")) {
                // A null attribute collection on the order counts as zero attributes, so scripts
                // can loop from 0 to AttributesCount safely on orders without any.
                if (property.equalsIgnoreCase("AttributesCount")) {
                    if (order.orderAttributes == null)
                        return 0;
                    return order.orderAttributes.size();
                }
                // This test must stay before the plain "Attribute" test, because "AttributeId,..."
                // also starts with "Attribute" and would otherwise be read as an attribute value.
                // Here the number after the comma is a position, e.g. "AttributeId,0" gives the id
                // of the first order attribute.
                if (property.startsWith("AttributeId")) {
                    int colonPos = property.indexOf(",");
                    if (colonPos >= 0) {
                        int count = Utils.str2Int(property.substring(colonPos+1), 0);
                        if (order.orderAttributes == null)
                            return 0;
                        return order.orderAttributes.getIdByIndex(count);
                    } else {
                        return 0;
                    }
                }
                // The number after the comma is an attribute id, and the value is resolved with
                // true and the order's own attributes. "Attribute" with no comma returns 0.
                if (property.startsWith("Attribute")) {
                    int colonPos = property.indexOf(",");
                    if (colonPos >= 0) {
                        int id = Utils.str2Int(property.substring(colonPos+1), 0);
                        return taximeterData.getAttributesStorage().getGlobalAttributeInt(id, true, order.orderAttributes);
                    } else {
                        return 0;
                    }
                }
            } else if (category.equalsIgnoreCase("WorkCalendarDayTypeForDate")) {
                // The Kotlin helper returns a nullable Integer; null skips the return, so an
                // unknown day type reads as the final 0.
                Integer result = IExtReadWriterVMKt.getWorkCalendarDayTypeId(property);
                if (result != null) {
                    return result;
                }
            }
            else if (category.equalsIgnoreCase("Json")) {
                // Only the first comma splits the property, so in "Parse,{"a":1,"b":2}" the whole
                // JSON text after "Parse," stays intact. Parsing returns 1 on success and 0
                // otherwise, and the later Json reads work on what was parsed here.
                if (property.startsWith("Parse")) {
                    Logger.info("onReadI " + "onReadI " + order.getId() + category + property);
                    int colonPos = property.indexOf(",");
                    if (colonPos >= 0) {
                        return (taximeterData.parseJsonObject(property.substring(colonPos + 1))) ? 1 : 0;
                    } else {
                        return 0;
                    }
                } else if (property.startsWith("Count")) {
                    // The text after "Count," is a path into the parsed JSON, in the same bracket
                    // form printCheckData uses, e.g. "[0]" for the first element of a root array.
                    int colonPos = property.indexOf(",");
                    if (colonPos >= 0) {
                        Logger.info("onReadS getStringFromJson ынт  " + category + ", " + property.substring(colonPos + 1));
                        return taximeterData.getJsonCount(property.substring(colonPos + 1));
                    } else {
                        return 0;
                    }
                }
            } else if (category.equalsIgnoreCase("GetValueDialog")) {
                // Reports as 1 or 0 whether the value dialog opened by the GetValueDialog
                // "Execute" write has had a value assigned.
                if (property.startsWith("ValueAssigned")) {
                    return (taximeterData.getCostDialogValueAssigned()) ? 1 : 0;
                }
            }
        }

        // Reached when nothing matched, and also after a caught coordinate error, an unselected
        // button or a null day type; the category is logged before the default 0 is returned.
        Logger.info("onReadI onReadI x == " + category);
        return 0;
    }

    /**
     * @param value - добавленное значение
     **/
    @Override
    public int onReadI(String category, String property, String value) {
        taximeterData.getOrderDataLegacy();

        // In this overload the JSON path arrives as a separate value argument instead of after a
        // comma in the property, so it can hold any text. Every other category and property reads
        // 0.
        if (category.equalsIgnoreCase("Json")) {
            if (property.equalsIgnoreCase("Parse")) {
                return taximeterData.getIntFromJson(value);
            }
        }

        return 0;
    }

    /**
     * Float reads, with the same structure as onReadI. Values of a wider type, such as speed,
     * distance and coordinates, are narrowed to float before being returned.
     */
    @Override
    public float onReadF(String category, String property) {
        OrderData order = taximeterData.getOrderDataLegacy();

        // An empty property selects order sums, trip distances and positions; a non-empty one
        // selects zone costs, attribute sums, stop coordinates and other indexed data below.
        if (property.equals("")) {
            if (category.equalsIgnoreCase("Sum"))
                return taximeterData.getSum();

            if (category.equalsIgnoreCase("TotalSum"))
                return taximeterData.getTotalSum();

            if (category.equalsIgnoreCase("DistDelta"))
                return taximeterData.getDistDelta();

            if (category.equalsIgnoreCase("Speed"))
                return (float) (taximeterData.getSpeed());

            // As in onReadI, the Services and OrderParam names are aliases and return the same
            // order fields.
            if (category.equalsIgnoreCase("ServicesSum") ||
                    category.equalsIgnoreCase("OrderParamSum"))
                return order.orderParamSum;

            if (category.equalsIgnoreCase("ServicesPercent") ||
                    category.equalsIgnoreCase("OrderParamPercent"))
                return order.orderParamPercent;

            if (category.equalsIgnoreCase("SourceDistCountry"))
                return order.sourceDistCountry;

            if (category.equalsIgnoreCase("TaxmZonesSum"))
                return order.taxmZonesSum;

            if (category.equalsIgnoreCase("TaxmTotalDiscSum"))
                return order.taxmTotalDiscSum;

            if (category.equalsIgnoreCase("TaxmTotalDiscPercent"))
                return order.taxmTotalDiscPercent;

            if (category.equalsIgnoreCase("TripDistance"))
                return (float)taximeterData.getTripDistance();

            if (category.equalsIgnoreCase("MovingDistance"))
                return (float)taximeterData.getMovingDistance();

            if (category.equalsIgnoreCase("OperSum")) {
                Logger.info("OperSum == " + order.operSum + ", id ==" + order.id + ", orderPartId == ");
                return order.operSum;
            }

            if (category.equalsIgnoreCase("Lat"))
                return (float)taximeterData.getLat();

            if (category.equalsIgnoreCase("Lon"))
                return (float) taximeterData.getLon();

            // The first coordinate in the list is the source. A null or empty list reads as 0
            // rather than throwing.
            if (category.equalsIgnoreCase("SourceLat"))
                if (taximeterData.getCoords() != null &&
                        taximeterData.getCoords().size() > 0)
                    return (float) (taximeterData.getCoords().get(0)).getLat();
                else
                    return 0;

            if (category.equalsIgnoreCase("SourceLon"))
                if (taximeterData.getCoords() != null &&
                        taximeterData.getCoords().size() > 0)
                    return (float) (taximeterData.getCoords().get(0)).getLon();
                else
                    return 0;

            // At least two points are required, so a list holding only the source never reports
            // that point as the destination; the destination is the last point in the list.
            if (category.equalsIgnoreCase("DestLat"))
                if (taximeterData.getCoords() != null &&
                        taximeterData.getCoords().size() >= 2)
                    return (float) (taximeterData.getCoords().
                            get(taximeterData.getCoords().size()-1)).getLat();
                else
                    return 0;

            if (category.equalsIgnoreCase("DestLon"))
                if (taximeterData.getCoords() != null &&
                        taximeterData.getCoords().size() >= 2)
                    return (float) (taximeterData.getCoords().
                            get(taximeterData.getCoords().size()-1)).getLon();
                else
                    return 0;

            if (category.equalsIgnoreCase("MarketDiscountSum"))
                return order.marketDiscountSum;

            if (category.equalsIgnoreCase("MarketDiscountPercent"))
                return order.marketDiscountPercent;

            if (category.equalsIgnoreCase("BankCardSum"))
                return taximeterData.getBankCardSum();

            if (category.equalsIgnoreCase("CashlessSum"))
                return order.cashlessSum;

            if (category.equalsIgnoreCase("BonusSum"))
                return order.bonusSum;

            if (category.equalsIgnoreCase("CashSum"))
                return order.cashSum;

            if (category.equalsIgnoreCase("ClientBalance"))
                return order.clientBalance;

            if (category.equalsIgnoreCase("ClientBonusBalance"))
                return order.clientBonusBalance;

            if (category.equalsIgnoreCase("ClientMinBalance"))
                return order.clientMinBalance;

            if (category.equalsIgnoreCase("TMRouteDistance"))
                return taximeterData.getTMRouteDistance();

            if (category.equalsIgnoreCase("TMRouteCityDistance"))
                return taximeterData.getTMRouteCityDistance();

            if (category.equalsIgnoreCase("TMRouteCountryDistance"))
                return taximeterData.getTMRouteCountryDistance();

            if (category.equalsIgnoreCase("CostForDriver"))
                return order.costForDriver;

        } else {
            // The property is a zone id. An unknown id gives 0, but a non-numeric property makes
            // Integer.parseInt throw NumberFormatException out of the method.
            if (category.equalsIgnoreCase("ZoneInCost")) {
                Zone zone = taximeterData.getZoneById(Integer.parseInt(property));
                if(zone != null)
                    return zone.inCost;
                else
                    return 0;
            }

            if (category.equalsIgnoreCase("ZoneOutCost")) {
                Zone zone = taximeterData.getZoneById(Integer.parseInt(property));
                if(zone != null)
                    return zone.outCost;
                else
                    return 0;
            }

            if (category.equalsIgnoreCase("ZoneStopCost")) {
                Zone zone = taximeterData.getZoneById(Integer.parseInt(property));
                if (zone != null)
                    return zone.stopCost;
                else
                    return 0;
            }

            // The property is "sourceZone,destZone", e.g. "3,7" asks TaximeterData for the cost of
            // the path from zone 3 to zone 7. Unlike the coordinate branches of onReadI, a caught
            // exception returns 0 directly.
            if (category.equalsIgnoreCase("ZonePathCost")) {
                try {
                    int colonPos = property.indexOf(",");
                    if (colonPos >= 0) {
                        int source = Utils.str2Int(property.substring(0, colonPos), 0);
                        int dest = Utils.str2Int(property.substring(colonPos + 1), 0);
                        return taximeterData.getZonePathCost(source, dest);
                    } else {
                        return 0;
                    }
                } catch (Exception ex){
                    Logger.error(ex);
                    return 0;
                }
            }

            if (category.equalsIgnoreCase("ExtConst")) {
                return taximeterData.getExtConstFloat(property);
            }

            if (category.equalsIgnoreCase("TaxmExtraInfo")) {
                return taximeterData.getTaxmExtraFloat(property);
            }

            if (category.equalsIgnoreCase("GlobalAttribute")) {
                return taximeterData.getAttributesStorage().getGlobalAttributeFloat(Integer.parseInt(property), false, null);
            }

            // The property is an attribute id. Attributes of the old value types return their
            // stored sum. Number and number-list types return the sign of the stored sum times the
            // order's value for that attribute; for example, a sum of -50 and an order value of 3
            // give -3, and a sum of 0 gives 0. Any other type reads 0.
            if (category.equalsIgnoreCase("ServiceSum") ||
                    category.equalsIgnoreCase("OrderParamSum")) {
                Attribute attribute = taximeterData.getAttributesStorage().getAttributeById(Integer.parseInt(property));
                if (attribute == null)
                    return 0;
                if (Enums.AttrValueTypeEnum.value(attribute.valueType).isOld()) {
                    return attribute.sum;
                } else if (Enums.AttrValueTypeEnum.value(attribute.valueType).isNumOrNumList()) {
                    return Math.signum(attribute.sum) * taximeterData.getAttributesStorage().getGlobalAttributeFloat(Integer.parseInt(property), true, order.orderAttributes);
                } else {
                    return 0;
                }
            }

            // Returns the percent stored on the attribute found by id, or 0 for an unknown id; it
            // does not depend on the order's value for that attribute.
            if (category.equalsIgnoreCase("ServicePercent") ||
                    category.equalsIgnoreCase("OrderParamPercent")) {
                Attribute attribute = taximeterData.getAttributesStorage().getAttributeById(Integer.parseInt(property));
                if (attribute != null) {
                    return attribute.percent;
                } else {
                    return 0;
                }
            }

            if (category.equalsIgnoreCase("StopLat")) {
                int number = Integer.parseInt(property);
                // Accepts numbers from 0 to coords.size()-3 and reads coords.get(number + 1), skipping
                // the source. With 5
                // coordinates that is 0, 1 or 2. A list of two or fewer points, or any other
                // number, reads as 0.
                if (taximeterData.getCoords() != null &&
                        taximeterData.getCoords().size() > 2 &&
                        number >= 0 && number < taximeterData.getCoords().size()-2)
                    return (float) (taximeterData.getCoords().get(number + 1)).getLat();
                else
                    return 0;
            }

            // Uses the same index range and the same skipping of the source point as StopLat, but
            // returns the longitude.
            if (category.equalsIgnoreCase("StopLon")) {
                int number = Integer.parseInt(property);
                if (taximeterData.getCoords() != null &&
                        taximeterData.getCoords().size() > 2 &&
                        number >= 0 && number < taximeterData.getCoords().size()-2)
                    return (float) (taximeterData.getCoords().get(number + 1)).getLon();
                else
                    return 0;
            }

            if (category.equalsIgnoreCase("Temp")) {
                Logger.info("taximeterData.getTempFloat == " + category + ", == " + property);
                return taximeterData.getTempFloat(property);
            }

            // FiscalInfo joins an else-if chain with Order, Json and GetValueDialog; taxSum is the
            // only float the fiscal operation info provides here.
            if (category.equalsIgnoreCase("FiscalInfo")) {
                if (property.equalsIgnoreCase("taxSum")) {
                    return taximeterData.getFiscalOperationInfo().taxSum;
                }
            }
            else if (category.equalsIgnoreCase("Order")) {
                // The two "AttributeOrder" prefixes are tested before the plain "Attribute"
                // prefix, because both also start with "Attribute" and would otherwise be read as
                // attribute ids.
                if (property.startsWith("AttributeOrderSum")) {
                    int colonPos = property.indexOf(",");
                    if (colonPos >= 0) {
                        // Unlike ServiceSum, the number after the comma is a position, resolved
                        // with getAttributeByInd and getGlobalAttributeFloatByIndex rather than an
                        // id lookup.
                        int count = Utils.str2Int(property.substring(colonPos + 1), 0);
                        Attribute attribute = taximeterData.getAttributesStorage().getAttributeByInd(count);
                        if (attribute == null)
                            return 0;
                        if (Enums.AttrValueTypeEnum.value(attribute.valueType).isOld()) {
                            return attribute.sum;
                        } else if (Enums.AttrValueTypeEnum.value(attribute.valueType).isNumOrNumList()) {
                            // Same sign rule as ServiceSum: the sign of the stored sum times the
                            // order's value at this position, e.g. a sum of 20 and a value of 2.5
                            // give 2.5.
                            return Math.signum(attribute.sum) * taximeterData.getAttributesStorage().getGlobalAttributeFloatByIndex(count, order.orderAttributes);
                        } else {
                            return 0;
                        }
                    } else {
                        return 0;
                    }
                }

                // Returns the percent of the attribute at that position; a missing comma or a
                // position with no attribute gives 0.
                if (property.startsWith("AttributeOrderPercent")) {
                    int colonPos = property.indexOf(",");
                    if (colonPos >= 0) {
                        int count = Utils.str2Int(property.substring(colonPos+1), 0);
                        Attribute attribute = taximeterData.getAttributesStorage().getAttributeByInd(count);
                        if(attribute != null)
                            return attribute.percent;
                        else
                            return 0;
                    } else {
                        return 0;
                    }
                }

                // Reached only when neither AttributeOrder prefix matched. The number is an
                // attribute id, resolved with true and the order's attributes, like the int and
                // string forms.
                if (property.startsWith("Attribute")) {
                    int colonPos = property.indexOf(",");
                    if (colonPos >= 0) {
                        int id = Utils.str2Int(property.substring(colonPos+1), 0);
                        return taximeterData.getAttributesStorage().getGlobalAttributeFloat(id, true, order.orderAttributes);
                    } else {
                        return 0;
                    }
                }
            }
            else if (category.equalsIgnoreCase("Json")) {
                // Reads a float at the JSON path after "Value,", from the document parsed by a
                // Json "Parse" read.
                if (property.startsWith("Value")) {
                    int colonPos = property.indexOf(",");
                    if (colonPos >= 0) {
                        return taximeterData.getFloatFromJson(property.substring(colonPos + 1));
                    } else {
                        return 0;
                    }
                }
            } else if (category.equalsIgnoreCase("GetValueDialog")) {
                // Returns the value the driver entered in the value dialog; a script can check Int
                // "GetValueDialog"/"ValueAssigned" first.
                if (property.startsWith("Value")) {
                    return taximeterData.getDriverCostDialogValue();
                }
            }
        }

        return 0;
    }

    /**
     * String reads. A request that matches nothing gives an empty string. Button "Text" gives the
     * selected button's text, or an empty string when no button is selected.
     */
    @Override
    public String onReadS(String category, String property) {
        OrderData order = taximeterData.getOrderDataLegacy();

        Logger.info("onReadS " + category + ", " + property);

        if (property.equals("")) {
            if (category.equalsIgnoreCase("PrinterModel"))
                return PrinterManager.getPrinterName();

            if (category.equalsIgnoreCase("CityName"))
                return taximeterData.getCityName();

            if (category.equalsIgnoreCase("SumStr"))
                return taximeterData.getSumStr();

            if (category.equalsIgnoreCase("ServicesName") ||
                    category.equalsIgnoreCase("OrderParamName")) {
                return order.orderParamName;
            }

            if (category.equalsIgnoreCase("DiscountName")) {
                return order.discountName;
            }

            // A fixed string, so a script shared across platforms can branch on it.
            if (category.equalsIgnoreCase("Platform")) {
                return "Android";
            }

            if (category.equalsIgnoreCase("TariffName"))
                return taximeterData.getTariff().name;

            if (category.equalsIgnoreCase("ZoneName"))
                return taximeterData.getZoneName();

            if (category.equalsIgnoreCase("DriverName"))
                return taximeterData.getDrvInfo().getDriverName();

            if (category.equalsIgnoreCase("DriverGroupName"))
                return taximeterData.getDrvInfo().getGroupName();

            if (category.equalsIgnoreCase("CrewCode"))
                return taximeterData.getDrvInfo().getCrewCode();

            if (category.equalsIgnoreCase("CarMark"))
                return taximeterData.getDrvInfo().getMark();

            if (category.equalsIgnoreCase("CarModel"))
                return taximeterData.getDrvInfo().getModel();

            if (category.equalsIgnoreCase("CarColor"))
                return taximeterData.getDrvInfo().getColor();

            if (category.equalsIgnoreCase("CarGosnumber"))
                return taximeterData.getDrvInfo().getNumber();

            if (category.equalsIgnoreCase("Phone"))
                return order.phone;

            if (category.equalsIgnoreCase("Customer"))
                return order.customer;

            if (category.equalsIgnoreCase("ClientName"))
                return order.clientName;

            if (category.equalsIgnoreCase("ClientNumber"))
                return order.clientNumber;

            if (category.equalsIgnoreCase("ClientGroupName"))
                return order.clientGroupName;

            if (category.equalsIgnoreCase("Passenger"))
                return order.passenger;

            if (category.equalsIgnoreCase("UdsName"))
                return order.udsName;

            if (category.equalsIgnoreCase("DiscCardName"))
                return order.discountCardName;

            if (category.equalsIgnoreCase("SourceAddress"))
                return order.sourceAddress;

            if (category.equalsIgnoreCase("DestAddress"))
                return order.destAddress;

        } else {
            // With a property, ZoneName and CityName take a numeric id instead of reading the
            // current zone or city; an unknown zone gives an empty string.
            if (category.equalsIgnoreCase("ZoneName")) {
                Zone zone = taximeterData.getZoneById(Integer.parseInt(property));
                if(zone != null)
                    return zone.name;
                else
                    return "";
            }

            if (category.equalsIgnoreCase("CityName"))
                return taximeterData.getCityNameById(Integer.parseInt(property));

            if (category.equalsIgnoreCase("ExtConst")) {
                return taximeterData.getExtConstString(property);
            }

            if (category.equalsIgnoreCase("ServiceName") ||
                    category.equalsIgnoreCase("OrderParamName")) {
                Attribute attribute = taximeterData.getAttributesStorage().getAttributeById(Integer.parseInt(property));
                if (attribute != null)
                    return attribute.name;
                else
                    return "";
            }

            // The property indexes order.stops, e.g. with two stops "1" returns the second address
            // and "2" returns an empty string.
            if (category.equalsIgnoreCase("StopAddress")) {
                int number = Integer.parseInt(property);
                if (number >= 0 && number < order.stops.length)
                    return order.stops[number];
                else
                    return "";
            }

            if (category.equalsIgnoreCase("Button")) {
                // Clicked does not need a selected button; it reports the code of the button that
                // was last clicked.
                if (property.equalsIgnoreCase("Clicked")) {
                    return taximeterData.getCodeLastClickButton();
                }
                if (property.equalsIgnoreCase("Text")) {
                    if (taximeterData.getLastSelectButton() != null)
                        return taximeterData.getLastSelectButton().getText();
                }
            } else if (category.equalsIgnoreCase("TaxmExtraInfo")) {
                return taximeterData.getTaxmExtraString(property);
            } else if (category.equalsIgnoreCase("Temp")) {
                return taximeterData.getTempString(property);
            }else if (category.equalsIgnoreCase("GlobalAttribute")) {
                return taximeterData.getAttributesStorage().getGlobalAttributeString(Integer.parseInt(property),
                                    false, null);
            } else if (category.equalsIgnoreCase("Order")) {
                if (property.startsWith("Attribute")) {
                    int colonPos = property.indexOf(",");
                    if (colonPos >= 0) {
                        int id = Utils.str2Int(property.substring(colonPos+1), 0);
                        // The attribute id follows the comma, and the order attributes are read
                        // through getOrderData().getOrderAttributes() instead of the legacy order
                        // fetched at the top.
                        return taximeterData.getAttributesStorage().getGlobalAttributeString(id, true, taximeterData.getOrderData().getOrderAttributes());
                    } else {
                        return "";
                    }

                }
            } else if (category.equalsIgnoreCase("FiscalInfo")) {
                // Each property returns one text field of the fiscal operation info.
                // PrintCheckData gives the raw JSON that printCheckData parses and prints.
                Logger.info("PrintCheckData FiscalInfo === " + property);
                if (property.equalsIgnoreCase("taxation")) {
                    return taximeterData.getFiscalOperationInfo().taxation;
                }

                if (property.equalsIgnoreCase("taxRate")) {
                    return taximeterData.getFiscalOperationInfo().taxRate;
                }

                if (property.equalsIgnoreCase("commodityName")) {
                    return taximeterData.getFiscalOperationInfo().commodityName;
                }

                if (property.equalsIgnoreCase("organizationVatin")) {
                    return taximeterData.getFiscalOperationInfo().organizationVatin;
                }

                if (property.equalsIgnoreCase("organizationName")) {
                    return taximeterData.getFiscalOperationInfo().organizationName;
                }

                if (property.equalsIgnoreCase("organizationAddress")) {
                    return taximeterData.getFiscalOperationInfo().organizationAddress;
                }

                if (property.equalsIgnoreCase("OfdName")) {
                    return taximeterData.getFiscalOperationInfo().ofdName;
                }

                if (property.equalsIgnoreCase("OfdVatin")) {
                    return taximeterData.getFiscalOperationInfo().ofdVatin;
                }

                if (property.equalsIgnoreCase("fnsUrl")) {
                    return taximeterData.getFiscalOperationInfo().fnsUrl;
                }

                if (property.equalsIgnoreCase("operatorName")) {
                    return taximeterData.getFiscalOperationInfo().operatorName;
                }

                if (property.equalsIgnoreCase("registrationNumber")) {
                    return taximeterData.getFiscalOperationInfo().registrationNumber;
                }

                if (property.equalsIgnoreCase("fiscalNumber")) {
                    return taximeterData.getFiscalOperationInfo().fiscalNumber;
                }

                if (property.equalsIgnoreCase("serialNumber")) {
                    return taximeterData.getFiscalOperationInfo().serialNumber;
                }
                
                if (property.equalsIgnoreCase("fiscalDocumentSign")) {
                    return taximeterData.getFiscalOperationInfo().fiscalDocumentSign;
                }

                if (property.equalsIgnoreCase("clientEmail")) {
                    return taximeterData.getFiscalOperationInfo().clientEmail;
                }

                if (property.equalsIgnoreCase("clientPhone")) {
                    return taximeterData.getFiscalOperationInfo().clientPhone;
                }

                if (property.equalsIgnoreCase("PrintCheckData")) {
                    return taximeterData.getFiscalOperationInfo().printCheckData;
                }
            } 
            else if (category.equalsIgnoreCase("Json")) {
                // Type reports the type name of the value at the JSON path after the comma, and
                // Value its text; both read the document loaded by a Json "Parse" read.
                if (property.startsWith("Type")) {
                    int colonPos = property.indexOf(",");
                    if (colonPos >= 0) {
                        return taximeterData.getJsonType(property.substring(colonPos + 1));
                    } else {
                        return "";
                    }
                } else if (property.startsWith("Value")) {
                    int colonPos = property.indexOf(",");
                    if (colonPos >= 0) {
                        return taximeterData.getStringFromJson(property.substring(colonPos + 1));
                    } else {
                        return "";
                    }
                }
            }
        }

        return "";
    }

    /**
     * @param value - добавленное значение
     **/
    @Override
    public String onReadS(String category, String property, String value) {
        taximeterData.getOrderDataLegacy();

        // String counterpart of the three-argument onReadI: the path comes in value, and any other
        // request returns an empty string.
        if (category.equalsIgnoreCase("Json")) {
            if (property.equalsIgnoreCase("Value")) {
                return taximeterData.getStringFromJson(value);
            }
        }

        return "";
    }

    /**
     * Integer writes. Flag settings treat only 1 as true, so 0, 2 or -1 all switch the flag off.
     * Each setting is stored in TaximeterData for the taximeter screen and route logic to use.
     */
    @Override
    public void onWriteI(String category, String property, int value) {
        // Temp is checked before every other category and stores an integer under any property
        // name, including an empty one.
        if (category.equalsIgnoreCase("Temp")) {
            taximeterData.setTempInteger(property, value);
            return;
        }

        // Visible, Enabled and LongClick change the button last chosen with the string write
        // "Button"/"Select", so that write must come first.
        if (category.equalsIgnoreCase("Button")) {
            if (property.equalsIgnoreCase("Visible")) {
                taximeterData.setVisibleLastSelectButton(value == 1);
                return;
            }
            if (property.equalsIgnoreCase("Enabled")) {
                taximeterData.setEnableLastSelectButton(value == 1);
                return;
            }
            if (property.equalsIgnoreCase("LongClick")) {
                taximeterData.setLongClickLastSelectButton(value == 1);
                return;
            }
        } else if (category.equalsIgnoreCase("Sound")) {
            // The value is a sound id passed to TaximeterData; stopping playback is the string
            // write "Sound" with value "Stop".
            if (property.equalsIgnoreCase("Play")) {
                taximeterData.playSoundById(value);
                return;
            }
        } else if (category.equalsIgnoreCase("ClientAbsentEnabled")) {
            taximeterData.setButtonClientAbsentEnabled(value == 1);
            return;
        } else if (category.equalsIgnoreCase("ClientAbsentVisible")) {
            taximeterData.setButtonClientAbsentVisible(value == 1);
            return;
        } else if (category.equalsIgnoreCase("UseZonesPathGroupId")) {
            taximeterData.setZonesPathGroupId(value);
            return;
        } else if (category.equalsIgnoreCase("FreeWaitingTime")) {
            Logger.info("setFreeWaingTime == " + value);
            taximeterData.setFreeWaingTime(value);
            return;
        } else if (category.equalsIgnoreCase("UseCalcTMRoute")) {
            taximeterData.setUseCalcTMRoute(value == 1);
            return;
        } else if (category.equalsIgnoreCase("CalcTMRoutePeriodSec")) {
            taximeterData.setCalcTMRoutePeriodSec(value);
            return;
        } else if (category.equalsIgnoreCase("CalcTMRouteFinishTimeout")) {
            taximeterData.setCalcTMRouteFinishTimeout(value);
            return;
        } else if (category.equalsIgnoreCase("GetValueDialog")) {
            // CanClose and FracLen configure the value dialog; they are set before the string
            // write "GetValueDialog" with value "Execute" opens it.
            if (property.equalsIgnoreCase("CanClose")) {
                taximeterData.setCostDialogCanClose(value == 1);
                return;
            } else  if (property.equalsIgnoreCase("FracLen")) {
                taximeterData.setCostDialogFractionLength(value);
            }
        }
    }

    /**
     * Float writes. An empty property sets order sums, and a non-empty one stores temporaries,
     * check payment sums or value dialog limits.
     */
    @Override
    public void onWriteF(String category, String property, float value) {
        Logger.info("onWriteF " + category + property);

        if (property.equals("")) {
            // Sum is a separate if, outside the else-if chain that follows for CurrentSum,
            // TotalSum and CostForDriver; since the names differ, only one setter runs per call.
            // CostForDriver is written directly into the legacy order, where onReadF reads it
            // back.
            if (category.equalsIgnoreCase("Sum"))
                taximeterData.setSum(value);
            if (category.equalsIgnoreCase("CurrentSum"))
                taximeterData.setCurrentSum(value);
            else if(category.equalsIgnoreCase("TotalSum"))
                taximeterData.setTotalSum(value);
            else if(category.equalsIgnoreCase("CostForDriver"))
                taximeterData.getOrderDataLegacy().costForDriver = value;
        } else {
            if (category.equalsIgnoreCase("Temp")) {
                Logger.info("onWriteF Temp " + property + ", " + value);
                taximeterData.setTempFloat(property, value);
                return;
            }
            
            // These set the total, cash and bank card sums on the check being built; a property
            // other than the three is ignored.
            if (category.equalsIgnoreCase("PrintCheck")) {
                if (property.equalsIgnoreCase("Sum"))
                    taximeterData.getCheck().setTotalSum(value);
                else if (property.equalsIgnoreCase("CashSum"))
                    taximeterData.getCheck().setCashSum(value);
                else if (property.equalsIgnoreCase("BankCardSum"))
                    taximeterData.getCheck().setBankCardSum(value);
            } else if (category.equalsIgnoreCase("GetValueDialog")) {
                // Value, Min, Max and Increment set up the value dialog, which is opened by the
                // string write "Execute".
                if (property.equalsIgnoreCase("Value")) {
                    taximeterData.setScriptCostDialogValue(value);
                } else  if (property.equalsIgnoreCase("Min")) {
                    taximeterData.setCostDialogMin(value);
                } else  if (property.equalsIgnoreCase("Max")) {
                    taximeterData.setCostDialogMax(value);
                } else  if (property.equalsIgnoreCase("Increment")) {
                    taximeterData.setCostDialogIncrement(value);
                }
            }
        }
    }

    /**
     * String writes. With an empty property the command is carried in value, for example
     * PrintCheck with value "BreakLine". With a property, value is the data to store or add.
     */
    @Override
    public void onWriteS(String category, String property, String value) {
        Logger.info("onWriteS " + category + property + value);

        if (property.equals("")){
            if (category.equalsIgnoreCase("LogT")) {
                // The formatted local time ends with a space, so the script's message follows it
                // as one log line.
                String s = (String) DateFormat.format("yyyy-MM-dd kk:mm:ss ", System.currentTimeMillis());
                taximeterData.addLog(s + value, true);
                return;
            } else if (category.equalsIgnoreCase("Log")) {
                taximeterData.addLog(value, true);
                return;
            } else if (category.equalsIgnoreCase("SumStr")) {
                taximeterData.setSumStr(value);
                return;
            } else if (category.equalsIgnoreCase("Caption")) {
                taximeterData.setCaption(value);
                return;
            } else if (category.equalsIgnoreCase("Sound")) {
                // Stopping goes through mediaWrapper directly, while playback is started by the
                // integer write Sound/Play through TaximeterData.
                if (value.equalsIgnoreCase("Stop")) {
                    mediaWrapper.stop();
                    return;
                }
            }
            else if (category.equalsIgnoreCase("PrintCheck")) {
                if (value.equalsIgnoreCase("BreakLine")) {
                    taximeterData.getCheck().breakLine();
                    return;
                }

                // The empty string means no charset change: printCheckData keeps the check's
                // current encoding. The property form "FiscalInfoPrintCheckData" passes an
                // encoding instead.
                if (value.equalsIgnoreCase("FiscalInfoPrintCheckData")) {
                    Logger.info("getJsonForPrint printCheckData " + taximeterData.getFiscalOperationInfo().printCheckData);
                    printCheckData("");
                    return;
                }
            } else if (category.equalsIgnoreCase("GetValueDialog")) {
                // Execute sets the flag that shows the value dialog, whose limits and message come
                // from the earlier GetValueDialog writes.
                if (value.equalsIgnoreCase("Execute")) {
                    taximeterData.setShowAddCostDialog(true);
                }
            }
        } else {
            if (category.equalsIgnoreCase("Temp")) {
                Logger.info("setTempString y = " + property);
                taximeterData.setTempString(property, value);
                return;
            }

            // Each Bill property adds one piece to the bill: a code, a text, a value or a sum.
            if (category.equalsIgnoreCase("Bill")) {
                if (property.equalsIgnoreCase("Code")) {
                    taximeterData.addBillCode(value);
                    return;
                }

                if (property.equalsIgnoreCase("Text")) {
                    taximeterData.addBillText(value);
                    return;
                }

                if (property.equalsIgnoreCase("Value")) {
                    taximeterData.addBillValue(value);
                    return;
                }

                if (property.equalsIgnoreCase("Sum")) {
                    taximeterData.addBillSum(value);
                    return;
                }
            } else if (category.equalsIgnoreCase("MoreInfo")) {
                Logger.info("setMoreString y = " + property);
                // The property is an index through Utils.str2Int with 0 as its second argument, so
                // "2" sets the third more-info line.
                taximeterData.setMoreString(Utils.str2Int(property, 0), value);
                return;
            } else if (category.equalsIgnoreCase("PrintCheck")) {
                // Data, Text, Value, Separator and QR add content to the check being built.
                // Encoding, Vat, FontSize and Align change its settings, which is why they are
                // sent before the content they should affect.
                if (property.equalsIgnoreCase("Data")) {
                    taximeterData.getCheck().addData(value);
                    return;
                }

                if (property.equalsIgnoreCase("Encoding")) {
                    taximeterData.getCheck().setCharsetName(value);
                    return;
                }

                if (property.equalsIgnoreCase("Vat")) {
                    taximeterData.getCheck().setVAT(value);
                    return;
                }

                if (property.equalsIgnoreCase("FontSize")) {
                    taximeterData.getCheck().setFontSize(value);
                    return;
                }

                if (property.equalsIgnoreCase("Align")) {
                    taximeterData.getCheck().setAlign(value);
                    return;
                }

                if (property.equalsIgnoreCase("Text")) {
                    taximeterData.getCheck().addText(value);
                    return;
                }

                if (property.equalsIgnoreCase("Value")) {
                    taximeterData.getCheck().addValue(value);
                    return;
                }

                if (property.equalsIgnoreCase("Separator")) {

                    taximeterData.getCheck().addSeparatorLine(value);
                    return;
                }

                if (property.equalsIgnoreCase("QR")) {
                    taximeterData.getCheck().setQrText(value);
                    return;
                }

                // A prefix match, unlike the other PrintCheck properties, so any name starting
                // with "FiscalInfoPrintCheckData" prints the fiscal data, with value used as the
                // charset name.
                if (property.startsWith("FiscalInfoPrintCheckData")) {
                    printCheckData(value);
                    return;
                }
            } else if (category.equalsIgnoreCase("Button")) {
                // New creates a button from the value and Select makes one current. Text and Icon
                // here, and the integer writes and reads of Button, all act on the button selected
                // last.
                if (property.equalsIgnoreCase("New")) {
                    taximeterData.newButton(value);
                    return;
                }

                if (property.equalsIgnoreCase("Select")) {
                    taximeterData.setLastSelectButton(value);
                    return;
                }

                if (property.equalsIgnoreCase("Text")) {
                    taximeterData.setTextLastSelectButton(value);
                    return;
                }

                if (property.equalsIgnoreCase("Icon")) {
                    taximeterData.setIconLastSelectButton(value);
                    return;
                }
            } else if (category.equalsIgnoreCase("GetValueDialog")) {
                if (property.equalsIgnoreCase("Message")) {
                    taximeterData.setCostDialogTitle(value);
                }
            }
        }
    }

    /**
     * Prints the fiscal operation's JSON onto the check. The root must be a non-empty array; each
     * element is one document, and each document's entries are printed through tmdPrintJson as
     * text and value lines. After the documents comes the cashbox unique number as QR text, and a
     * final break line ends the check. Parsing here replaces whatever JSON a script loaded with
     * Json "Parse".
     */
    private void printCheckData(String encoding) {
        if (taximeterData.getOrderDataLegacy() == null) {
            return;
        }

        // Nothing is printed if the fiscal JSON fails to parse. The encoding is applied only after
        // a successful parse, and an empty encoding keeps the check's current charset.
        if (taximeterData != null &&
                taximeterData.parseJsonObject(taximeterData.getFiscalOperationInfo().printCheckData)) {
            if (!encoding.isEmpty()) {
                taximeterData.getCheck().setCharsetName(encoding);
            }

            taximeterData.getCheck().setAlign("-1");

            // An empty path addresses the root of the JSON just parsed: its element count and its
            // type name.
            int docCount = taximeterData.getJsonCount("");
            String objectType = taximeterData.getJsonType("");

            // A root that is an empty array, or that is not an array at all, prints nothing, and
            // no QR or break line is added.
            if (docCount == 0 ||
                    !Objects.equals(objectType, JSONType.ARRAY.getScriptName())) {
                return;
            }

            for (int docIndex = 0; docIndex < docCount; ++docIndex) {
                int valueCount = taximeterData.getJsonCount("[" + docIndex + "]");

                // Documents are separated by a dashed line, and the last one by a line of equals
                // signs. With three documents: none before document 0, dashes before document 1,
                // and equals before document 2. A single document gets no separator.
                if (docIndex > 0) {
                    if (docIndex == (docCount-1)) {
                        taximeterData.getCheck().addText("================================");
                    } else {
                        taximeterData.getCheck().addText("--------------------------------");
                    }
                }

                String str = "[" + docIndex + "]";

                for (int valueIndex = 0; valueIndex < valueCount; ++valueIndex) {
                    String path = str + ".[" + valueIndex + "]";
                    // Paths take the form "[d].[v]", e.g. "[1].[0]" is the first entry of the
                    // second document. Each callback adds its text line, and adds a value line
                    // only when the value is not an empty string.
                    JsonXmlUtilsKt.tmdPrintJson(taximeterData.taximeterJson, path, 0, (text, value) -> {
                        Logger.info("getJsonForPrint text == " + text + ", value =  " + value);
                        taximeterData.getCheck().addText(text);

                        if (!Objects.equals(value, "")) {
                            taximeterData.getCheck().addValue(value);
                        }

                        // A Java lambda for this Kotlin function type must return something; null
                        // is returned because only the lines added to the check matter.
                        return null;
                    });
                }
            }

            // The QR is set only when the unique number entry was found; otherwise the check ends
            // without QR text.
            String number = getUNFromPrintCheckData();
            if (!number.isEmpty()) {
                taximeterData.getCheck().setQrText(number);
                Logger.info("number createCheck == " + number);
            }

            taximeterData.getCheck().breakLine();
        }
    }

    // Extracts the quoted value that follows the cashbox unique number code entry
    private String getUNFromPrintCheckData() {
        // The search needs the key written exactly as ["key", with no space after the comma. A
        // match found at index 0 is treated like no match.
        String strJson = taximeterData.getFiscalOperationInfo().printCheckData;
        int defPos = strJson.indexOf("[\"" + CASHBOX_UNIQUE_NUMBER_CODE + "\",");

        if (defPos <= 0) {
            return "";
        }

        final int taxLength = strJson.length();
        // For a match at position p in [" + key + "," + value + "], skipping the key's two
        // characters plus four more lands on p+6, the opening quote of the value. For example,
        // with value "12345" the digits occupy p+7 to p+11.
        defPos += CASHBOX_UNIQUE_NUMBER_CODE.length() + 4;

        if (taxLength > defPos + 1) {
            // The value starts one past that quote, and the end index is one before the first ']'
            // after it, which drops the closing quote. In the example the ']' is at p+13, so the
            // substring p+7..p+12 is exactly 12345.
            String number = strJson.substring(defPos + 1, strJson.indexOf("]", defPos) - 1);
            Logger.info("number == " + number);
            return number;
        }

        return "";
    }

}
