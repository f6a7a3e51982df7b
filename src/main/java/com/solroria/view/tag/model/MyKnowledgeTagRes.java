/*
 * Response model holding a list of MKnowledgeTag entries as its result, on top of MResponse.
 */
package com.solroria.view.tag.model;

import com.solroria.database.model.MResponse;
import com.solroria.view.common.model.MKnowledgeTag;

import java.util.List;

/**
 * 获取自己的信息列表
 */
public class MyKnowledgeTagRes extends MResponse {

	private List<MKnowledgeTag> result;

}
