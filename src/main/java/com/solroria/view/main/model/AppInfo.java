/*
 * Bundles the data behind one load: a forecast, the detailed index in rhealthIndex, worsthealth
 * with its answer text worsthealthtext, and three lists of suggestions, push messages and advice.
 * It is a mutable bean that callers fill through setters and read back through getters, with no
 * checks or derived values.
 */
package com.solroria.view.main.model;

import com.solroria.common.push.PushMessage;

import java.util.LinkedList;

public class AppInfo {
	private Forecast forecast;           //预报
	private BreathIndexDetail rhealthIndex;//详细指数
	private String worsthealth;			 //最受关注指数
	private String worsthealthtext;		 //最受关注指数答案
	/**
	 * The list getters and setters pass the same LinkedList instance around, so adding to a
	 * returned list changes what this object holds; unset lists are null, not empty.
	 */
	private LinkedList<Suggestion> suggestGroup;//每日建议
	private LinkedList<PushMessage> suggestAndQuestion;
	private LinkedList<AdviceInfo> advices; //生活建议

	/**
	 * Stays 0 until setLoadType is called; no other value is defined here.
	 */
	private int loadType = 0; //加载状态

	public Forecast getForecast() {
		return forecast;
	}

	public void setForecast(Forecast forecast) {
		this.forecast = forecast;
	}

	public int getLoadType() {
		return loadType;
	}

	public void setLoadType(int loadType) {
		this.loadType = loadType;
	}

	public String getWorsthealth() {
		return worsthealth;
	}

	public void setWorsthealth(String worsthealth) {
		this.worsthealth = worsthealth;
	}

	public LinkedList<Suggestion> getSuggestGroup() {
		return suggestGroup;
	}

	public void setSuggestGroup(LinkedList<Suggestion> suggestGroup) {
		this.suggestGroup = suggestGroup;
	}

	public LinkedList<PushMessage> getSuggestAndQuestion() {
		return suggestAndQuestion;
	}

	public void setSuggestAndQuestion(LinkedList<PushMessage> suggestAndQuestion) {
		this.suggestAndQuestion = suggestAndQuestion;
	}

	public BreathIndexDetail getRhealthIndex() {
		return rhealthIndex;
	}

	public void setRhealthIndex(BreathIndexDetail rhealthIndex) {
		this.rhealthIndex = rhealthIndex;
	}

	public LinkedList<AdviceInfo> getAdvices() {
		return advices;
	}

	public void setAdvices(LinkedList<AdviceInfo> advices) {
		this.advices = advices;
	}

	public String getWorsthealthtext() {
		return worsthealthtext;
	}

	public void setWorsthealthtext(String worsthealthtext) {
		this.worsthealthtext = worsthealthtext;
	}
}
