/*
 * Keeps typed fields for an internal virtual machine in three levels: numbered lists hold numbered
 * items, and each item holds fields found by their code. initParams parses an XML document into
 * list 0, item 0. Each nested <list> element becomes a new list, and the parent item stores that
 * list's index as an int field. Getters and setters address a field by list index, item index and
 * code, and they create a missing field inside an existing item. sortList reorders one list's
 * items by field codes, and save/load serialize the whole structure to a file named after an order
 * id.
 */
package ru.zenrenix.www.script;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

//класс для хранения списков для внутренней виртуальной машины
public class VMListRepository implements Serializable{

    /**
     * Outer index is the list index, the middle index is the item within that list, and the inner
     * list holds that item's fields. load replaces this reference, and it may then be null.
     */
    public ArrayList<ArrayList<ArrayList<TVMListItemField> > > list;
    /**
     * Base file name; save and load append "_" and the order id when the id is positive.
     */
    private static final String FILE_VM_LIST_REPOSITORY = "vm_list_repository";

    public VMListRepository(){
        list = new ArrayList<ArrayList<ArrayList<TVMListItemField>>>();
    }

    public ArrayList<ArrayList<ArrayList<TVMListItemField>>> getList() {
        return list;
    }

    /**
     * Returns 0 instead of throwing when the structure is null or the index is out of range.
     */
    int getListItemCount(int listIndex)
    {
        if (getList()==null)
        {
            return 0;
        }
        if ((listIndex>=0) && (listIndex<getList().size())){
            ArrayList<ArrayList<TVMListItemField> > l = getList().get(listIndex);
            return l.size();
        }
        else{
            return 0;
        }
    }

    /**
     * Resizes by removing items from the end or appending empty ones. A negative count is clamped
     * to zero, so count -3 on a list of 2 items removes both. An out-of-range list index is
     * ignored.
     */
    void setListItemCount(int listIndex, int count)
    {
        if ((listIndex>=0) && (listIndex<list.size())){
            ArrayList<ArrayList<TVMListItemField> > l = list.get(listIndex);
            while (Math.max(count, 0)<l.size()){
                deleteListItem(listIndex, l.size()-1);
            }
            while (count>l.size()){
                addListItem(listIndex);
            }
        }
    }

    /**
     * Like every setter here, this goes through getListItemField, so an absent field is created.
     * The call does nothing when the list or item does not exist.
     */
    void setListItemStr(int listIndex, int listItemIndex, String code, String value)
    {
        TVMListItemField f = getListItemField(listIndex, listItemIndex, code);
        if (f!=null){
            f.setStrValue(value);
        }
    }

    void setListItemInt(int listIndex, int listItemIndex, String code, int value)
    {
        TVMListItemField f = getListItemField(listIndex, listItemIndex, code);
        if (f!=null){
            f.setIntValue(value);
        }
    }

    void setListItemFloat(int listIndex, int listItemIndex, String code, Float value)
    {
        TVMListItemField f = getListItemField(listIndex, listItemIndex, code);
        if (f!=null){
            f.setFltValue(value);
        }
    }

    void setListItemBool(int listIndex, int listItemIndex, String code, Boolean value)
    {
        Logger.info("setListItemBool value " + value+listItemIndex+code);
        TVMListItemField f = getListItemField(listIndex, listItemIndex, code);
        if (f!=null){
            f.setBoolValue(value);
        }
    }

    /**
     * These shortcuts read list 0, item 0, which is where initParams stores the top-level params.
     */
    String getStr(String code)
    {
        return getListItemStr(0, 0, code);
    }

    int getInt(String code)
    {
        return getListItemInt(0, 0, code);
    }

    float getFloat(String code)
    {
        return getListItemFloat(0, 0, code);
    }

    boolean getBool(String code)
    {
        return getListItemBool(0, 0, code);
    }

    public boolean getCalcByTaximeter() {
        return getBool(CALC_BY_TAXIMETER_STRING);
    }

