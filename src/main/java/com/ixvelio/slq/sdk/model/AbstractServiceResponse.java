/*
 * Base for server responses, holding the code and message of the reply and exposing them through
 * IServiceResponse's isError and errorMsg.
 */
package com.ixvelio.slq.sdk.model;

import com.ixvelio.slq.sdk.IServiceResponse;

/**
 * 抽象响应对象定义: 服务端统一返回 {code, message, data}
 */
public abstract class AbstractServiceResponse implements IServiceResponse {

	public static final String RESPONSE_CODE = "code";
	public static final String RESPONSE_MESSAGE = "message";
	public static final String RESPONSE_DATA = "data";

	/**
	 * 服务端对无效authkey(非法用户)的应答码; "200"为成功
	 */
	private static final String CODE_UNAUTHORIZED = "401";

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 仅在authkey无效时为真: HttpEngine据此使用户下线, 其他失败码交给调用者判断
	 */
	@Override
	public boolean isError() {
		// The constant is on the left, so a null code gives false instead of throwing; a code such
		// as "500" also gives false.
		return CODE_UNAUTHORIZED.equals(code);
	}

	@Override
	public String errorMsg() {
		return message;
	}
}
