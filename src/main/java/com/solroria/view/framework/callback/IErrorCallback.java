package com.solroria.view.framework.callback;

/**
 * 无权限回调
 */
public interface IErrorCallback {

    /**
     * Holding one lets IDataCallback.handleError report code 1003 as solved.
     */
    public void approveInvalid();
}
