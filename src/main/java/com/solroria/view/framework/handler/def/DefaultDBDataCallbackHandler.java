/*
 * Abstract base for database-task callbacks. Both constructors forward to DataCallbackHandler,
 * with or without an ITaskHandler. onPreExecute returns the parent's result unchanged, so a
 * subclass can override it without losing the parent's check.
 */
package com.solroria.view.framework.handler.def;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.framework.handler.ITaskHandler;

/**
 * 默认的数据库回调类
 * <br>可重写其中的方法
 */
public abstract class DefaultDBDataCallbackHandler<Params, Progress, Result>
		extends DataCallbackHandler<Params, Progress, Result> {

	public DefaultDBDataCallbackHandler(ITaskHandler taskHandler) {
		super(taskHandler);
	}
	public DefaultDBDataCallbackHandler(){
		super();
	}
	@Override
	public boolean onPreExecute() {
		return super.onPreExecute();
	}
}
