package com.solroria.view.health.provider;

import com.solroria.view.health.model.MHotHealthInfo;
import com.solroria.view.health.model.MKnowledge;

import java.util.List;

/**
 * 
 *@description: 知识库 网络请求接口
 */
public interface HealthNetProvider {
	
	//提供查询参数
	
	public List<MKnowledge> getMyKnowledge(int page,int rows);
	
	/**
	 * 根据标签 获取网络-知识库数据
	 */
	public List<MKnowledge> getRemoteKnowledge(String tagid, int page,int rows);
	
	/**
	 * 知识查询 标签可为空
	 * @param page
	 * @param rows
	 * @param tagid
	 * @param searchKey
	 * @return
	 */
	public List<MKnowledge> getMyKnowledge(int page, int rows, String tagid,
			String searchKey);
	/**
	 * 获取点赞数量
	 * @param indexId 关联知识主键
	 * @return 点赞数量
	 */
	public String praiseInfo(String indexId);
	
	/**
	 * hot 旅行 -历史列表
	 * @param lastDate 附加查询-最后一条数据时间
	 * @param page 当前页
	 * @param rows 每页条数
	 */
	public List<MHotHealthInfo>	getHotList(String lastDate,int page,int rows);
	
	/**
	 * 获取 更多列表 hot Asth 单一 
	 * @param topicId 主题id
	 * @return
	 */
	public List<MKnowledge> getHotInfoMoreList(String topicId);
}
