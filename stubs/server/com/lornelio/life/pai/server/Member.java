package com.lornelio.life.pai.server;

/** 替身：产品后台会员表的一行（内存中）。 */
public final class Member {
	public int id;
	public String memberPhone, memberPwd, memberName, nickName, sex, avatar, address, area;
	public Integer provinceId, cityId;
}
