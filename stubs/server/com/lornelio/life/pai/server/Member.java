// 替身：产品后台会员表的一行（内存中）。
package com.lornelio.life.pai.server;

public final class Member {
	public int id;
	public String memberPhone, memberPwd, memberName, nickName, sex, avatar, address, area;
	public Integer provinceId, cityId;
}
