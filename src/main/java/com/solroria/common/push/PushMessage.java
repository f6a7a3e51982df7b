/*
 * Holds one pass-through push message parsed by Gson, which matches JSON keys to the fields
 * advice, rhealth (a score string) and rhealthLevel (a level string).
 */
package com.solroria.common.push;

public class PushMessage {
	private String advice;
	private String rhealth;
	private String rhealthLevel;
	public String getAdvice() {
		return advice;
	}
	public void setAdvice(String advice) {
		this.advice = advice;
	}
	public String getRhealth() {
		return rhealth;
	}
	public void setRhealth(String rhealth) {
		this.rhealth = rhealth;
	}
	public String getRhealthLevel() {
		return rhealthLevel;
	}
	public void setRhealthLevel(String rhealthLevel) {
		this.rhealthLevel = rhealthLevel;
	}
	
}
