/*
 * Parses a JSON page of questions into MPageObject<MQuestion> with a new Gson per call.
 */
package com.solroria.view.other.parser;

import com.solroria.view.framework.model.page.MPageObject;
import com.solroria.view.question.model.MQuestion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

/**
 *  问题的解析器
 */
public class QuestionParser extends Parser<MPageObject<MQuestion>> {

	@Override
	public MPageObject<MQuestion> parse(String paramString) throws JSONException {

		Gson gson = new Gson();

        // The anonymous TypeToken subclass keeps the MQuestion type argument at runtime; without
        // it Gson would fill the page items with its default map objects.
        return gson.fromJson(paramString, new TypeToken<MPageObject<MQuestion>>() {}.getType());
	}
}