    /**
     * getListItemField creates missing fields. So this returns true only when list 0 or item 0 is
     * absent, and otherwise it adds the field as a side effect.
     */
    public boolean getFieldCalcByTaximeterIsNull() {
        return fieldIsNull(0, 0, CALC_BY_TAXIMETER_STRING);
    }

    /**
     * Returns "" only when the list or item is absent; a missing field in an existing item is
     * created and then read.
     */
    String getListItemStr(int listIndex, int listItemIndex, String code)
    {
        TVMListItemField f = getListItemField(listIndex, listItemIndex, code);
        if (f!=null){
            return f.getStrValue();
        }
        else{
            return "";
        }
    }

    int getListItemInt(int listIndex, int listItemIndex, String code)
    {
        TVMListItemField f = getListItemField(listIndex, listItemIndex, code);
        Logger.info("getListItemInt code == " + code);
        if (f!=null){
            return f.getIntValue();
        }
        else{
            return 0;
        }
    }

    float getListItemFloat(int listIndex, int listItemIndex, String code)
    {
        TVMListItemField f = getListItemField(listIndex, listItemIndex, code);
        if (f!=null){
            return f.getFltValue();
        }
        else{
            return 0;
        }
    }

    /**
     * Only a null field, meaning the list or item is absent, reaches the taximeter log. The
     * equalsCode test adds no other logged case, because the inner check still requires f == null.
     */
    boolean getListItemBool(int listIndex, int listItemIndex, String code)
    {
        TVMListItemField f = getListItemField(listIndex, listItemIndex, code);
        //при активном таксометре отсутствие поля пишется в его лог
        if (Core.isTaximeterNotNull()) {
            if ((f == null) || (!f.equalsCode(CALC_BY_TAXIMETER_STRING))){
                if (f == null){
                    Core.getTaximeterDataNullable().addLog("getListItemBool CALC_SUM_BY_TAXIMETER TVMListItemField == null", false);
                }
            }
        }
        if (f!=null){
            return f.getBoolValue();
        }
        else{
            return false;
        }
    }

    /**
     * True only for an absent list or item, since getListItemField creates any missing field in an
     * existing item.
     */
    boolean fieldIsNull(int listIndex, int listItemIndex, String code)
    {
        TVMListItemField f = getListItemField(listIndex, listItemIndex, code);
        return (f == null);
    }

    public void clearAllLists()
    {
        if (list != null){
            list.clear();
        }
    }

    /**
     * Creates the outer container if load left it null. Returns the new list's index, so with two
     * lists already present it returns 2.
     */
    int addList()
    {
        ArrayList<ArrayList<TVMListItemField>> l = new ArrayList<ArrayList<TVMListItemField>>();
        if (list == null){
            list = new ArrayList<ArrayList<ArrayList<TVMListItemField>>>();
        }
        list.add(l);
        return list.size() -1;
    }

    /**
     * Returns the new item's index within the list, or -1 when listIndex is out of range.
     */
    int addListItem(int listIndex)
    {
        if ((listIndex >= 0) && (listIndex < list.size()))
        {
           ArrayList<ArrayList<TVMListItemField>> l = list.get(listIndex);
           ArrayList<TVMListItemField> il = new ArrayList<TVMListItemField>();
           l.add(il);
           return list.get(listIndex).size() -1;
        }
        return -1;
    }

    /**
     * getListItem checks both indices first, so an invalid pair is ignored rather than causing
     * remove to throw.
     */
    void deleteListItem(int listIndex, int listItemIndex)
    {
        ArrayList<TVMListItemField> il = getListItem(listIndex, listItemIndex);
        if (il!=null)
        {
            list.get(listIndex).remove(listItemIndex);
        }
    }

