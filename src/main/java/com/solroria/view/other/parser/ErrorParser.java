/*
 * Turns a JSON HTTP error body into an MError by Gson reflection, building a fresh Gson on every
 * parse call.
 */
package com.solroria.view.other.parser;

import com.solroria.view.framework.common.exception.MError;
import com.google.gson.Gson;

import org.json.JSONException;

/**
 *  http错误解析器
 */
public class ErrorParser extends Parser<MError> {

	@Override
	public MError parse(String paramString) throws JSONException {
        Gson gson = new Gson();
		return gson.fromJson(paramString, MError.class);
	}
}
