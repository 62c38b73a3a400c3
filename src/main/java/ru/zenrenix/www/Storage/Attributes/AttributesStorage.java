/*
 * Keeps the attribute definitions, the global attribute values and the car's attribute values,
 * filled from network streams and saved to files. initStorage restores definitions and global
 * values from Attributes.dat and GlobalAttributes.dat, then subscribes to five network streams
 * whose results are handled on the main thread. New definitions replace the list, are sorted,
 * rebuild the car attributes and are saved. Car attribute values are merged with the definitions
 * into carAttributes and pushed to carAttributesSubject. A version that differs from the stored
 * one triggers a new request. The getGlobalAttribute readers convert a stored value according to
 * its definition's type. onDestroy must follow initStorage.
 */
package ru.zenrenix.www.Storage.Attributes;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.R;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.core.data.network.attribute.AttributeEnumResponse;
import ru.zenrenix.www.core.data.network.attribute.AttributeResponse;
import ru.zenrenix.www.core.data.network.attribute.AttributeTypeResponse;
import ru.zenrenix.www.core.data.network.attribute.AttributesResponse;
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeResponse;
import ru.zenrenix.www.core.data.network.carattribute.CarAttributes;
import ru.zenrenix.www.core.domain.LogUtils;
import ru.zenrenix.www.core.presentation.extensions.DateExtensionsKt;
import ru.zenrenix.www.core.presentation.taximeter.AttributeField;
import ru.zenrenix.www.core.presentation.taximeter.GlobalAttribute;
import ru.zenrenix.www.core.presentation.taximeter.GlobalAttributes;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.utils.Utils;

@Singleton
public class AttributesStorage {

    /**
     * Layout of Attributes.dat: the definitions as a plain ArrayList plus the version, so load can
     * restore both.
     */
    private static class AttributesStructure implements Serializable{
        int attributesVersion;
        ArrayList<Attribute> list;
    }

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference before it
     * is fully published.
     */
    private static volatile AttributesStorage instance = null;


    /**
     * Null until load finds a saved file or the server sends a non-empty list; every reader checks
     * for null.
     */
    private Attributes attributes;
    /**
     * Filled from the saved file, then cleared and refilled in place on each successful network
     * update.
     */
    private GlobalAttributes globalAttributes;

    /**
     * Looks up by attribute id, while getAttributeByInd looks up by position in the sorted list.
     */
    public Attribute getAttributeById(int attrIndex) {
        return (attributes != null) ? attributes.getById(attrIndex) : null;
    }

    public Attribute getAttributeByInd(int i) {
        // Out-of-range positions give null instead of an exception.
        return (attributes != null && i >= 0 && i < attributes.size() ) ? attributes.get(i) : null;
    }

    public GlobalAttribute getGlobalAttributeById(int attrIndex) {
        return (globalAttributes != null) ? globalAttributes.getById(attrIndex) : null;
    }

    public int getVersion(){
        // 0 when nothing is loaded, so any nonzero server version triggers a request in
        // initStorage.
        return (attributes != null)? attributes.getVersion():0;
    }

    /**
     * With withOrderAttIndexes the value comes from the given set and a null set gives 0;
     * otherwise it comes from this storage's global values. The result is 0 when the definition or
     * the value is missing.
     */
    public int getGlobalAttributeInt(int attrIndex, boolean withOrderAttIndexes, final GlobalAttributes orderAtributes){
        int result = 0;
        Attribute attribute = getAttributeById(attrIndex);
        GlobalAttribute globalAttribute;
        if(withOrderAttIndexes){
            if(orderAtributes != null){
                globalAttribute = orderAtributes.getById(attrIndex);
            }else {
                return 0;
            }
        }else {
            globalAttribute = getGlobalAttributeById(attrIndex);
        }
        if(attribute != null && globalAttribute != null) {
            switch (Enums.AttrValueTypeEnum.value(attribute.valueType)) {
                case Bool:
                    result = globalAttribute.getBoolValue() ? 1 : 0;
                    break;
                case Num:
                case Enum:
                case NumList:
                    // Math.round on a float rounds half up, e.g. 2.5 gives 3 and -2.5 gives -2.
                    result = Math.round(globalAttribute.getFloatValue());
                    break;
                default:
                    result = 0;
                    break;
            }
        }
        return result;
    }

