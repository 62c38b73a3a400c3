package ru.zenrenix.www.printer;

import android.text.format.DateFormat;

import java.io.Serializable;

import ru.zenrenix.www.utils.Utils;

/**
 * Holds the result of one fiscal operation for an order. Its fields are public and are read and
 * written directly.
 */
public class FiscalOperation implements Serializable {


    public boolean fiscSuccess; // Фискализирован

    public int kind;

    public int completeTime; // время операции

    public String taxation; // СНО

    public float taxSum; // сумма НДС
    public String taxRate; // Ставка НДС

    public String commodityName; // Название услуги (70)

    /* Данные организации */
    public String organizationVatin; // (705) ИНН организации
    public String organizationName; // (704) Название организации
    public String organizationAddress; // (703) Адрес организации

     /* Данные ОФД */
    public String ofdVatin; // (610) ИНН ОФД
    public String ofdName; // (602) Название ОФД
    public String fnsUrl; // (620) Сайт ФНС

    /* Кассир */
    public String operatorName; // ФИО кассира (7071)

    /* Регистрационные номера */
    public String registrationNumber; // (1037) РН ККТ
    public String fiscalNumber; // (1049) заводской номер ФН (1041)

    public String serialNumber; // (1036) Заводской номер ККТ
    public int shiftNumber; // (1038) Номер смены
    public int checkNumber; // (1042) Номер чека за смену
    public String fiscalDocumentSign; // (1077) ФП - фискальный признак документа
    public int fiscalDocumentNumber; // (1040) номер ФД - фискального документа

    public String clientEmail; // (1008)Email клиента
    public String clientPhone; // (1008)Телефон клиента

    public String receiptUrl = ""; // Ссылка на чек

    public String printCheckData = ""; // Печатать чек

    public int orderId;

    /**
     * Resets to zeros and empty strings rather than null, so the null checks in getQrCode do not
     * fire after a reset.
     */
    public void clearFiscalInfo() {
        fiscSuccess = false;

        orderId = 0;
        kind = 0;
        completeTime = 0;

        taxation = ""; // СНО
        taxSum = 0;
        taxRate = "";

        /* Нименование услуги */
        commodityName = ""; // Название услуги (70)

        /* Данные организации */
        organizationVatin = ""; // (705) ИНН организации
        organizationName = ""; // (704) Название организации
        organizationAddress = ""; // (703) Адрес организации

        /* Данные ОФД */
        ofdVatin = ""; // (610) ИНН ОФД
        ofdName = ""; // (602) Название ОФД
        fnsUrl = ""; // (620) Сайт ФНС

        /* Кассир */
        operatorName = ""; // ФИО кассира (7071)

        /* Регистрационные номера  */
        registrationNumber = ""; // (1037) РН ККТ
        fiscalNumber = ""; // (1049) заводской номер
        serialNumber = ""; // (1036) Заводской номер ККТ
        shiftNumber = 0; // (1038) Номер смены
        checkNumber = 0; // (1042) Номер чека за смену
        fiscalDocumentSign = ""; // (1077) ФП - фискальный признак документа
        fiscalDocumentNumber = 0; // (1040) номер ФД - фискального документа

        clientEmail = "";
        clientPhone = "";

        receiptUrl = ""; // Ссылка на чек
        printCheckData = ""; // Печатать чек
    }

    /**
     * Copies every field from the given operation but takes orderId from the argument, not from
     * the source. The source must not be null.
     */
    public void setFiscalOperationInfo(final int orderId, final FiscalOperation fiscalOperation) {
        fiscSuccess = fiscalOperation.fiscSuccess;
        kind = fiscalOperation.kind;
        completeTime = fiscalOperation.completeTime;

        organizationVatin = fiscalOperation.organizationVatin;
        organizationName = fiscalOperation.organizationName;
        organizationAddress = fiscalOperation.organizationAddress;

        ofdVatin = fiscalOperation.ofdVatin;
        ofdName = fiscalOperation.ofdName;
        fnsUrl = fiscalOperation.fnsUrl;

        taxRate = fiscalOperation.taxRate; // Ставка НДС

        operatorName = fiscalOperation.operatorName;

        registrationNumber = fiscalOperation.registrationNumber;
        fiscalNumber = fiscalOperation.fiscalNumber;

        serialNumber = fiscalOperation.serialNumber;
        shiftNumber = fiscalOperation.shiftNumber;
        checkNumber = fiscalOperation.checkNumber;

        fiscalDocumentSign = fiscalOperation.fiscalDocumentSign;
        fiscalDocumentNumber = fiscalOperation.fiscalDocumentNumber;

        taxSum = fiscalOperation.taxSum;
        taxation = fiscalOperation.taxation; // СНО

        clientEmail = fiscalOperation.clientEmail;
        clientPhone = fiscalOperation.clientPhone;
        commodityName = fiscalOperation.commodityName;// Название услуги

        this.orderId = orderId;
        receiptUrl = fiscalOperation.receiptUrl;
        printCheckData = fiscalOperation.printCheckData;
    }

    /**
     * Returns receiptUrl when it is non-empty. Otherwise builds
     * t=...&s=...&fn=...&i=...&fp=...&n=1 from the stored fields, and only the bank card amount
     * passed in goes into s.
     */
    public String getQrCode(final float bankCardSum) {

        if ((receiptUrl != null) && !receiptUrl.isEmpty())
            return receiptUrl;

        // Only null stops the build. After clearFiscalInfo the field is "", and a string with an
        // empty fn is still returned.
        if(fiscalNumber == null)
            return "";

        String dateTime = (String) DateFormat.format("yyyy-MM-dd kk:mm", Utils.unixTime2Date(completeTime));

        // The space becomes "T" and dashes and colons are dropped, leaving digits with a single T
        // between date and time.
        String strResult = "t=" + dateTime.replace(" ", "T").replaceAll("-", "").replace(":", "");
        strResult += "&s=" + Utils.amnt2Str(bankCardSum);
        strResult += "&fn=" + fiscalNumber;
        strResult += "&i=" + fiscalDocumentNumber;
        strResult += "&fp=" + fiscalDocumentSign;
        strResult += "&n=1";

        return strResult;

    }

}
