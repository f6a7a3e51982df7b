package com.solroria.view.health.provider;

/**
 *@description: hot 健康资讯 接口
 */
public interface HotHealthInfoRemoteProvider {
}
