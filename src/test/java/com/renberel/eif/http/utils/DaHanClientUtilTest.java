/*
 * Tests DaHanClientUtil end to end against a RechargePlatformStub HTTP server started on a free
 * loopback port before each test, with a balance of 1000, so orders, balance and password never
 * carry over between tests. JSON answers that come back as strings are parsed with Gson into maps.
 */
package com.renberel.eif.http.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;
import com.renberel.eif.http.common.ResponseMsg;
import com.renberel.eif.http.enums.PackageSize;
import com.sun.net.httpserver.HttpServer;

import platform.RechargePlatformStub;

/**
 * 每个调用经由本机端口上的充值平台替身运行
 */
class DaHanClientUtilTest {
	private static final String ACCOUNT = "YOUR_ACCOUNT";
	private static final String PWD = "YOUR_PASSWORD";
	// 无服务监听的地址
	private static final String DEAD = "http://127.0.0.1:1/if/x";

	private HttpServer server;
	private String url;

	@BeforeEach
	void startStub() throws IOException {
		// Port 0 lets the system pick a free port, which is then read back from the server address
		// to build the base URL.
		server = RechargePlatformStub.start(0, ACCOUNT, PWD, 1000);
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/if/";
	}

	@AfterEach
	void stopStub() {
		server.stop(0);
	}

	/**
	 * Gson turns every JSON number in such a map into a Double, hence the 400.0, 100.0 and 2000.0
	 * in the assertions.
	 */
	private static Map<?, ?> json(final String answer) {
		return new Gson().fromJson(answer, Map.class);
	}

	@Test
	void orderPhoneBill() {
		final ResponseMsg _resp = DaHanClientUtil.orderPhoneBill(url + "FCPhoneBillOrderNewServlet", ACCOUNT, PWD,
				"13800000000", 100, null, "P1");
		assertEquals("00", _resp.getResultCode());
		assertEquals("13800000000", _resp.getMobiles());
	}

	@Test
	void orderFlowForTwoNumbers() {
		final ResponseMsg _resp = DaHanClientUtil.orderFlow(url + "flowOrder", ACCOUNT, PWD,
				"13800000000,18600000000", PackageSize.P_100M.getSize(), null, "F1");
		assertEquals("00", _resp.getResultCode());
		assertEquals("13800000000,18600000000", _resp.getMobiles());
		assertEquals("F1", _resp.getClientOrderId());
	}

	@Test
	void queryOrder() {
		DaHanClientUtil.orderFlow(url + "flowOrder", ACCOUNT, PWD, "13800000000", 10, null, "F2");
		final Map<?, ?> _answer = json(DaHanClientUtil.query(url + "query", ACCOUNT, PWD, "F2"));
		assertEquals("00", _answer.get("resultCode"));
		assertEquals("13800000000", _answer.get("mobiles"));
	}

	@Test
	void balanceAfterOrder() {
		// Two numbers at 300 each cost 600, so the balance falls from 1000 to 400.
		DaHanClientUtil.orderPhoneBill(url + "FCPhoneBillOrderNewServlet", ACCOUNT, PWD,
				"13800000000,18600000000", 300, null, "P2");
		final Map<?, ?> _answer = json(DaHanClientUtil.queryBalance(url + "balance", ACCOUNT, PWD));
		assertEquals(400.0, _answer.get("balance"));
	}

	@Test
	void packageList() {
		final Map<?, ?> _answer = json(DaHanClientUtil.queryTemplate(url + "template", ACCOUNT, PWD));
		assertEquals("00", _answer.get("resultCode"));
		// The list pairs every carrier with every package size, so the 100 M package of 移动 must be
		// among them.
		assertTrue(((List<?>) _answer.get("templist")).contains(Map.of("PackageSize", 100.0, "MobileType", "移动")));
	}

	@Test
	void modifyPwdRefusesOldPassword() {
		// After the change the stub checks signatures against the new password, so the old one is
		// refused with '03' and the new one accepted.
		assertEquals("00", json(DaHanClientUtil.modifyPwd(url + "modifyPwd", ACCOUNT, PWD, "NEW&PWD+1")).get("resultCode"));
		assertEquals("03", json(DaHanClientUtil.queryBalance(url + "balance", ACCOUNT, PWD)).get("resultCode"));
		assertEquals("00", json(DaHanClientUtil.queryBalance(url + "balance", ACCOUNT, "NEW&PWD+1")).get("resultCode"));
	}

	@Test
	void exceptionOrderWhenBalanceTooLow() {
		// 2000 exceeds the 1000 balance, giving '07', yet the order is still stored as unpaid,
		// which lets the exception-order query return it with its full cost.
		assertEquals("07", DaHanClientUtil.orderPhoneBill(url + "FCPhoneBillOrderNewServlet", ACCOUNT, PWD,
				"13800000000", 2000, null, "P3").getResultCode());
		final Map<?, ?> _answer = json(DaHanClientUtil.queryExceptionOrder(url + "exceptionOrder", ACCOUNT, PWD, "P3"));
		assertEquals("00", _answer.get("resultCode"));
		assertEquals(2000.0, _answer.get("orderCost"));
	}

	@Test
	void attribution() {
		// The stub takes the carrier from the first three digits and the place from the first
		// seven, here 1860000.
		final Map<?, ?> _answer = json(DaHanClientUtil.getAttribution(url + "attribution", "18600000000"));
		assertEquals("联通", _answer.get("MobileType"));
		assertEquals("上海", _answer.get("Provider"));
	}

	@Test
	void blankParameterAnswersWithoutRequest() {
		// DEAD has no listener, so these codes can only come from the client's own blank-parameter
		// checks before any request is sent.
		assertEquals("01", DaHanClientUtil.orderFlow(DEAD, ACCOUNT, PWD, "", 10, null, "F3").getResultCode());
		assertEquals("11", json(DaHanClientUtil.query(DEAD, ACCOUNT, PWD, null)).get("resultCode"));
	}

	@Test
	void wrongPasswordIsRefused() {
		assertEquals("03", DaHanClientUtil.orderFlow(url + "flowOrder", ACCOUNT, "WRONG", "13800000000", 10, null,
				"F4").getResultCode());
	}

	@Test
	void unreachableServerGivesNull() {
		// Connection failures are not thrown: both calls return null instead.
		assertNull(DaHanClientUtil.orderPhoneBill(DEAD, ACCOUNT, PWD, "13800000000", 10, null, "P5"));
		assertNull(DaHanClientUtil.queryBalance(DEAD, ACCOUNT, PWD));
	}
}
