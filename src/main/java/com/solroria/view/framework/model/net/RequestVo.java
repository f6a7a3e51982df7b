/*
 * Plain holder of what one HTTP call needs: a URL id resolved together with the context, the
 * request parameters, a parser for success bodies and one for error bodies.
 */
package com.solroria.view.framework.model.net;

import android.content.Context;

import com.solroria.view.framework.common.exception.MError;
import com.solroria.view.other.parser.Parser;

import java.util.HashMap;

public class RequestVo {
	public int requestUrl;
	public Context context;
	public HashMap<String, Object> requestDataMap;
	public Parser<?> parser;
	public Parser<MError> errorParser;
	public boolean isPost = false;
}
