/*
 * Fixed set of error codes, each pairing an integer value with user-facing text, with a lookup
 * from value back to constant.
 */
package com.solroria.view.framework.common.exception;

/**
 * 错误代码：code()为代码值，desc()为给用户看的说明
 */
public enum ErrorCode {
	/** 访问令牌过期 */
	e1003(1003, "登录已过期，请重新登录"),
	/** 未知错误 */
	e3000(3000, "服务器繁忙，请稍候再试"),
	/** 没有网络 */
	e8000(8000, "网络不可用，请检查你的网络"),
	/** HTTP请求失败 */
	e8001(8001, "网络请求失败，请稍候再试"),
	/** 文件上传失败 */
	e8002(8002, "文件上传失败"),
	/** 库表不存在 */
	e8015(8015, "数据库表不存在"),
	/** 数据库数据转换出错 */
	e8016(8016, "数据转换出错"),
	/** 请求参数错误(HTTP 400) */
	e9000(9000, "请求参数错误");

	private final int code;
	private final String desc;

	private ErrorCode(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public int code() {
		return code;
	}

	public String desc() {
		return desc;
	}

	/**
	 * 按代码值查找，没有时返回null
	 */
	public static ErrorCode of(int code) {
		// Linear scan over all constants; the first match wins, and each value here is distinct.
		for (ErrorCode errorCode : values()) {
			if (errorCode.code == code) {
				return errorCode;
			}
		}
		return null;
	}
}
