/*
 * Wraps a list of HealthGuide entries; the list stays null until setList is called.
 */
package com.solroria.view.health.model;

import java.util.List;

@SuppressWarnings("serial")
public class MHealthGuideList {
	private List<HealthGuide> list = null;

	public List<HealthGuide> getList() {
		return list;
	}

	public void setList(List<HealthGuide> list) {
		this.list = list;
	}
	
	
}
