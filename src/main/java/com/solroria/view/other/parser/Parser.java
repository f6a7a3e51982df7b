package com.solroria.view.other.parser;

import org.json.JSONException;

/**
 * Each subclass turns a JSON string into one response type.
 */
public abstract class Parser<T> {
    /**
     * @param paramString the json string
     * @return the <T> type object
     * @throws JSONException the exception
     */
    public abstract T parse(String paramString) throws JSONException;
}
