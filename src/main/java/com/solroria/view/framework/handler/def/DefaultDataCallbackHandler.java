/*
 * Abstract base for callbacks that handle messages sent through ITaskHandler. It adds no behaviour
 * of its own: the constructors pass straight to DataCallbackHandler, and onPreExecute returns
 * whatever the parent decides, leaving subclasses a single override point.
 */
package com.solroria.view.framework.handler.def;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.framework.handler.ITaskHandler;

/**
 * 默认的 DataCallBackHandler 子类，处理 ITaskHandler 接口发送过来的消息
 * 
 * @see com.solroria.view.framework.handler.ITaskHandler
 */
public abstract class DefaultDataCallbackHandler<Params, Progress, Result>
		extends DataCallbackHandler<Params, Progress, Result> {

	public DefaultDataCallbackHandler(ITaskHandler taskHandler) {
		super(taskHandler);
	}
	public DefaultDataCallbackHandler(){
		super();
	}
	@Override
	public boolean onPreExecute() {
		return super.onPreExecute();
	}
}
