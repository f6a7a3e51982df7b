package com.solroria.view.health.provider;

import com.solroria.view.framework.model.page.MPageObject;
import com.solroria.view.health.model.MKnowledge;

/**
 * Returns the parsed MPageObject wrapper rather than a bare list.
 */
public interface HealthSearchRemoteProvider {

	/**
	 * 知识库-搜索
	 * @param page
	 * @param rows
	 * @param tagid
	 * @param searchKey
	 * @return
	 */
	public MPageObject<MKnowledge> getSearchHealth(Integer page,Integer rows,String tagid,String searchKey);
}
