package com.solroria.view.framework.callback;

/**
 * 无权限回调
 */
public interface IErrorCallback {

    /**
     * IDataCallback.handleError calls it for code 1003 (token expired) and reports that as solved.
     */
    public void approveInvalid();
}
