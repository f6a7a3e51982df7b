package com.solroria.view.health.model;

/**
 * 
 *@description: 知识库-对应数据库表名
 */
public class KnowledgeRepository{
}
