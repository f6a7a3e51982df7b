/*
 * Provider that hands out a new RequestPost on each produce call.
 */
package com.solroria.view.framework.net;

import com.solroria.view.framework.net.impl.RequestPost;

public class RequestPostFactory implements RequestProvider{

	@Override
	public IRequestMethod produce() {
		return new RequestPost();
	}
}
