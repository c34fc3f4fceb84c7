/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the ciphertext as Base64.
 * The key and IV are the UTF-8 bytes of the given strings.
 */
package com.renberel.eif.http.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

//加密工具类
public class AesUtil {

	// 私有化构造器
	private AesUtil() {
	}

	/**
	 * AES加密（AES-128，CBC模式，PKCS5填充）
	 * 
	 * @param content
	 *            待加密的内容
	 * @param key
	 *            16位密钥
	 * @param vector
	 *            16位初始化向量
	 * @return Base64编码的密文
	 * @throws Exception
	 *             加密失败
	 */
	public static String encrypt(final String content, final String key,
			final String vector) throws Exception {
		final Cipher _cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Key bytes must number 16, 24 or 32 and IV bytes exactly 16, else init throws; a
		// multibyte UTF-8 character counts as several bytes.
		_cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
				key.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(vector.getBytes(StandardCharsets.UTF_8)));
		return Base64.getEncoder().encodeToString(
				_cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
	}
}
