/*
 * 充值平台的替身（stand-in）：远程充值平台在此无法访问，这个小型HTTP服务代替它供本地运行和测试。
 * 按库发送的数据真实处理请求：解密手机号、校验签名、扣减余额，订单只保存在内存中。
 * 启动参数：<端口> <账号> <密码> <初始余额>
 */
package platform;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class RechargePlatformStub {
	// 提供的流量包大小（M）
	private static final int[] SIZES = { 10, 30, 50, 100, 200, 500, 1000 };
	private static final String[] CARRIERS = { "移动", "联通", "电信" };
	// 三家运营商的号段（号码前三位）
	private static final String[] SEGMENTS = {
			"134 135 136 137 138 139 147 150 151 152 157 158 159 172 178 182 183 184 187 188 195 197 198",
			"130 131 132 145 155 156 166 171 175 176 185 186 196",
			"133 149 153 173 177 180 181 189 190 191 193 199" };
	// 已知归属地的号段（号码前七位）
	private static final Map<String, String> PROVIDERS = Map.of("1380000", "北京",
			"1860000", "上海", "1890000", "广东广州");

	private final String account;
	private String password;
	private long balance;
	// 客户订单号 -> 订单（含余额不足的异常订单）
	private final Map<String, Map<String, Object>> orders = new HashMap<>();
	private final Gson gson = new Gson();

	private RechargePlatformStub(final String account, final String password, final long balance) {
		this.account = account;
		this.password = password;
		this.balance = balance;
	}

	public static void main(final String[] args) throws IOException {
		final HttpServer _server = start(Integer.parseInt(args[0]), args[1], args[2], Long.parseLong(args[3]));
		System.out.println("充值平台替身已启动：http://127.0.0.1:" + _server.getAddress().getPort() + "/if/");
	}

	/** 在本机回环地址的端口上启动（0为任一空闲端口） */
	public static HttpServer start(final int port, final String account, final String password,
			final long balance) throws IOException {
		final RechargePlatformStub _stub = new RechargePlatformStub(account, password, balance);
		final HttpServer _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		_server.createContext("/if/", _stub::handle);
		_server.start();
		return _server;
	}

	private void handle(final HttpExchange exchange) throws IOException {
		final Map<String, String> _param = new HashMap<>();
		final String _query = exchange.getRequestURI().getRawQuery();
		if (_query != null) {
			for (final String _pair : _query.split("&")) {
				final String[] _kv = _pair.split("=", 2);
				_param.put(_kv[0], _kv.length > 1 ? URLDecoder.decode(_kv[1], UTF_8) : "");
			}
		}
		final String _body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
		if (!_body.isBlank()) {
			_param.putAll(gson.<Map<String, String>>fromJson(_body, new TypeToken<Map<String, String>>() {
			}.getType()));
		}
		final String _path = exchange.getRequestURI().getPath();
		final Map<String, Object> _answer = switch (_path) {
		case "/if/FCPhoneBillOrderNewServlet" -> order(_param, "price");
		case "/if/flowOrder" -> order(_param, "packageSize");
		case "/if/attribution" -> attribution(_param.get("mobile"));
		default -> accountCall(_path, _param);
		};
		final byte[] _out = gson.toJson(_answer).getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, _out.length);
		try (final OutputStream _os = exchange.getResponseBody()) {
			_os.write(_out);
		}
	}

	/** 话费（price）或流量（packageSize）下单 */
	private Map<String, Object> order(final Map<String, String> param, final String amountKey) {
		if (!account.equals(param.get("account"))) {
			return answer("02", "账号不存在");
		}
		final String _md5Pwd = md5(password);
		String _mobiles;
		try {
			final Cipher _cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			_cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(_md5Pwd.substring(0, 16).getBytes(UTF_8), "AES"),
					new IvParameterSpec(_md5Pwd.substring(16).getBytes(UTF_8)));
			_mobiles = new String(_cipher.doFinal(Base64.getDecoder().decode(param.get("mobiles"))), UTF_8);
		} catch (final GeneralSecurityException e) {
			_mobiles = null;
		}
		final String _id = param.get("clientOrderId");
		if (_mobiles == null || !md5(account + _md5Pwd + param.get("timestamp") + _mobiles
				+ param.get(amountKey) + _id).equals(param.get("sign"))) {
			return answer("03", "签名校验失败");
		}
		if (orders.containsKey(_id)) {
			return answer("05", "客户订单号重复");
		}
		final int _amount = Integer.parseInt(param.get(amountKey));
		final boolean _phoneBill = "price".equals(amountKey);
		if (!_phoneBill && Arrays.stream(SIZES).noneMatch(_size -> _size == _amount)) {
			return answer("06", "不支持的流量包大小");
		}
		final long _cost = _phoneBill ? (long) _amount * _mobiles.split(",").length : 0;
		final boolean _paid = _cost <= balance;
		final Map<String, Object> _order = new LinkedHashMap<>();
		_order.put("account", account);
		_order.put("clientOrderId", _id);
		_order.put("orderId", "T" + (orders.size() + 1));
		_order.put("mobiles", _mobiles);
		_order.put(amountKey, _amount);
		_order.put("orderCost", _cost);
		_order.put("createTime", new Date().toString());
		_order.put("payType", "余额支付");
		_order.put("payState", _paid ? "00" : "01");
		_order.put("payResult", _paid ? "支付成功" : "余额不足");
		_order.put("operType", _phoneBill ? "话费充值" : "流量充值");
		_order.put("operState", _paid ? "00" : "01");
		_order.put("operResult", _paid ? "充值已受理" : "未充值");
		orders.put(_id, _order);
		if (!_paid) {
			return answer("07", "余额不足");
		}
		balance -= _cost;
		final Map<String, Object> _answer = answer("00", "下单成功");
		_answer.put("mobiles", _mobiles);
		_answer.put("clientOrderId", _id);
		return _answer;
	}

	/** 带账号与签名的查询类接口 */
	private Map<String, Object> accountCall(final String path, final Map<String, String> param) {
		if (!account.equals(param.get("account"))) {
			return answer("02", "账号不存在");
		}
		if (!md5(account + md5(password)).equals(param.get("sign"))) {
			return answer("03", "签名校验失败");
		}
		final Map<String, Object> _order = orders.get(param.get("clientOrderId"));
		final Map<String, Object> _answer = answer("00", "成功");
		switch (path) {
		case "/if/query":
		case "/if/exceptionOrder":
			if (_order == null) {
				return answer("08", "订单不存在");
			}
			if (path.equals("/if/exceptionOrder") && "00".equals(_order.get("payState"))) {
				return answer("09", "订单已成功，不是异常订单");
			}
			_answer.putAll(_order);
			return _answer;
		case "/if/balance":
			_answer.put("openid", account);
			_answer.put("balance", balance);
			return _answer;
		case "/if/template":
			final List<Map<String, Object>> _list = new ArrayList<>();
			for (final String _type : CARRIERS) {
				for (final int _size : SIZES) {
					_list.add(Map.of("PackageSize", _size, "MobileType", _type));
				}
			}
			_answer.put("templist", _list);
			return _answer;
		case "/if/modifyPwd":
			password = param.get("newPwd");
			return _answer;
		default:
			return answer("10", "接口不存在");
		}
	}

	/** 号码归属地：运营商由前三位定，归属地查前七位 */
	private Map<String, Object> attribution(final String mobile) {
		if (mobile == null || !mobile.matches("\\d{11}")) {
			return answer("12", "手机号格式错误");
		}
		for (int i = 0; i < CARRIERS.length; i++) {
			if (SEGMENTS[i].contains(mobile.substring(0, 3))) {
				final Map<String, Object> _answer = answer("00", "成功");
				_answer.put("MobileCode", mobile);
				_answer.put("Provider", PROVIDERS.get(mobile.substring(0, 7)));
				_answer.put("MobileType", CARRIERS[i]);
				return _answer;
			}
		}
		return answer("13", "未知号段");
	}

	private static Map<String, Object> answer(final String resultCode, final String resultMsg) {
		final Map<String, Object> _answer = new LinkedHashMap<>();
		_answer.put("resultCode", resultCode);
		_answer.put("resultMsg", resultMsg);
		return _answer;
	}

	private static String md5(final String source) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(source.getBytes(UTF_8)));
		} catch (final GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
