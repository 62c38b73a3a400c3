package ru.zenrenix.www.Storage.Tariff;

import java.io.Serializable;

/** A tariff of the service: its script (exec) computes the fare. */
public class Tariff implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String name = "";
    public int version;
    public byte[] exec;
}
