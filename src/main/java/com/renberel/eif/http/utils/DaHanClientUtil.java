package com.renberel.eif.http.utils;

import com.renberel.eif.http.common.ResponseMsg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * <p> Title: 接入商工具类</p>
 * <p> Description: 调用后台接口</p>
 */
public class DaHanClientUtil {
	/**
	 * 话费充值调用示例
	 * @param args
	 */
	public static void main(final String[] args){
		final String urlPrefix = System.getProperty("server", "http://203.0.113.10:3429") + "/if/FCPhoneBillOrderNewServlet";
		final int price = 500;
		final String mobile = "13800000000";
		final String account = "YOUR_ACCOUNT";
		final String pwd = "YOUR_PASSWORD";
		orderPhoneBill(urlPrefix, account, pwd, mobile, price, null, "1234578");
	}

	/**
	 * 订单流量充值
	 * @param url 访问地址
	 * @param account 渠道账号
	 * @param pwd 密码
	 * @param mobiles 手机号
	 * @param packageSize 流量包大小
	 * @param msgTemplateId 短信模板标识
	 * @param clientOrderId 客户订单号
	 * @return 结果数据
	 */
	public static ResponseMsg orderFlow(final String url, final String account,
			final String pwd, final String mobiles, final int packageSize,
			final String msgTemplateId, final String clientOrderId) {

		ResponseMsg _respMsg = null;
		try {
			// msgTemplateId is not checked because it may be null. Whitespace-only values also
			// count as missing, since the varargs isBlank trims.
			if (CommonUtil.isBlank(url, account, pwd, mobiles,
					clientOrderId)) {
				// Missing input is answered locally with code 01, and no request is sent.
				_respMsg = new ResponseMsg("01", "缺少必要参数", mobiles, clientOrderId);
				return _respMsg;
			}

			// 生成json数据
			final Gson _gson = new GsonBuilder().disableHtmlEscaping().create();
			/**
			 * String timestamp, String account, String mobiles, String sign,
			 * int packageSize, String msgTemplateId, String clientOrderId
			 */
			final String timestamp = System.currentTimeMillis() + "";
			// The 32-character hex MD5 of the password feeds the sign and is also split in half:
			// the first 16 characters are the key and the last 16 are the vector.
			final String md5Pwd = toEncode(pwd);
			// The sign is the MD5 of these fields joined with no separator, in this order. It uses
			// the plain mobiles, not the encrypted ones; a packageSize of 100 adds the text 100.
			final String _sign = toEncode(account + md5Pwd + timestamp + mobiles
					+ packageSize + clientOrderId);
			// 加解密的key
			final String secretKey = md5Pwd.substring(0, 16);
			// vector 即初始化向量
			final String vector = md5Pwd.substring(16, md5Pwd.length());

			final Map<String, String> _param = new HashMap<String, String>();
			_param.put("timestamp", timestamp);
			_param.put("account", account);
			// 手机号要加密
			_param.put("mobiles", AesUtil.encrypt(mobiles, secretKey, vector));
			_param.put("sign", _sign);
			_param.put("packageSize", packageSize+"");
			// A null msgTemplateId is left out of the JSON, since Gson drops null values unless
			// serializeNulls is set.
			_param.put("msgTemplateId", msgTemplateId);
			_param.put("clientOrderId", clientOrderId);

			final String _resp = PostStreamUtil.sendPostStreamHandler(
					url, _gson.toJson(_param));
            // An empty response body gives null here.
            _respMsg = _gson.fromJson(_resp, ResponseMsg.class);
		} catch (final Exception e) {
			// Failures are only logged at info level, and the caller gets null.
			logger.info(e.getMessage());
		} 

		return _respMsg;
	}

	/**
	 * 话费充值服务
	 * @param url 请求url
	 * @param account 用户渠道账号
	 * @param pwd 用户渠道密码
	 * @param mobiles 目标手机号
	 * @param price 充值话费面额
	 * @param msgTemplateId 短信模板Id
	 * @param clientOrderId 用户渠道订单号
	 * @see {timestamp=*, 
		 * account=*, 
		 * mobiles=*, 
		 * sign=*, 
		 * price=*, 
		 * msgTemplateId=*（可空）, 
		 * clientOrderId=*}
	 */
	public static ResponseMsg orderPhoneBill(final String url, final String account,
			final String pwd, final String mobiles, final int price,
			final String msgTemplateId, final String clientOrderId) {

		ResponseMsg _respMsg = null;
		try {
			if (CommonUtil.isBlank(url, account, pwd, mobiles,
					clientOrderId)) {
				_respMsg = new ResponseMsg("01", "缺少必要参数", mobiles, clientOrderId);
				return _respMsg;
			}

			// 生成json数据
			final Gson _gson = new Gson();
			final String timestamp = System.currentTimeMillis() + "";
			final String md5Pwd = toEncode(pwd);
			// This uses the same signing and key scheme as orderFlow, with price in place of
			// packageSize.
			final String _sign = toEncode(account + md5Pwd + timestamp + mobiles
					+ price + clientOrderId);
			// 加解密的key
			final String secretKey = md5Pwd.substring(0, 16);
			// vector 即初始化向量
			final String vector = md5Pwd.substring(16, md5Pwd.length());

			final Map<String, String> _param = new HashMap<String, String>();
			_param.put("timestamp", timestamp);
			_param.put("account", account);
			_param.put("mobiles", AesUtil.encrypt(mobiles, secretKey, vector));
			_param.put("sign", _sign);
			_param.put("price", price+"");
			_param.put("msgTemplateId", msgTemplateId);
			_param.put("clientOrderId", clientOrderId);

			final String _resp = PostStreamUtil.sendPostStreamHandler(
					url, _gson.toJson(_param));
            _respMsg = _gson.fromJson(_resp, ResponseMsg.class);

			System.out.println(_gson.toJson(_respMsg));
		} catch (final Exception e) {
			logger.info(e.getMessage());
		} 

		return _respMsg;
	}