    public float getGlobalAttributeFloat(int attrIndex, boolean withOrderAttIndexes, final GlobalAttributes orderAtributes){
        float result = 0.0f;
        Attribute attribute = getAttributeById(attrIndex);
        GlobalAttribute globalAttribute;
        if(withOrderAttIndexes){
            if(orderAtributes != null){
                globalAttribute = orderAtributes.getById(attrIndex);
            }else {
                return 0;
            }
        }else {
            globalAttribute = getGlobalAttributeById(attrIndex);
        }
        // Unlike the int and string readers, a missing value still yields a type default here;
        // only the definition has to exist.
        if(attribute != null) {
            switch (Enums.AttrValueTypeEnum.value(attribute.valueType)) {
                case Enum:
                    if(globalAttribute != null) {
                        result = globalAttribute.getFloatValue();
                    }
                    break;
                case Num:
                    if(globalAttribute != null) {
                        result = globalAttribute.getFloatValue();
                    } else {
                        // No stored value, so the bound closest to zero is used, e.g. bounds 1 and
                        // 5 give 1.
                        result = attribute.getDefNumValue();
                    }
                    break;
                case NumList:
                    if(globalAttribute != null) {
                        result = globalAttribute.getFloatValue();
                    } else {
                        result = attribute.typeNumListValues.size() > 0 ? attribute.typeNumListValues.get(0) : 0.0f;
                    }
                    break;
                default:
                    result = 0;
                    break;
            }
        }
        return result;
    }

    public float getGlobalAttributeFloatByIndex(int attrIndex, final GlobalAttributes gas){
        // getIdByIndex turns a position in gas into an attribute id, and the value is then read
        // from gas itself.
        return gas != null? getGlobalAttributeFloat(gas.getIdByIndex(attrIndex),true, gas) : 0.0f;
    }

    /**
     * Same choice of value source as getGlobalAttributeInt; missing definition, value or unknown
     * type all give the empty string.
     */
    public String getGlobalAttributeString(int attrIndex, boolean withOrderAttIndexes, final GlobalAttributes orderAtributes){
        String result = "";
        Attribute attribute = getAttributeById(attrIndex);
        GlobalAttribute globalAttribute;
        if(withOrderAttIndexes){
            if(orderAtributes != null){
                globalAttribute = orderAtributes.getById(attrIndex);
            }else {
                return "";
            }
        }else {
            globalAttribute = getGlobalAttributeById(attrIndex);
        }
        if(attribute != null && globalAttribute != null) {
            switch (Enums.AttrValueTypeEnum.value(attribute.valueType)) {
                case Enum:
                    for (AttributeField vEnumItem : attribute.typeEnumValues) {
                        // The cast truncates, so a stored 3.9 matches the enum item with index 3;
                        // with no match the result stays empty.
                        if (vEnumItem.getAttrIndex() == (int) globalAttribute.getFloatValue()) {
                            result = vEnumItem.getStrValue();
                            break;
                        }
                    }
                    break;
                case DateTime:
                    result = attribute.isShowSeconds ? formatDateValue(globalAttribute.getStrValue(), dateTimeSecondFormatter) : formatDateValue(globalAttribute.getStrValue(), dateTimeFormatter);
                    break;
                case Date:
                    result = formatDateValue(globalAttribute.getStrValue(), dateFormatter);
                    break;
                case Str:
                    result = globalAttribute.getStrValue();
                    break;
                default:
                    result = "";
                    break;
            }
        }
        return result;
    }

    private final String DATE_PATTERN = "dd.MM.yyyy";

    private final String DATE_TIME_PATTERN = "dd.MM.yyyy HH:mm";

    private final String DATE_TIME_SECONDS_PATTERN = "dd.MM.yyyy HH:mm:ss";

    /**
     * DateTimeFormatter is immutable and thread-safe, so one shared instance per pattern is
     * enough.
     */
    private final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(DATE_PATTERN);

    private final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(DATE_TIME_PATTERN);

