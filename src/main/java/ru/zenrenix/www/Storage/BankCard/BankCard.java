package ru.zenrenix.www.Storage.BankCard;

import java.io.Serializable;

/** A bank card the driver has linked for topping up the balance. */
public class BankCard implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id = "";
    public String mask = "";
}
