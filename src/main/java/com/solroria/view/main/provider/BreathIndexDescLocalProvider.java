/*
 * Local store contract for BreathIndexDesc records: fetch the latest saved one, insert one, or
 * clear the table, in the same shape as AppLocalProvider.
 */
package com.solroria.view.main.provider;

import com.solroria.view.main.model.BreathIndexDesc;

public interface BreathIndexDescLocalProvider {
	
    /**
     * 获取最新数据
     * @return
     */
    public BreathIndexDesc getLatestBreathIndexDesc();

    /**
     * 插入数据
     * @param breathIndexDesc
     */
    public void insertBreathIndexDesc(BreathIndexDesc breathIndexDesc);

	/**
	 * 清空表格记录
	 */
    public void deleteBreathIndexDesc();

}