    public boolean fieldExists(int listIndex, int listItemIndex, String code)
    {
        ArrayList<TVMListItemField> il = getListItem(listIndex, listItemIndex);
        if (il!=null){
            for (int i = 0; i < il.size(); i++) {
                if (il.get(i).equalsCode(code)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Linear search by equalsCode. When nothing matches, a new field is appended to the item, so
     * each lookup of an unknown code, reads included, leaves that field in the item.
     */
    private TVMListItemField getListItemField(int listIndex, int listItemIndex, String code)
    {
        ArrayList<TVMListItemField> il = getListItem(listIndex, listItemIndex);
        if (il!=null){
            for (int i = 0; i < il.size(); i++) {
                if (il.get(i).equalsCode(code)){
                    return il.get(i);
                }
            }
            //не найден - создаем
            TVMListItemField f=new TVMListItemField(code);
            il.add(f);
            return f;
        }
        else{
            return null;
        }
    }

    /**
     * Shared bounds check behind every accessor: it returns null for a null structure, a bad list
     * index or a bad item index.
     */
    public ArrayList<TVMListItemField> getListItem(int listIndex, int listItemIndex)
    {
        if (list == null){
            return null;
        }
        if ((listIndex >= 0) && (listIndex < list.size()))
        {
           ArrayList<ArrayList<TVMListItemField>> l = list.get(listIndex);
           if ((listItemIndex >= 0) && (listItemIndex < l.size()))
           {
               return l.get(listItemIndex);
           }
        }
        return null;
    }

    /**
     * Clears everything first, so the top-level params always land in list 0, item 0. Returns the
     * number of child nodes of the root element, text nodes included. For example,
     * "<r>\n<param/>\n<param/>\n</r>" returns 5. It returns -1 when the root has no children or
     * when any exception is thrown during parsing.
     */
    int initParams(String paramsString) {
        clearAllLists();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            //внешние сущности не подгружаем
            try {
                // A parser that rejects these features throws ParserConfigurationException, which
                // is swallowed so that parsing still goes ahead.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            factory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            // String.getBytes() without arguments encodes with the platform default charset.
            InputSource is = new InputSource(new ByteArrayInputStream(paramsString.getBytes()));
            Document xmlDoc = docBuilder.parse(is);
            Element parentElement = xmlDoc.getDocumentElement();
            NodeList l = parentElement.getChildNodes();
            if ((l != null) && (l.getLength() > 0)) {
                int listIndex = addList();
                int listItemIndex = addListItem(listIndex);
                parseNodeList(l, listIndex, listItemIndex);
                return l.getLength();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return -1;
    }

    /**
     * Skips non-element nodes such as whitespace text and comments. Tag names are compared
     * case-insensitively, and tags other than param and list are ignored.
     */
    private void parseNodeList(NodeList l, int listIndex, int listItemIndex)
    {
        int i;
        Element param;
        for (i = 0; i < l.getLength(); i++){
            if (!(l.item(i) instanceof Element)){
                continue;
            }
            param = (Element)l.item(i);
            if ("param".equalsIgnoreCase(param.getNodeName()))
            {
                parseParam(param, listIndex, listItemIndex);
            }
            else if ("list".equalsIgnoreCase(param.getNodeName()))
            {
                parseList(param, listIndex, listItemIndex);
            }
        }
    }

//запись множественного списка
/*
                <list>
                    <code>UDS</code>
                    <count>1</count>
                    <items>
                        <item>
                            <param>
                                <type>string</type>
                                <code>UDS_WAY</code>
                                <value>1.3</value>
                            </param>
                            <param>
                                <type>time</type>
                                <code>UDS_WAIT_IN</code>
                                <value>1.7</value>
                            </param>
                        </item>
                    </items>
                </list>
*/
    private void parseList(Element param, int listIndex, int listItemIndex)
    {
        // getElementsByTagName searches all descendants in document order, so this list's own
        // <code> must come before any nested one. A missing <code> makes item(0) null, and the
        // resulting NullPointerException is caught in initParams, which ends the parse.
        String listCode = param.getElementsByTagName("code").item(0).getTextContent();

        //создаем новый список и запоминаем его индекс как параметр этого элемента списка
        int subListIndex = addList();
        // For example, the first nested list under the top level gets index 1, so the top item
        // receives the int field UDS = 1. Later reads follow that number to the sub-list.
        setListItemInt(listIndex, listItemIndex, listCode, subListIndex);

        // Every child node of <items> gets its own new item, text nodes included. With whitespace
        // between <item> tags, the extra items stay empty because a text node has no child
        // elements to parse.
        NodeList items = param.getElementsByTagName("items").item(0).getChildNodes();
        if (items!=null){
            for (int i = 0; i < items.getLength(); i++) {
                int subListItemIndex = addListItem(subListIndex);
                NodeList paramsInItem = items.item(i).getChildNodes();
                parseNodeList(paramsInItem, subListIndex, subListItemIndex);
            }
        }
    }

    /**
     * Each of type, code and value is read from the first matching descendant. A missing one
     * throws, and initParams catches it.
     */
    private void parseParam(Element param, int listIndex, int listItemIndex)
    {
        String type = param.getElementsByTagName("type").item(0).getTextContent();
        String code = param.getElementsByTagName("code").item(0).getTextContent();
        String value = param.getElementsByTagName("value").item(0).getTextContent();

        // These types, date and time among them, are all stored as ints, with 0 passed to the
        // converter as the fallback. float and currency become floats, boolean becomes a bool, and
        // any other type is kept as the raw string.
        if ((type.equals("integer")) ||
            (type.equals("order_param")) ||
            (type.equals("tariff")) ||
            (type.equals("sound")) ||
            (type.equals("zones_path_group")) ||
            (type.equals("zone")) ||
            (type.equals("city")) ||
            (type.equals("crew_group")) ||
            (type.equals("client_group")) ||
            (type.equals("discount")) ||
            (type.equals("uds")) ||
            (type.equals("parking")) ||
            (type.equals("date")) ||
            (type.equals("time"))
                )
        {
            setListItemInt(listIndex, listItemIndex, code, Utils.str2Int(value, 0));
        }
        else if ((type.equals("float")) ||
                (type.equals("currency")))
        {
            setListItemFloat(listIndex, listItemIndex, code, Utils.str2Float(value, 0));
        }
        else if (type.equals("boolean"))
        {
            Logger.info("parseParam boolean " + code + ", " +  Utils.str2Bool(value, false));
            setListItemBool(listIndex, listItemIndex, code, Utils.str2Bool(value, false));
        }
        else
        {
            setListItemStr(listIndex, listItemIndex, code, value);
        }
    }

    /**
     * One sort key taken from sortFieldsStr: a field code plus a descending flag.
     */
    private class SortListItemField{
        String code = "";
        boolean desc = false;
    }

    @SuppressWarnings("serial")
    private class SortListItemFields extends ArrayList<SortListItemField>{
        SortListItemFields(int capacity){
            super(capacity);
        }
    }

    /**
     * Three-way comparison returning -1, 0 or 1.
     */
    private int compareValue(int v1, int v2){
        if (v1<v2){
            return -1;
        }
        else if (v1==v2){
            return 0;
        }
        else{
            return 1;
        }
    }

    /**
     * Ordered comparisons settle ordinary values. Equal or unordered pairs fall through to the raw
     * bit patterns, so -0.0 sorts before 0.0 because its sign bit makes the int negative, and two
     * identical NaNs compare as 0.
     */
    private int compareValue(float v1, float v2) {
        if (v1 < v2) {
            return -1;
        } else if (v1 > v2) {
            return 1;
        } else {
            //сравнение по битам различает -0.0/0.0 и NaN
            int thisBits = Float.floatToIntBits(v1);
            int anotherBits = Float.floatToIntBits(v2);

            return (thisBits == anotherBits ? 0 :
                    (thisBits < anotherBits ? -1 :
                            1));
        }
    }

    /**
     * For example, "PRICE desc, NAME" yields two keys: PRICE descending, then NAME ascending. Only
     * a lowercase " desc" preceded by a space sets the flag. An out-of-range listIndex leaves
     * everything unchanged.
     */
    void sortList(int listIndex, final String sortFieldsStr){
        if ((listIndex >= 0) && (listIndex < list.size()))
        {
            //разбираем строку на поля сортировки - по запятой
            String[] sortFields = sortFieldsStr.split(",");
            final SortListItemFields sortListItemFields = new SortListItemFields(sortFields.length);
            for (String sortField : sortFields) {
                //ASC DESC
                SortListItemField s = new SortListItemField();
                s.desc = sortField.contains(" desc");
                if (s.desc){
                    sortField = sortField.replace(" desc", "");
                }
                s.code = sortField.trim();
                sortListItemFields.add(s);
            }
            ArrayList<ArrayList<TVMListItemField>> l = list.get(listIndex);
            // For each key in turn, values are compared as ints, then floats, then strings
            // ignoring case; the first nonzero result decides, and the desc flag negates it.
            // Collections.sort is stable, so items equal on all keys keep their relative order.
            Collections.sort(l, new Comparator<ArrayList<TVMListItemField>>() {
                @Override
                public int compare(ArrayList<TVMListItemField> i1, ArrayList<TVMListItemField> i2) {
                    for (SortListItemField s: sortListItemFields){
                        //находим значение заданного параметра для обоих элементов
                        TVMListItemField f1 = getListItemFieldByCode(i1, s.code);
                        TVMListItemField f2 = getListItemFieldByCode(i2, s.code);
                        int n = compareValue(f1.getIntValue(), f2.getIntValue());
                        if (n == 0){
                            n = compareValue(f1.getFltValue(), f2.getFltValue());
                        }
                        if (n == 0){
                            n = f1.getStrValue().compareToIgnoreCase(f2.getStrValue());
                        }
                        if (n != 0){
                            if (s.desc){
                                return -n;
                            }
                            return n;
                        }
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * A blank code skips the search and always yields a fresh field.
     */
    private TVMListItemField getListItemFieldByCode(ArrayList<TVMListItemField> il, String code) {
        if (!code.trim().isEmpty()){
            for (TVMListItemField f: il){
                if (f.equalsCode(code)){
                    return f;
                }
            }
        }
        return new TVMListItemField(code);
    }

    private final static String CALC_BY_TAXIMETER_STRING = "CALC_SUM_BY_TAXIMETER";

    /**
     * For example, order 42 writes "vm_list_repository_42", and an id of 0 or less writes the base
     * name. Exceptions are logged, not rethrown.
     */
    public void save(int orderId)
    {
        try{
            StringBuilder fileName = new StringBuilder(FILE_VM_LIST_REPOSITORY);
            if (orderId>0){
                fileName.append("_").append(orderId);
            }
            if (list != null){
                if (list.size() == 0) {
                    Logger.info("runVM save fileName == " + fileName+", list.size == " + list.size());
                }
            }

            Utils.saveFileBySerializable(fileName.toString(), list);
        }
        catch (Exception ex){
            Logger.error(ex);
        }
    }

    /**
     * Replaces the whole structure with the deserialized object. If an exception is thrown, the
     * previous contents stay; if the loader returns null, the field becomes null. The null checks
     * in getListItem, getListItemCount, clearAllLists and addList allow for that case.
     */
    @SuppressWarnings("unchecked")
    public void load(int orderId)
    {
        try{
            StringBuilder fileName = new StringBuilder(FILE_VM_LIST_REPOSITORY);
            if (orderId>0){
                fileName.append("_").append(orderId);
            }
            list = (ArrayList<ArrayList<ArrayList<TVMListItemField>>>)Utils.loadFileBySerializable(fileName.toString());
            if (list != null && list.size() == 0){
                Logger.info("runVM load fileName == " + fileName+", size = " + list.size());
            }
        }
        catch (Exception ex){
            Logger.error(ex);
        }
    }

}
