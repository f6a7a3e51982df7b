package com.solroria.view.framework.callback;

/**
 * ClassName : IFileUploadCallback.java
 * ClassTag : （接口）文件上传回调
 */
public interface IFileUploadCallback {

    /**
     * 回调成功
     */
    public void onSuccess(Object result, boolean needContext);

    /**
     * 回调上传异常
     * @param cookie
     * @param obj
     * @param isAlive
     */
    public void onUploadError(Object cookie, Object obj, boolean isAlive);

    /**
     * 回调无网络
     * @param cookie
     * @param msg
     * @param isAlive
     */
    public void onNoNetwork(Object cookie, String msg, boolean isAlive);

    /**
     * 回调本地错误
     * @param cookie
     * @param msg
     * @param isAlive
     */
    public void onLocaleError(Object cookie, String msg, boolean isAlive);

}
