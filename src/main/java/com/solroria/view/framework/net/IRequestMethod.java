/*
 * Runs one HTTP call from a RequestVo, returning the response or throwing.
 */
package com.solroria.view.framework.net;

import com.solroria.view.framework.model.net.RequestVo;

public interface IRequestMethod {
	Object request(RequestVo requestVo) throws Exception;
}
