// 替身：产品后台的会员、验证码、第三方登录、资料修改和省市接口。
package com.lornelio.life.pai.server;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountRoutes {
	static final String TOKEN_FAIL = "登录已失效，请重新登录";
	private static final String M = "api/userapp/member/";

	private AccountRoutes() {
	}

	static void register(final BackendServer s) {
		// 第三方账号绑定：类型/union → 会员 id；以及检查时带来的昵称
		final Map<String, Integer> binds = new HashMap<String, Integer>();
		final Map<String, String> thirdNames = new HashMap<String, String>();

		s.route(M + "sendCode.json", new BackendServer.Handler() {
			@Override
			public Object handle(Request req) {
				String phone = req.param("memberPhone");
				String useType = req.param("useType");
				if (phone == null || !phone.matches("1\\d{10}")) {
					return BackendServer.fail(0, "手机号格式不正确");
				}
				if ("5".equals(useType) && s.memberByPhone(phone) != null) {
					return BackendServer.fail(0, "该手机号已注册");
				}
				if ("2".equals(useType) && s.memberByPhone(phone) == null) {
					return BackendServer.fail(0, "该手机号未注册");
				}
				s.newCode(phone, useType);
				return BackendServer.ok(null);
			}
		});
		s.route(M + "register.json", new BackendServer.Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				String phone = req.param("memberPhone");
				String pwd = req.param("memberPwd");
				if (!s.checkCode(phone, "5", req.param("vcode"))) {
					return BackendServer.fail(0, "验证码错误");
				}
				if (s.memberByPhone(phone) != null) {
					return BackendServer.fail(0, "该手机号已注册");
				}
				if (pwd == null || pwd.isEmpty()) {
					return BackendServer.fail(0, "请输入密码");
				}
				return BackendServer.ok(userData(s.addMember(phone, pwd)));
			}
		});
		s.route(M + "login.json", new BackendServer.Handler() {
			@Override
			public Object handle(Request req) {
				Member m = s.memberByPhone(req.param("memberPhone"));
				String pwd = req.param("memberPwd");
				if (m == null || pwd == null || pwd.isEmpty() || !pwd.equalsIgnoreCase(m.memberPwd)) {
					return BackendServer.fail(0, "手机号或密码错误");
				}
				return BackendServer.ok(userData(m));
			}
		});
		s.route(M + "forgetPwd.json", new BackendServer.Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				Member m = s.memberOf(req);
				if (m == null) {
					return BackendServer.fail(0, "该手机号未注册");
				}
				if (!s.checkCode(m.memberPhone, "2", req.param("vcode"))) {
					return BackendServer.fail(0, "验证码错误");
				}
				String pwd = String.format("%06d", s.random.nextInt(1000000));
				m.memberPwd = md5(pwd);
				s.sms(m.memberPhone, "新密码 " + pwd, pwd);
				Map<String, Object> r = BackendServer.ok(null);
				r.put("msg", "新密码已发送到您的手机");
				return r;
			}
		});
		s.route(M + "checkThird.json", new BackendServer.Handler() {
			@Override
			public Object handle(Request req) {
				String key = req.param("type") + "/" + req.param("union");
				Member m = binds.containsKey(key) ? s.memberById(binds.get(key)) : null;
				if (m == null) {
					thirdNames.put(key, req.param("nickname"));
					return BackendServer.fail(2, "请完善资料");
				}
				return BackendServer.ok(userData(m));
			}
		});
		s.route(M + "thirdRegister.json", new BackendServer.Handler() {
			@Override
			public Object handle(Request req) {
				String phone = req.param("memberPhone");
				String union = req.param("union");
				if (union == null || union.isEmpty()) {
					return BackendServer.fail(0, "第三方账号信息缺失");
				}
				if (phone == null || !phone.matches("1\\d{10}")) {
					return BackendServer.fail(0, "手机号格式不正确");
				}
				String key = req.param("type") + "/" + union;
				Member m = s.memberByPhone(phone);
				if (m == null) {
					m = s.addMember(phone, req.param("memberPwd"));
					String name = req.param("memberName");
					if (name != null && !name.isEmpty()) {
						m.memberName = name;
					}
					if (thirdNames.get(key) != null) {
						m.nickName = thirdNames.get(key);
					}
					m.address = req.param("address") == null ? "" : req.param("address");
				}
				binds.put(key, m.id);
				return BackendServer.ok(userData(m));
			}
		});
		s.route(M + "editPwd.json", new Edit(s) {
			@Override
			Object edit(Member m, Request req) {
				if (m.memberPwd == null || !m.memberPwd.equalsIgnoreCase(req.param("opassword"))) {
					return BackendServer.fail(-1, "原密码错误");
				}
				String pwd = req.param("password");
				if (pwd == null || pwd.isEmpty()) {
					return BackendServer.fail(0, "请输入新密码");
				}
				m.memberPwd = pwd;
				return BackendServer.ok(null);
			}
		});
		s.route(M + "editName.json", new Edit(s) {
			@Override
			Object edit(Member m, Request req) {
				m.memberName = req.param("memberName");
				return BackendServer.ok(null);
			}
		});
		s.route(M + "editNickName.json", new Edit(s) {
			@Override
			Object edit(Member m, Request req) {
				m.nickName = req.param("nickname");
				return BackendServer.ok(null);
			}
		});
		s.route(M + "editSex.json", new Edit(s) {
			@Override
			Object edit(Member m, Request req) {
				m.sex = req.param("sex");
				return BackendServer.ok(null);
			}
		});
		s.route(M + "editArea.json", new Edit(s) {
			@Override
			Object edit(Member m, Request req) {
				Map<String, Object> city = city(s, req.intParam("provinceId", -1), req.intParam("cityId", -1));
				if (city == null) {
					return BackendServer.fail(0, "请选择省市");
				}
				m.provinceId = req.intParam("provinceId", 0);
				m.cityId = req.intParam("cityId", 0);
				m.area = req.param("area");
				return BackendServer.ok(null);
			}
		});
		s.route(M + "editAddress.json", new Edit(s) {
			@Override
			Object edit(Member m, Request req) {
				m.address = req.param("address");
				return BackendServer.ok(null);
			}
		});
		s.route(M + "editTel.json", new Edit(s) {
			@Override
			Object edit(Member m, Request req) {
				String phone = req.param("memberPhone");
				if (phone == null || !phone.matches("1\\d{10}")) {
					return BackendServer.fail(0, "手机号格式不正确");
				}
				Member other = s.memberByPhone(phone);
				if (other != null && other != m) {
					return BackendServer.fail(0, "该手机号已注册");
				}
				// 众筹按手机号记在会员名下，随之改过去
				for (Map<String, Object> cam : ContentRoutes.get().campaigns) {
					if (m.memberPhone.equals(cam.get("memberPhone"))) {
						cam.put("memberPhone", phone);
					}
				}
				m.memberPhone = phone;
				return BackendServer.ok(null);
			}
		});
		s.route(M + "editAvatar.json", new Edit(s) {
			@Override
			Object edit(Member m, Request req) {
				byte[] img = req.file("file");
				if (img == null || img.length == 0) {
					return BackendServer.fail(0, "请选择头像图片");
				}
				m.avatar = "upload/avatar/" + m.id + "_" + System.currentTimeMillis() + ".png";
				s.files.put(m.avatar, img);
				return BackendServer.ok(m.avatar);
			}
		});

		s.route("api/userapp/area/province.json", new BackendServer.Handler() {
			@Override
			public Object handle(Request req) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> p : provinces(s)) {
					list.add(BackendServer.map("id", p.get("id"), "provincename", p.get("provincename")));
				}
				return BackendServer.ok(list);
			}
		});
		s.route("api/userapp/area/city.json", new BackendServer.Handler() {
			@Override
			public Object handle(Request req) {
				for (Map<String, Object> p : provinces(s)) {
					if (p.get("id").equals(req.intParam("provincesId", -1))) {
						return BackendServer.ok(p.get("cities"));
					}
				}
				return BackendServer.fail(0, "省份不存在");
			}
		});
	}

	/** 需登录的修改：令牌找不到会员即失败 */
	abstract static class Edit implements BackendServer.Handler {
		private final BackendServer s;

		Edit(BackendServer s) {
			this.s = s;
		}

		abstract Object edit(Member m, Request req);

		@Override
		public Object handle(Request req) {
			Member m = s.memberOf(req);
			return m == null ? BackendServer.fail(0, TOKEN_FAIL) : edit(m, req);
		}
	}

	/** 登录等接口回给 App 保存的会员资料 */
	static Map<String, Object> userData(Member m) {
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("id", m.id);
		d.put("memberPhone", m.memberPhone);
		d.put("memberName", m.memberName);
		d.put("nickName", m.nickName);
		d.put("sex", m.sex);
		d.put("avatar", m.avatar);
		d.put("address", m.address);
		d.put("area", m.area);
		d.put("provinceId", m.provinceId == null ? 0 : m.provinceId);
		d.put("cityId", m.cityId == null ? 0 : m.cityId);
		return d;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> provinces(BackendServer s) {
		return (List<Map<String, Object>>) s.seed.get("provinces");
	}

	/** 省下的城市，不存在为 null */
	@SuppressWarnings("unchecked")
	static Map<String, Object> city(BackendServer s, int provinceId, int cityId) {
		for (Map<String, Object> p : provinces(s)) {
			if (p.get("id").equals(provinceId)) {
				for (Map<String, Object> c : (List<Map<String, Object>>) p.get("cities")) {
					if (c.get("id").equals(cityId)) {
						return c;
					}
				}
			}
		}
		return null;
	}

	static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}
}
