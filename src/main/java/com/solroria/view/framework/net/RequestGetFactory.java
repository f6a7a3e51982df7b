/*
 * Provider that hands out a new RequestGet on each produce call.
 */
package com.solroria.view.framework.net;

import com.solroria.view.framework.net.impl.RequestGet;

public class RequestGetFactory implements RequestProvider{

	@Override
	public IRequestMethod produce() {
		return new RequestGet();
	}
}
