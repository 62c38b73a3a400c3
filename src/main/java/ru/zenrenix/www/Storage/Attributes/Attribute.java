/*
 * Holds one attribute definition, such as AttributesStorage builds from the server's list and
 * saves to disk: a name with per-language translations, a packed colour, a value type with that
 * type's limits and choices, and a current value. Helpers turn these fields into display data:
 * text and background colours, a default number from the numeric bounds, enum text looked up by
 * index, and a formatted date from epoch seconds. The date formatters are transient and are
 * rebuilt in readObject after deserialization. copy gives a separate instance that carries a new
 * current value.
 */
package ru.zenrenix.www.Storage.Attributes;

import android.graphics.Color;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.zenrenix.www.core.presentation.extensions.DateExtensionsKt;
import ru.zenrenix.www.core.presentation.taximeter.AttributeField;
import ru.zenrenix.www.misc.Enums;

/**
 * Serializable so that AttributesStorage can write whole lists of definitions to Attributes.dat
 * and read them back.
 */
public class Attribute implements Serializable {
    public int id; // индекс атрибута
    public String name = ""; // название атрибута
    public Map<String, String> nameTranslations = new HashMap<>();
    public float sum; // общая сумма по атрибуту

    public float percent; // процент

    public String shortName; // короткое имя

    /**
     * The low byte is used as red, the next byte as green and the third as blue; see
     * getBackgroundColor.
     */
    public int rgbColor; // цвет

    public String curValue; // текущее значение этого атрибута
    public boolean isGlobal; // глобальный или персональный
    public boolean isHidden; // скрытый атрибут
    public int valueType; // тип значения данного атрибута (AttrValueTypeEnum)

    public int typeNumFracLen; // количество цифр после разделителя для чисел с плавающей точкой
    public float typeNumIncrement;
    /**
     * Together with typeNumMaxValue, gives the bounds that getDefNumValue picks a default from;
     * the code does not assume min is less than max.
     */
    public float typeNumMinValue;
    public float typeNumMaxValue;

    public int typeStrMaxLen; // макс длина строки

    /**
     * AttributesStorage uses the first entry as the default number when no value is set, and 0
     * when the list is empty.
     */
    public ArrayList<Float> typeNumListValues = new ArrayList<>();
    public ArrayList<AttributeField> typeEnumValues = new ArrayList<>();

    public boolean isShowSeconds;

    /**
     * Set for both date-time response types; getDateStringValue picks its format from valueType,
     * not from this flag.
     */
    public boolean isDateTime;

    private final String DATE_PATTERN = "dd.MM.yyyy";

    private final String DATE_TIME_PATTERN = "dd.MM.yyyy HH:mm";

    private final String DATE_TIME_SECONDS_PATTERN = "dd.MM.yyyy HH:mm:ss";

    private transient DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(DATE_PATTERN);

    private transient DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(DATE_TIME_PATTERN);

    private transient DateTimeFormatter dateTimeSecondFormatter = DateTimeFormatter.ofPattern(DATE_TIME_SECONDS_PATTERN);

    /**
     * Java serialization does not run this class's field initializers, so without these lines the
     * transient formatters would be null after loading and formatting would throw.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        dateFormatter = DateTimeFormatter.ofPattern(DATE_PATTERN);
        dateTimeFormatter = DateTimeFormatter.ofPattern(DATE_TIME_PATTERN);
        dateTimeSecondFormatter = DateTimeFormatter.ofPattern(DATE_TIME_SECONDS_PATTERN);
    }

    public boolean isExistShortName() {
        return (shortName != null && !("".equals(shortName)));
    }

    // Чёрный текст на светлом фоне, белый на тёмном (цвет хранится в порядке BGR)
    public int getTextColor() {
        // Weights sum to 1000, so the threshold means an average channel of 130; e.g. 0x0000FF
        // gives 255*290 = 73950, below the threshold, so white; 0xFFFFFF gives 255000, so black.
        return (((rgbColor & 255) * 290) + (((rgbColor >> 8) & 255) * 587) + (((rgbColor >> 16) & 255) * 123)) >= 130000 ? -16777216 : -1;
    }

    public int getBackgroundColor() {
        return Color.rgb(rgbColor & 255, (rgbColor >> 8) & 255, (rgbColor >> 16) & 255);
    }

    /**
     * Returns the bound closest to zero, or 0 if the range crosses zero: min 2, max 10 gives 2;
     * -10 and -3 give -3; -5 and 5 give 0.
     */
    public float getDefNumValue() {
        if (typeNumMinValue >= 0 && typeNumMaxValue >= 0)
            return Math.min(typeNumMinValue, typeNumMaxValue);
        else if (typeNumMinValue < 0 && typeNumMaxValue < 0)
            return Math.max(typeNumMinValue, typeNumMaxValue);
        else
            return 0;
    }

    public String getName(String langCode) {
        // Falls back to the untranslated name when the language has no entry.
        return nameTranslations.get(langCode) != null ? nameTranslations.get(langCode) : name;
    }

    public String getEnumValue(int strIndex) {
        // Linear search that returns the first item whose index matches; with no match the result
        // is the empty string.
        for (AttributeField vEnumItem : typeEnumValues) {
            if (vEnumItem.getAttrIndex() == strIndex) {
                return vEnumItem.getStrValue();
            }
        }

        return "";
    }

    public String getDateStringValue(double numValue) {
        // The double is truncated to whole epoch seconds before conversion.
        LocalDateTime localDateTime =
                DateExtensionsKt.epochSecondToLocalDateTime((long) numValue);

        if (Enums.AttrValueTypeEnum.value(valueType).isDateTime()) {
            return isShowSeconds
                    ? localDateTime.format(dateTimeSecondFormatter)
                    : localDateTime.format(dateTimeFormatter);
        } else {
            return localDateTime.format(dateFormatter);
        }
    }

    public Attribute copy(String currentValue) {
        Attribute attribute = new Attribute();

        attribute.id = id;
        attribute.name = name;
        // New map and new lists below, so changes to the copy's collections do not reach this
        // instance, but the AttributeField items inside are shared.
        attribute.nameTranslations = new HashMap<>(nameTranslations);

        attribute.sum = sum;
        attribute.percent = percent;
        attribute.shortName = shortName;
        attribute.rgbColor = rgbColor;

        // Replaced by the argument rather than copied, which is the point of this method.
        attribute.curValue = currentValue; // текущее значение этого атрибута

        attribute.isGlobal = isGlobal; // глобальный или персональный
        attribute.isHidden = isHidden; // скрытый атрибут
        attribute.valueType = valueType; // тип значения данного атрибута (AttrValueTypeEnum)

        attribute.typeNumFracLen = typeNumFracLen;
        attribute.typeNumIncrement = typeNumIncrement;
        attribute.typeNumMinValue = typeNumMinValue;
        attribute.typeNumMaxValue = typeNumMaxValue;

        attribute.typeStrMaxLen = typeStrMaxLen; // макс длина строки

        attribute.typeNumListValues.addAll(typeNumListValues);
        attribute.typeEnumValues.addAll(typeEnumValues);
        attribute.isShowSeconds = isShowSeconds;
        attribute.isDateTime = isDateTime;

        return attribute;
    }
}
