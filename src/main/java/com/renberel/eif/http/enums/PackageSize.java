/*
 * Lists the available package sizes as fixed integer amounts; each constant holds its amount,
 * which getSize returns and toString prints as plain digits.
 */
package com.renberel.eif.http.enums;

public enum PackageSize {
	P_10M(10),
	P_20M(20),
	P_30M(30),
	P_50M(50),
	P_70M(70),
	P_100M(100),
	P_150M(150),
	P_200M(200),
	P_300M(300),
	P_500M(500),
	P_700M(700),
	/**
	 * The G constants use a factor of 1000, so P_1G is 1000, not 1024.
	 */
	P_1G(1000),
	P_2G(2000),
	P_3G(3000),
	P_4G(4000),
	P_5G(5000),
	P_6G(6000),
	P_10G(10000),
	P_11G(11000);
	private int size;
	private PackageSize(int iPSize){
		this.size = iPSize;
	}
	public int getSize() {
		return size;
	}

	@Override
	public String toString() {
		return size+"";
	}
	
}
