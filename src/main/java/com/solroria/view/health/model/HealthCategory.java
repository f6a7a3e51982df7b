package com.solroria.view.health.model;

/**
 * 
 *@description: 知识分类-对应数据库表 breath_knowledge
 */
public class HealthCategory {
}