	/**
	 * 订单查询
	 * @param url 地址
	 * @param account 渠道人账号
	 * @param pwd 渠道人登录密码
	 * @param clientOrderId 客户订单号
	 * @return 返回的结果
	 */
	public static String query(final String url, final String account,
			final String pwd, final String clientOrderId) {

		try {
			if (CommonUtil.isBlank(url, account, pwd, clientOrderId)) {
				// Missing input is answered locally with code 11 as raw JSON, not the 01 used by
				// the order methods.
				return "{\"resultCode\":\"11\",\"resultMsg\":\"请求参数不全！\"}";
			}

			// The sign is the MD5 of the account plus the hex MD5 of the password. It has no
			// timestamp, so it is the same on every call with the same credentials.
			final String _sign = toEncode(account + toEncode(pwd));
			// account and clientOrderId go into the query string unencoded, so they must not
			// contain & or =. The POST body is empty.
			final String _commString = "account=" + account + "&sign=" + _sign
					+ "&clientOrderId=" + clientOrderId;
			final String _resp = PostStreamUtil.sendPostStreamHandler(
					url + "?" + _commString, "");

			return _resp;
		} catch (final Exception e) {
			logger.info(e.getMessage());
			return null;
		} 
	}

	/**
	 * 余额查询
	 * @param url 请求url地址
	 * @param account 渠道人账号
	 * @param pwd 渠道人登录密码
	 * @return 返回的结果集 {resultCode=*(成功为'00',失败则为错误码，请参见错误码)
	 * 	resultMsg=*(请求结果描述)
	 * 	openid=* (渠道标识)
	 * 	balance=*(账户余额)}
	 */
	public static String queryBalance(final String url, final String account,
			final String pwd) {
		try {
			if (CommonUtil.isBlank(url, account, pwd)) {
				return "{\"resultCode\":\"11\",\"resultMsg\":\"请求参数不全！\"}";
			}

			final String _sign = toEncode(account + toEncode(pwd));
			final String _commString = "account=" + account + "&sign=" + _sign;
			final String _resp = PostStreamUtil.sendPostStreamHandler(
					url + "?" + _commString, "");

			return _resp;
		} catch (final Exception e) {
			logger.info(e.getMessage());
			return null;
		} 
	}

	/**
	 * 套餐查询
	 * @param url 请求地址
	 * @param account 渠道人编号
	 * @param pwd 渠道人密码
	 * @return 返回结果集 {resultCode=*(成功为'00',失败则为错误码 ，请参见错误码)
	 * 	resultMsg=*(请求结果描述)
	 * 	templist=*
	 * +--PackageSize=*(流量包大小，单位M)
	 * +--MobileType=*(运营商识别码)
	 *	MobileCode=*(移动特殊代码)
	 *	UnicomCode=*(联通特殊代码)
	 *	TelecomCode=*(电信特殊代码)
	 *	SnsCycle=*(特殊套餐生效时间（小时）)}
	 */
	public static String queryTemplate(final String url, final String account,
			final String pwd) {
		try {
			if (CommonUtil.isBlank(url, account, pwd)) {
				return "{\"resultCode\":\"11\",\"resultMsg\":\"请求参数不全！\"}";
			}

			final String _sign = toEncode(account + toEncode(pwd));
			final String _commString = "account=" + account + "&sign=" + _sign;
			final String _resp = PostStreamUtil.sendPostStreamHandler(
					url + "?" + _commString, "");

			return _resp;
		} catch (final Exception e) {
			logger.info(e.getMessage());
			return null;
		} 
	}

