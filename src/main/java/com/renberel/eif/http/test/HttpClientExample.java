package com.renberel.eif.http.test;

public class HttpClientExample {

	public static void main(String[] args) {
	}
}
