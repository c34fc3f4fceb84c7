/*
 * Carries the outcome of an order call: the result code, its message, the mobile numbers and the
 * client order id, all set by the constructor and read back only through getters.
 */
package com.renberel.eif.http.common;

/**
 * <p> Title: 下单结果</p>
 * <p> Description: 订单接口返回的结果，由Gson按返回的JSON填充</p>
 */
public class ResponseMsg {
	// 结果码（成功为'00'，失败则为错误码）
	private String resultCode;
	// 请求结果描述
	private String resultMsg;
	// 手机号
	private String mobiles;
	// 客户订单号
	private String clientOrderId;

	public ResponseMsg(final String resultCode, final String resultMsg,
			final String mobiles, final String clientOrderId) {
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
		this.mobiles = mobiles;
		this.clientOrderId = clientOrderId;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public String getMobiles() {
		return mobiles;
	}

	public String getClientOrderId() {
		return clientOrderId;
	}
}