	/**
	 * 密码修改
	 * @param url 地址
	 * @param account 用户名
	 * @param pwd 密码
	 * @param newPwd 新密码
	 * @return 返回结果 {resultCode=*(成功为'00',失败则为错误码 ，请参见错误码)
	 * 	resultMsg=*(请求结果描述)}
	 */
	public static String modifyPwd(final String url, final String account,
			final String pwd, final String newPwd) {
		try {
			if (CommonUtil.isBlank(url, account, pwd, newPwd)) {
				return "{\"resultCode\":\"11\",\"resultMsg\":\"请求参数不全！\"}";
			}

			final String _sign = toEncode(account + toEncode(pwd));
			final String _commString = "account=" + account + "&sign=" + _sign
					+ "&newPwd=" + URLEncoder.encode(newPwd, StandardCharsets.UTF_8);
			final String _resp = PostStreamUtil.sendPostStreamHandler(
					url + "?" + _commString, "");

			return _resp;
		} catch (final Exception e) {
			logger.info(e.getMessage());
			return null;
		} 
	}

	/**
	 * 查询归属地
	 * @param url 请求地址
	 * @param mobile 需要查询的手机号
	 * @return 返回结果集 {resultCode=*(成功为'00',失败则为错误码 ，请参见错误码)
	 * 	resultMsg=*(请求结果描述)
	 * 	MobileCode=*(手机号码)
	 * 	Provider=*(归属地)
	 * 	MobileType=*(运营商)}
	 */
	public static String getAttribution(final String url, final String mobile) {
		try {
			if (CommonUtil.isBlank(url, mobile)) {
				return "{\"resultCode\":\"11\",\"resultMsg\":\"请求参数不全！\"}";
			}

			// This call sends no account or sign.
			final String _commString = "mobile=" + mobile;
			final String _resp = PostStreamUtil.sendPostStreamHandler(
					url + "?" + _commString, "");

			return _resp;
		} catch (final Exception e) {
			logger.info(e.getMessage());
			return null;
		} 
	}

	/**
	 * 查询异常订单
	 * @param url 请求地址
	 * @param account 渠道号
	 * @param pwd 渠道密码
	 * @param clientOrderId 订单号
	 * @return 返回结果集 {
	 * resultCode=*(成功为'00',失败则为错误码 ，请参见错误码)
	 *	resultMsg=*(请求结果描述)
	 *	account=*(系统用户账号)
	 *	clientOrderId=*(客户订单号)
 	 *	orderId=*(订单 ID)
	 *	orderCost=*(订单金额)
	 *	createTime=*(创建时间)
	 *	payType=*(支付方式)
	 *	payState=*(支付结果)
	 *	payResult=*(支付结果描述)
	 *	operType=*(操作类型)
	 *	operState=*(操作状态)
	 *	operResult=*(操作结果描述)}
	 */
	public static String queryExceptionOrder(final String url, final String account,
			final String pwd, final String clientOrderId) {
		try {
			if (CommonUtil.isBlank(url, account, pwd, clientOrderId)) {
				return "{\"resultCode\":\"11\",\"resultMsg\":\"请求参数不全！\"}";
			}

			final String _sign = toEncode(account + toEncode(pwd));
			final String _commString = "account=" + account + "&sign=" + _sign
					+ "&clientOrderId=" + clientOrderId;
			final String _resp = PostStreamUtil.sendPostStreamHandler(
					url + "?" + _commString, "");

			return _resp;
		} catch (final Exception e) {
			logger.info(e.getMessage());
			return null;
		} 
	}

	/**
	 * The empty name gives the root logger, so output goes to the globally configured handlers.
	 */
	private static Logger logger = Logger.getLogger("");

	// 私有化构造器
	private DaHanClientUtil() {
	}

	

	/**
	 * MD5加密
	 * 
	 * @param iSourceString
	 *            待加密的字符串
	 * @return 加密后的字符串
	 *         <p>
	 *         如果加密操作没有成功，则返回null或空字符串
	 */
	private static String toEncode(final String iSourceString) {
		try {
			// On success this returns 32 lowercase hex characters; the 16/16 key and vector split
			// in the order methods depends on that length.
			final MessageDigest md = MessageDigest.getInstance("MD5");
			String _oResultString = null;
			try {
				// getBytes uses the platform default charset, so non-ASCII input can hash
				// differently between platforms.
				_oResultString = byte2hexString(md.digest(iSourceString
						.getBytes()));

			} catch (final Exception e) {
				e.printStackTrace();
			}
			return _oResultString;
		} catch (final Exception e) {
			e.printStackTrace();
			// This is reached only if MD5 is unavailable, and the empty string is returned.
			return "";
		}
	}

	/**
	 * byte数组转成字符串
	 * <p>
	 * 
	 * @param iBytes
	 *            byte数组
	 * @return byte数组转成的字符串
	 */
	private static final String byte2hexString(final byte[] iBytes) {
		// Each byte becomes exactly two lowercase hex digits.
		final StringBuffer _oBf = new StringBuffer(iBytes.length * 2);
		for (int i = 0; i < iBytes.length; i++) {
			// Values below 0x10 need a leading zero, e.g. 0x0a gives 0a, not a.
			if ((iBytes[i] & 0xff) < 0x10) {
				_oBf.append("0");
			}
			// The & 0xff mask maps a negative byte into 0-255, e.g. -1 gives ff.
			_oBf.append(Long.toString(iBytes[i] & 0xff, 16));
		}
		return _oBf.toString();
	}

}
