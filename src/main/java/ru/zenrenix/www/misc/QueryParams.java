package ru.zenrenix.www.misc;

import android.net.Uri;

/**
 * The query part of a URI, built parameter by parameter: "name=value&name=value".
 */
public class QueryParams {

    private final boolean encode;
    private final StringBuilder query = new StringBuilder();

    /** encode: whether names and values are URL-encoded. */
    public QueryParams(boolean encode) {
        this.encode = encode;
    }

    public QueryParams add(String name, Object value) {
        if (query.length() > 0) query.append('&');
        String v = String.valueOf(value);
        query.append(encode ? Uri.encode(name) : name).append('=').append(encode ? Uri.encode(v) : v);
        return this;
    }

    @Override
    public String toString() {
        return query.toString();
    }
}
