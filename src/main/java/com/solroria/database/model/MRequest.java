/*
 * Field-free, serializable base type that request parameter classes extend.
 */
package com.solroria.database.model;

import java.io.Serializable;

/**
 * 请求参数的基类
 */
public class MRequest implements Serializable {
	private static final long serialVersionUID = -3528413796125383291L;
}
