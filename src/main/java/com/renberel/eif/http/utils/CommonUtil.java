package com.renberel.eif.http.utils;

//通用工具类
public class CommonUtil {

	// 私有化构造器
	private CommonUtil() {
	}

	/**
	 * 判断是否为Blank（null或者空字符串）
	 * 
	 * @param istr
	 *            待判定的字符串
	 * @return true（是blank）/false（非blank）
	 */
	public static boolean isBlank(final String istr) {
		return (istr == null || "".equals(istr));
	}

	/**
	 * 判断集合里的字符是否有一个为blank
	 * 
	 * @param istr
	 *            String类型的参数
	 * @return true（存在blank）/false（不存在blank）
	 */
	public static boolean isBlank(final String... istr) {
		// A null array counts as blank.
		if (istr == null) {
			return true;
		}

		for (final String each : istr) {
			// Unlike the single-string overload, this one trims, so a value of only spaces counts
			// as blank.
			if (each == null || "".equals(each.trim())) {
				return true;
			}
		}

		return false;
	}
}
