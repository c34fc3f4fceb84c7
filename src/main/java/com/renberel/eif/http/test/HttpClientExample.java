/*
 * Places one flow order against the platform, then queries that order, the balance, the templates,
 * the exception orders and one number's attribution, printing each reply.
 */
package com.renberel.eif.http.test;

import com.google.gson.Gson;
import com.renberel.eif.http.enums.PackageSize;
import com.renberel.eif.http.utils.DaHanClientUtil;

/**
 * 客户端调用示例：-Dserver 指向平台（协议、主机、端口）
 */
public class HttpClientExample {

	public static void main(String[] args) {
		// The base ends in /if/, so each call adds only its endpoint name.
		final String _url = System.getProperty("server", "http://203.0.113.10:3429") + "/if/";
		final String account = "YOUR_ACCOUNT";
		final String pwd = "YOUR_PASSWORD";
		// The time-based id changes on every run and is reused by the later order queries.
		final String clientOrderId = "EX" + System.currentTimeMillis();
		System.out.println(new Gson().toJson(DaHanClientUtil.orderFlow(_url + "flowOrder", account, pwd,
				"13800000000,18600000000", PackageSize.P_100M.getSize(), null, clientOrderId)));
		System.out.println(DaHanClientUtil.query(_url + "query", account, pwd, clientOrderId));
		System.out.println(DaHanClientUtil.queryBalance(_url + "balance", account, pwd));
		System.out.println(DaHanClientUtil.queryTemplate(_url + "template", account, pwd));
		System.out.println(DaHanClientUtil.queryExceptionOrder(_url + "exceptionOrder", account, pwd, clientOrderId));
		System.out.println(DaHanClientUtil.getAttribution(_url + "attribution", "13800000000"));
	}
}