    private final DateTimeFormatter dateTimeSecondFormatter = DateTimeFormatter.ofPattern(DATE_TIME_SECONDS_PATTERN);

    /**
     * Date values are stored as epoch milliseconds. A value that is not a number is returned as is.
     */
    private String formatDateValue(String value, DateTimeFormatter formatter) {
        try {
            // Formats in the device's default time zone; only NumberFormatException is caught, so
            // other errors reach the caller.
            return formatter.format(Instant.ofEpochMilli(Long.parseLong(value)).atZone(ZoneId.systemDefault()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * False until the first answer arrives from the network stream in initStorage.
     */
    private boolean needShowAtributesBeforeShift = false;
    public boolean getShowAttributesBeforeShift(){
        return needShowAtributesBeforeShift;
    }

    public void setAttributes(Attributes items){
        attributes = items;
        // Sorting comes before updateCarAttributes, so carAttributes follows the sorted order, and
        // save then writes the sorted list; items must not be null.
        attributes.sort();
        LogUtils.INSTANCE.debug("setAttributes == " + attributes.hashCode());
        updateCarAttributes();
        setReturnAttribute();
        save();
    }

    /**
     * Latest car attribute values from the network, matched against definitions by id in
     * updateCarAttributes.
     */
    private CarAttributes actualList;
    public CarAttributes getRemoteCarAttributesValues(){
        return actualList;
    }

    /**
     * Holds copies of definitions, so changing curValue here never changes the definitions
     * themselves.
     */
    private Attributes carAttributes;

    public Attributes getCarAttributes(){
        return carAttributes;
    }

    public void setDriverAttribute(Attribute attribute){
        // Only curValue is taken over, and an id with no car attribute is ignored.
        if(carAttributes != null && carAttributes.getById(attribute.id) != null){
            carAttributes.getById(attribute.id).curValue = attribute.curValue;
        }
    }

    public void updateCarAttributes(){
        // Does nothing until both definitions and car values exist; each call builds a new
        // collection instead of editing the one already emitted.
        if (attributes != null && actualList != null) {
                carAttributes = new Attributes();
            for (Attribute at : attributes) {
                // Every matching response item adds its own copy, so a repeated id in the response
                // gives repeated car attributes.
                for(CarAttributeResponse item : actualList){
                    if(at.id == item.getId()) {
                        carAttributes.add(at.copy(getAttributeValue(at, item)));
                    }
                }
            }
            updateCarAttributesSubject();
        }

    }

    /**
     * Turns a car attribute value into the string kept in curValue: bool as "true" or "false",
     * numbers through Float.toString (12.5 gives "12.5"), enums as the matching item text, dates
     * as epoch milliseconds, anything else as the raw string.
     */
    private String getAttributeValue(Attribute attr, CarAttributeResponse item){
        String result;
        if(Enums.AttrValueTypeEnum.value(attr.valueType).isBool()){
            result = item.getBoolValue() ? "true": "false";
        }else if(Enums.AttrValueTypeEnum.value(attr.valueType).isNumOrNumList()){
            result = Float.toString(item.getFloatValue());
        }else if(Enums.AttrValueTypeEnum.value(attr.valueType).isEnum()){
            result = attr.getEnumValue((int)item.getFloatValue());
        }else if(Enums.AttrValueTypeEnum.value(attr.valueType).isDate()){
            // Truncates fractional seconds; a value of 0 means no date and gives an empty string.
            long numberValueCommon = (long) item.getNumberValueCommon();
            if (numberValueCommon == 0L) return "";

            // Stored as milliseconds because formatDateValue parses date strings as epoch
            // milliseconds.
            result = Long.toString(DateExtensionsKt.toEpochMilli(
                    DateExtensionsKt.epochSecondToLocalDateTime(numberValueCommon)));
        }else {
            result = item.getStrValue();
        }
        return result;
    }

    /**
     * Replays the latest car attribute set to each new subscriber.
     */
    public BehaviorSubject<Attributes> carAttributesSubject = BehaviorSubject.create();

    /**
     * Call only after carAttributes is built, since RxJava 2 subjects do not accept null items.
     */
    public void updateCarAttributesSubject(){
        carAttributesSubject.onNext(carAttributes);
    }

     /**
      * Double-checked locking: the unsynchronized check skips the lock once an instance exists,
      * and the second check stops two threads from both creating one.
      */
     public static AttributesStorage getInstance() {
        if (instance == null) {
            synchronized (AttributesStorage.class) {
                if (instance == null) {
                    instance = new AttributesStorage();
                }
            }
        }
        return instance;
    }

    /**
     * The storage the service injects and starts is the one getInstance hands its readers.
     */
    @Inject
    public AttributesStorage(){
        // A later construction replaces what getInstance returns; callers holding the old
        // reference keep it.
        instance = this;
    }

    Disposable globalAttrDisp;
    Disposable remoteCarAttributesDisposable;
    Disposable attributesVersionDisposable;
    Disposable needShowAtributesDisposable;
    Disposable attributesDisposable;
    /**
     * load runs first so the version check compares against the saved version. Every result is
     * observed on the main thread, so the fields are changed only there. onDestroy expects all
     * five subscriptions to exist.
     */
    public void initStorage(){
        load();
         globalAttrDisp = Network.getInstance().getGlobalAttributeSubject()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(globalAttributesWrapper -> {
                        // An unsuccessful result leaves the previous values untouched.
                        if (globalAttributesWrapper.getSuccess()) {
                            if (globalAttributes != null) {
                                // Cleared in place, so code holding this GlobalAttributes object
                                // sees the new values.
                                globalAttributes.clear();
                            } else {
                                globalAttributes = new GlobalAttributes();
                            }
                            if (globalAttributesWrapper.getList() != null) {
                                for (Object o : globalAttributesWrapper.getList()) {
                                    // Items of any other type in the list are skipped.
                                    if (o instanceof GlobalAttribute)
                                        globalAttributes.add((GlobalAttribute) o);
                                }
                                // Saved only when a list came back; a null list leaves the values
                                // cleared and the file unchanged.
                                saveGlobalAttributes(globalAttributes);
                            }
                        }
                    });
         remoteCarAttributesDisposable = Network.getInstance().getCarAttributeNetwork().observeCarAttributes().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(carAttributeNetworkResultWrapper -> {
                    actualList = carAttributeNetworkResultWrapper;
                    // Rebuilds car attributes against the current definitions; if none are loaded
                    // yet, this waits until setAttributes runs.
                    updateCarAttributes();
                });
        needShowAtributesDisposable = Network.getInstance().getCarAttributeNetwork().observeAttributesBeforeShift().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    needShowAtributesBeforeShift = response.component1();
                });
        // the attributes the server lists (ATTRIBUTES) are this storage's definitions
        attributesDisposable = Network.getInstance().getAttributeNetwork().observeAttributes().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(response -> !response.getAttributes().isEmpty())
                .subscribe(response -> setAttributes(toAttributes(response)));
        attributesVersionDisposable = Network.getInstance().getAttributeNetwork().observeAttributesVersion().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(version -> {
                    // A differing version asks for the order parameters again; the stream with the
                    // new definitions then calls setAttributes.
                    if(getVersion() != version) {
                        Network.getInstance().sendOrderParamsReq();
                    }
                });
    }

    /**
     * Receives only non-empty lists, because the stream filters empty ones out, so stored
     * definitions stay when the server sends none.
     */
    private static Attributes toAttributes(AttributesResponse response) {
        Attributes items = new Attributes();
        items.setVersion(response.getAttributesVersion());
        for (AttributeResponse item : response.getAttributes()) {
            Attribute attribute = new Attribute();
            attribute.id = item.getId();
            attribute.name = item.getName();
            attribute.nameTranslations = new HashMap<>(item.getNameTranslations());
            attribute.sum = item.getSum();
            attribute.percent = item.getPercent();
            attribute.shortName = item.getShortName();
            attribute.rgbColor = item.getShortNameColor();
            attribute.isGlobal = item.isGlobal();
            attribute.isHidden = item.isHidden();
            // AttrValueTypeEnum: 1 bool, 2 number, 3 number list, 4 text, 5 list, 6 date and time, 7 date
            attribute.valueType = new int[]{1, 2, 4, 5, 7, 6, 6, 3}[item.getType().ordinal()];
            // The lookup table on the line above is indexed by the response type's ordinal, so
            // adding or reordering AttributeTypeResponse constants changes every mapping.
            attribute.isDateTime = item.getType() == AttributeTypeResponse.DATE_TIME || item.getType() == AttributeTypeResponse.DATE_TIME_SEC;
            attribute.isShowSeconds = item.getType() == AttributeTypeResponse.DATE_TIME_SEC;
            attribute.typeNumFracLen = item.getTypeNumberFractionLength();
            // Doubles from the response are narrowed to float here and for the bounds below.
            attribute.typeNumIncrement = (float) item.getTypeNumberStep();
            attribute.typeNumMinValue = (float) item.getTypeNumberMinValue();
            attribute.typeNumMaxValue = (float) item.getTypeNumberMaxValue();
            attribute.typeStrMaxLen = item.getTypeStringMaxLength();
            for (Double value : item.getTypeNumberList()) attribute.typeNumListValues.add(value.floatValue());
            for (AttributeEnumResponse value : item.getTypeEnumList()) {
                attribute.typeEnumValues.add(new AttributeField(value.getId(), value.getName(), value.getNameTranslations(), 0f, 0f));
            }
            items.add(attribute);
        }
        return items;
    }

    private void save() {
        AttributesStructure attributesStructure = new AttributesStructure();
        // Copied into a plain ArrayList to match the AttributesStructure field; attributes must be
        // set, which setAttributes ensures.
        attributesStructure.list = new ArrayList<>(attributes);
        attributesStructure.attributesVersion = attributes.getVersion();
        Utils.saveFileBySerializable("Attributes.dat", attributesStructure);
    }

    private void saveGlobalAttributes(GlobalAttributes globalAttributes){
        ArrayList<GlobalAttribute> list = new ArrayList<>(globalAttributes);
        // Global values are written as a plain list, the form load casts them back to.
        Utils.saveFileBySerializable("GlobalAttributes.dat", list);
    }

    private void setReturnAttribute(){
        // Runs only when the use_coorp flag is set; if several names match the resource text,
        // ignoring case, the last one is the one that stays set.
        if(Core.getBoolean(R.bool.use_coorp) && attributes != null) {
            for (Attribute attribute : attributes) {
                if(attribute.name.equalsIgnoreCase(Core.getString(R.string.s_home_name))) {
                    ServerSettings.setReturnHomeAttribute(attribute);
                }
            }
        }
    }

    private void load(){
        try {
            // Any failure, such as a missing, unreadable or wrongly typed file, is caught and
            // printed, and the field keeps its previous value.
            AttributesStructure list = (AttributesStructure) Utils.loadFileBySerializable("Attributes.dat");
            if (list != null) {
                // Logs the count from before the loaded list replaces it.
                LogUtils.INSTANCE.debug("attributes == " + (attributes != null ? attributes.size() : 0));
                attributes = new Attributes();
                attributes.addAll(list.list);
                attributes.setVersion(list.attributesVersion);
            }
        }
        catch (Throwable e){
            e.printStackTrace();
        }

        try {
            ArrayList<GlobalAttribute> list = (ArrayList<GlobalAttribute>) Utils.loadFileBySerializable("GlobalAttributes.dat");
            if(list != null){
                globalAttributes = new GlobalAttributes();
                globalAttributes.addAll(list);
            }
        }
        catch (Throwable e){
            e.printStackTrace();
        }
        // Sets the return-home attribute from the saved definitions before any network data
        // arrives.
        setReturnAttribute();
    }

    public void clearAttributes(){
        // Clears contents in place without notifying carAttributesSubject; definitions and global
        // values are kept.
        if(carAttributes != null) {
            carAttributes.clear();
        }
        if(actualList != null){
            actualList.clear();
        }
    }

    public void onDestroy(){
        // Disposing stops further updates but leaves all loaded data in place.
        globalAttrDisp.dispose();
        remoteCarAttributesDisposable.dispose();
        attributesVersionDisposable.dispose();
        needShowAtributesDisposable.dispose();
        attributesDisposable.dispose();
    }
}
