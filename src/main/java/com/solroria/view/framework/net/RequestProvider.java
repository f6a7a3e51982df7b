/*
 * Factory interface for IRequestMethod; the implementations here yield GET and POST.
 */
package com.solroria.view.framework.net;

public interface RequestProvider{
	IRequestMethod produce();
}
