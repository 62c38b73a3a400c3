/*
 * Builds a styled text block where labels appear in a small style and values in a medium or large
 * one, optionally coloured. Each add appends to one StringBuilder, and value segments also record
 * their start and end offsets as Selection entries. getSpannable then lays one base style over the
 * whole text, plus a style and, when a colour is set, a colour span over each recorded segment.
 * Styles are picked at that call from the day or night theme and the font size preference, so the
 * same builder can render differently if those change.
 */
package ru.zenrenix.www;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;

import java.util.ArrayList;

/**
 * Набор текста где маленьким текстом выведены параметры а большим значения
 */
public class TwoTypesText {
    /**
     * Accumulated plain text; every Selection offset indexes into it, and it is only ever appended
     * to.
     */
    private StringBuilder sb;
    private Context context = null;
    private ArrayList<Selection> sels;

    /**
     * Если стоит true то вторым типом текста будет крупный текст, иначе среднего размера
     */
    private boolean useLargeSeletionText = true;

    /**
     * Принудительное использование днневной цветовой темы
     */
    private boolean useOnlyDayTheme = false;

    public TwoTypesText(final Context context) {
        this.sb = new StringBuilder();
        this.sels = new ArrayList<>();
        this.context = context;
    }


    public TwoTypesText(final Context context, final boolean useLargeSeletionText) {
        this.sb = new StringBuilder();
        this.sels = new ArrayList<>();
        this.context = context;
        this.setSecondType(useLargeSeletionText);
    }

    /**
     * A styled segment covering sb characters from begin up to but not including end; a color of 0
     * means no colour span.
     */
    private class Selection {
        int begin;
        public int end;
        public int color = 0;
        boolean smallText = false;
    }

    public void setUseOnlyDayTheme(boolean use) {
        this.useOnlyDayTheme = use;
    }

    /**
     * Small segments, and all segments when large text is off, get the medium style; the rest get
     * the large style in normal or big font. For example, a non-small segment with large text on,
     * the normal font theme and night colours gets LargeTextAppNorm_secNight.
     */
    private int getStyleSeletionText(boolean smallText) {
       if (smallText)
            if (isUseDayThene())
                return R.style.MediumTextAppNorm_secDay;
            else
                return R.style.MediumTextAppNorm_secNight;
        else if (!useLargeSeletionText)
            if (isUseDayThene())
                return R.style.MediumTextAppNorm_secDay;
            else
                return R.style.MediumTextAppNorm_secNight;
        else if (Preferences.isNormFontTheme())
            if(isUseDayThene())
                return R.style.LargeTextAppNorm_secDay;
            else
                return R.style.LargeTextAppNorm_secNight;
        else{
            if(isUseDayThene())
                return R.style.LargeTextAppBig_secDay;
            else
                return R.style.LargeTextAppBig_secNight;}
    }

    /**
     * Base style for the whole text, sized by the font theme preference.
     */
    private int getStyleText() {
        if (Preferences.isNormFontTheme())
            if(isUseDayThene())
                return R.style.SmallTextAppNorm_secDay;
            else
                return R.style.SmallTextAppNorm_secNight;
        else {
            if(isUseDayThene())
                return R.style.SmallTextAppBig_secDay;
            else
                return R.style.SmallTextAppBig_secNight;}
    }

    /**
     * Day colours are used when the preference asks for them or the caller forced them.
     */
    private boolean isUseDayThene() {
        return Preferences.isDayTheme() || useOnlyDayTheme;
    }

    public void setSecondType(boolean secSize) {
        this.useLargeSeletionText = secSize;
    }

    public void br() {
        sb.append("\n");
    }

    public void addFirst(int text) {
        sb.append(context.getString(text));
    }

    public void addFirst(String text) {
        sb.append(text);
    }

    public void addFirstWithOneCarryInStart(int text) {
        addFirstWithOneCarryInStart(context.getString(text));
    }

    public void addFirstWithColon(String text) {
        sb.append(text).append(":");
    }

    public void addFirstWithOneCarryInStart(String text) {
        sb.append("\n").append(text);
    }

    public void addFirstWithOneCarry(int text) {
        sb.append("\n").append(context.getString(text)).append("\n");
    }

    /**
     * Starts a new block after a blank line and ends the label with a colon and a newline.
     */
    void addFirstWithCarryСolon(int text) {
        sb.append("\n\n").append(context.getString(text)).append(":\n");
    }

    /**
     * This records a small-text coloured segment, so the text takes the medium style and the given
     * colour rather than the base style.
     */
    public void addFirst(String str, int color) {
        Selection sel = new Selection();
        sel.begin = sb.length();
        sb.append(str);
        sel.end = sb.length();
        sel.color = color;
        sel.smallText = true;
        sels.add(sel);
    }

    public TwoTypesText addSecond(String str) {
        return addSecond(str, 0);
    }

    public TwoTypesText addSecond(int str) {
        return addSecond(context.getString(str), 0);
    }

    TwoTypesText addSecond(String str, int color) {
        return addSecond(str, color, false);
    }

    public TwoTypesText addSecond(String str, boolean smallText) {
        return addSecond(str, 0, smallText);
    }

    /**
     * Offsets are taken before and after the append, so adding two characters to a five-character
     * text records begin 5 and end 7.
     */
    private TwoTypesText addSecond(String str, int color, boolean smallText) {
        Selection sel = new Selection();
        sel.begin = sb.length();
        sb.append(str);
        sel.end = sb.length();
        sel.color = color;
        sel.smallText = smallText;
        sels.add(sel);
        return this;
    }

    void addWarning(String str) {
        addSecond(str, context.getResources().getColor(R.color.red), false);
        // The two line breaks come after the segment, so they keep the base style.
        sb.append("\n").append("\n");
    }

    /**
     * These three methods add small-text segments in fixed colours.
     */
    public void addSecondOnBlue(String str){
        addSecond(str, context.getResources().getColor(R.color.test_blue), true);
    }
    public void addSecondOnGreen(String str){
        addSecond(str, context.getResources().getColor(R.color.c_green_price), true);
    }
    public void addSecondOnRed(String str){
        addSecond(str, context.getResources().getColor(R.color.red), true);
    }
    public Spannable getSpannable() {
        Spannable spannable;
        spannable = new SpannableString(sb.toString());
        // With no context, the text comes back without spans.
        if (context != null && sels != null) {
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, getStyleText());
            // The base span is set first, and each segment's span is set after it over that
            // segment's range, on top of the base style.
            spannable.setSpan(textAppearanceSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            for (int i = 0; i < sels.size(); i++) {
                spannable.setSpan(
                        new TextAppearanceSpan(context, getStyleSeletionText(sels.get(i).smallText)), sels.get(i).begin, sels.get(i).end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A colour of 0 is treated as none, so fully transparent black cannot be applied
                // this way.
                if (sels.get(i).color != 0) {
                    spannable.setSpan(
                            new ForegroundColorSpan(sels.get(i).color), sels.get(i).begin, sels.get(i).end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }
}
