package com.solroria.view.framework.callback;

import com.solroria.view.framework.common.exception.ErrorCode;
import com.solroria.view.framework.common.exception.MError;

/**
 * ClassName : IDataCallback.java
 * ClassTag : （接口）数据回调
 */
public abstract class IDataCallback {

    /**
     * Null when the no-argument constructor is used; handleError then never reports an error as
     * solved.
     */
    private IErrorCallback mIErrorCallback;

    public IDataCallback(IErrorCallback errorCallback){
        mIErrorCallback = errorCallback;
    }

    public IDataCallback(){

    }

    /**
     * 回调成功
     * @param obj
     */
    public abstract void onSuccess(Object obj, boolean needContext);

    /**
     * 回调请求异常
     * @param obj
     * @param isAlive
     */
    public abstract void onRequestError(Object obj, boolean isAlive);

    /**
     * 回调无网络
     * @param msg
     * @param isAlive
     */
    public abstract void onNoNetwork(String msg, boolean isAlive);

    /**
     * 回调本地错误
     * @param msg
     * @param isAlive
     */
    public abstract void onLocaleError(String msg, boolean isAlive);

    /**
     * 处理错误信息
     * @param data        错误信息
     * @param prompt      是否提示错误信息
     * @return true:表示错误信息已经处理完毕,无需再处理; false:表示错误信息未处理完毕,需要进一步处理
     */
    public boolean handleError(Object data, boolean prompt){
        boolean isSolved = false;
        // Anything that is not an MError, null included, returns false and is left to the caller.
        if(null != data && data instanceof MError){
            MError error = (MError)data;

            //1003 oauth_token过期了
            if(null != mIErrorCallback && null != error.getErrorCode()
                    && ErrorCode.e1003.code() == error.getErrorCode().intValue()){
                // Code 1003 is handed to approveInvalid and counts as solved.
                mIErrorCallback.approveInvalid();
                isSolved = true;
            }

        }
        return isSolved;
    }

}
