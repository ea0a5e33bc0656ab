// 替身：产品后台的礼物众筹、空气设备（含空气传感器云）、首页内容与配置接口的最小可运行替代。
// 状态放内存，初值取 seed.json 的 recommends、sensors、slides、activities、cases、selections、configs、version。
package com.lornelio.life.pai.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class ContentRoutes implements BackendServer.Handler {
	/** 升级包的下载路径 */
	static final String APK = "download/sunjoypai.apk";
	private static ContentRoutes current;
	/** 按 createTime 从新到旧 */
	private static final Comparator<Map<String, Object>> NEWEST = new Comparator<Map<String, Object>>() {
		@Override
		public int compare(Map<String, Object> a, Map<String, Object> b) {
			return ((String) b.get("createTime")).compareTo((String) a.get("createTime"));
		}
	};

	private final BackendServer s;
	/** 后台当前的安卓版本号（测试可用 setVersion 改） */
	private String version;
	/** 礼物评论 */
	public final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
	/** 会员分享礼物发起的众筹，各带好友转入记录 transfers */
	public final List<Map<String, Object>> campaigns = new ArrayList<Map<String, Object>>();
	/** 会员绑定的设备 */
	public final List<Map<String, Object>> devices = new ArrayList<Map<String, Object>>();
	/** 活动报名 */
	public final List<Map<String, Object>> enrolls = new ArrayList<Map<String, Object>>();
	/** 传感器编号 → 读数（按时间先后） */
	public final Map<String, List<Map<String, Object>>> readings = new LinkedHashMap<String, List<Map<String, Object>>>();
	private int nextId = 1;

	private ContentRoutes(BackendServer s) {
		this.s = s;
		version = String.valueOf(((Map<String, Object>) s.seed.get("version")).get("current"));
		for (Map<String, Object> gift : list("recommends")) {
			for (Map<String, Object> c : (List<Map<String, Object>>) gift.get("campaigns")) {
				Map<String, Object> cam = campaign((String) c.get("memberPhone"), gift, String.valueOf(c.get("equalDivision")),
						ago(c.get("hoursAgo")));
				for (Map<String, Object> t : (List<Map<String, Object>>) c.get("transfers")) {
					transfer(cam, (String) t.get("nickname"), ago(t.get("hoursAgo")));
				}
			}
		}
		for (Map<String, Object> sensor : list("sensors")) {
			List<Map<String, Object>> rs = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : (List<Map<String, Object>>) sensor.get("readings")) {
				rs.add(reading(r, ago(r.get("hoursAgo"))));
			}
			Collections.sort(rs, NEWEST);
			Collections.reverse(rs);
			readings.put((String) sensor.get("sensorId"), rs);
		}
	}

	public static void register(BackendServer s) {
		current = new ContentRoutes(s);
		String[] paths = { "api/userapp/homefurnishing/index.json", "api/userapp/homefurnishing/commentList.json",
				"api/userapp/homefurnishing/saveComment.json", "api/userapp/homefurnishing/saveFurnishingInfo.json",
				"api/userapp/homefurnishing/myList.json", "api/userapp/account/balance.json",
				"api/userapp/account/list.json", "api/userapp/equipment/list.json", "api/userapp/equipment/bind.json",
				"api/userapp/equipment/unbind.json", "api/userapp/equipment/modify.json",
				"api/userapp/equipment/airList.json", "air/sensor.json", "api/userapp/index/home.json",
				"api/userapp/activity/list.json", "api/userapp/activity/enroll.json", "api/userapp/case/list.json",
				"api/userapp/selection/list.json", "api/userapp/config/get.json", "api/userapp/config/version.json", APK };
		for (String p : paths) {
			s.route(p, current);
		}
		for (Map<String, Object> a : current.list("activities")) {
			String u = (String) a.get("enrollUrl");
			if (!u.isEmpty()) {
				s.route(u.substring(u.indexOf('/', 7) + 1), current);
			}
		}
	}

	/** 当前实例（测试读状态用） */
	public static ContentRoutes get() {
		return current;
	}

	/** 测试：改后台的当前版本号 */
	public void setVersion(String v) {
		synchronized (s) {
			version = v;
		}
	}

	/** 测试：好友在分享页给会员的某件礼物众筹转入一份；没有进行中的众筹时返回 false */
	public boolean contribute(String memberPhone, int giftId, String nickname) {
		synchronized (s) {
			Map<String, Object> cam = openCampaign(memberPhone, giftId);
			if (cam == null) {
				return false;
			}
			transfer(cam, nickname, BackendServer.now());
			return true;
		}
	}

	@Override
	public Object handle(Request req) throws Exception {
		String p = req.path;
		if (p.equals(APK)) {
			// The download gives a fixed short UTF-8 text instead of an Android package, so a
			// client that fetches the update gets bytes it cannot install, unlike a real .apk
			// file, which is a zip archive that Android installs.
			return "sunjoypai update package".getBytes("UTF-8");
		}
		if (p.equals("air/sensor.json")) {
			return air(req);
		}
		for (Map<String, Object> a : list("activities")) {
			if (((String) a.get("enrollUrl")).endsWith("/" + p)) {
				// 线上活动的报名页
				return ("<html><head><meta charset=\"utf-8\"></head><body><h3>" + a.get("title") + "</h3>"
						+ a.get("content") + "</body></html>").getBytes("UTF-8");
			}
		}
		String action = p.substring(p.lastIndexOf('/', p.lastIndexOf('/') - 1) + 1);
		if (action.equals("index/home.json")) {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			for (String k : new String[] { "app_slide", "app_selection", "app_happiness", "app_breathing" }) {
				List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> slide : list("slides")) {
					if (k.equals(slide.get("categoryKey"))) {
						l.add(slide);
					}
				}
				data.put(k, l);
			}
			return BackendServer.ok(data);
		} else if (action.equals("activity/list.json")) {
			return page(list("activities"), req);
		} else if (action.equals("activity/enroll.json")) {
			return enroll(req);
		} else if (action.equals("case/list.json")) {
			return BackendServer.ok(list("cases"));
		} else if (action.equals("selection/list.json")) {
			return page(list("selections"), req);
		} else if (action.equals("config/get.json")) {
			Object value = ((Map<String, Object>) s.seed.get("configs")).get(req.param("configKey"));
			if (value == null) {
				return BackendServer.fail(0, "没有该配置");
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("configKey", req.param("configKey"));
			data.put("value", value);
			return BackendServer.ok(data);
		} else if (action.equals("config/version.json")) {
			if (compareVersion(version, req.param("curVersion")) <= 0) {
				return BackendServer.fail(0, "您安装的是最新版本了！");
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("downloadUrl", "http://127.0.0.1:" + BackendServer.PORT + "/" + APK);
			return BackendServer.ok(data);
		} else if (action.equals("homefurnishing/index.json")) {
			List<Map<String, Object>> gifts = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> gift : list("recommends")) {
				gifts.add(giftOut(gift));
			}
			return page(gifts, req);
		} else if (action.equals("homefurnishing/commentList.json")) {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (int i = comments.size() - 1; i >= 0; i--) {
				if (comments.get(i).get("homeFurnishingId").equals(req.intParam("homeFurnishingId", -1))) {
					l.add(comments.get(i));
				}
			}
			return page(l, req);
		} else if (action.equals("homefurnishing/saveFurnishingInfo.json")) {
			return share(req);
		}
		// 以下要登录
		Member m = s.memberOf(req);
		if (m == null) {
			return BackendServer.fail(0, "请先登录");
		}
		if (action.equals("homefurnishing/saveComment.json")) {
			String content = req.param("content");
			if (gift(req.intParam("homeFurnishingId", -1)) == null || content == null || content.trim().isEmpty()) {
				return BackendServer.fail(0, "评论失败");
			}
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("id", nextId++);
			c.put("homeFurnishingId", req.intParam("homeFurnishingId", -1));
			c.put("memberId", m.id);
			c.put("nickname", m.nickName == null || m.nickName.isEmpty() ? m.memberName : m.nickName);
			c.put("avatar", m.avatar);
			c.put("content", content.trim());
			c.put("createTime", BackendServer.now());
			comments.add(c);
			return BackendServer.ok(null);
		} else if (action.equals("homefurnishing/myList.json")) {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> cam : campaigns) {
				if (m.memberPhone.equals(cam.get("memberPhone"))) {
					Map<String, Object> g = giftOut((Map<String, Object>) cam.get("gift"));
					g.put("createTime", cam.get("createTime"));
					g.put("equalDivision", cam.get("equalDivision"));
					g.put("entrollNum", String.valueOf(((List<?>) cam.get("transfers")).size()));
					l.add(g);
				}
			}
			Collections.sort(l, NEWEST);
			return BackendServer.ok(l);
		} else if (action.equals("account/balance.json") || action.equals("account/list.json")) {
			double sum = 0;
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> cam : campaigns) {
				if (m.memberPhone.equals(cam.get("memberPhone"))) {
					for (Map<String, Object> t : (List<Map<String, Object>>) cam.get("transfers")) {
						sum += Double.parseDouble((String) t.get("amount"));
						l.add(t);
					}
				}
			}
			if (action.equals("account/balance.json")) {
				return BackendServer.ok(Math.round(sum * 100) / 100.0);
			}
			Collections.sort(l, NEWEST);
			return BackendServer.ok(l);
		}
		return equipment(action, m, req);
	}

	/** 设备：列表、绑定、解绑、改名、月度每日均值 */
	private Object equipment(String action, Member m, Request req) {
		String sensorId = req.param("sensorId");
		Map<String, Object> dev = null;
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : devices) {
			if (d.get("memberId").equals(m.id)) {
				mine.add(d);
				if (d.get("sensorId").equals(sensorId)) {
					dev = d;
				}
			}
		}
		if (action.equals("equipment/list.json")) {
			return BackendServer.ok(mine);
		}
		String name = req.param("name");
		if (action.equals("equipment/bind.json")) {
			if (!readings.containsKey(sensorId)) {
				return BackendServer.fail(0, "设备不存在");
			}
			if (name == null || name.trim().isEmpty()) {
				return BackendServer.fail(0, "请输入设备名称");
			}
			for (Map<String, Object> d : devices) {
				if (d.get("sensorId").equals(sensorId) && d != dev) {
					return BackendServer.fail(0, "该设备已被其他用户绑定");
				}
			}
			if (dev == null) {
				dev = new LinkedHashMap<String, Object>();
				dev.put("id", nextId++);
				dev.put("memberId", m.id);
				dev.put("sensorId", sensorId);
				devices.add(dev);
			}
			dev.put("name", name.trim());
			return BackendServer.ok(null);
		}
		if (dev == null) {
			return BackendServer.fail(0, "您没有绑定该设备");
		}
		if (action.equals("equipment/unbind.json")) {
			devices.remove(dev);
			return BackendServer.ok(null);
		} else if (action.equals("equipment/modify.json")) {
			if (name == null || name.trim().isEmpty()) {
				return BackendServer.fail(0, "请输入设备名称");
			}
			dev.put("name", name.trim());
			return BackendServer.ok(null);
		} else if (action.equals("equipment/airList.json")) {
			int year = req.intParam("year", 0);
			int month = req.intParam("month", 0);
			if (month < 1 || month > 12) {
				return BackendServer.fail(0, "月份不对");
			}
			Calendar today = Calendar.getInstance();
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(year, month - 1, 1);
			int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (c.after(today)) {
				last = 1;
			} else if (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) + 1) {
				last = today.get(Calendar.DAY_OF_MONTH);
			}
			List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
			for (int d = 1; d <= last; d++) {
				String prefix = String.format("%04d-%02d-%02d", year, month, d);
				int sum = 0, n = 0;
				for (Map<String, Object> r : readings.get(sensorId)) {
					if (((String) r.get("createTime")).startsWith(prefix)) {
						sum += (Integer) r.get("pm25");
						n++;
					}
				}
				Map<String, Object> day = new LinkedHashMap<String, Object>();
				day.put("dayOfMonth", d);
				day.put("avg", n == 0 ? 0 : Math.round((float) sum / n));
				day.put("date", month + "/" + d);
				days.add(day);
			}
			return BackendServer.ok(days);
		}
		return BackendServer.fail(0, "未知接口");
	}

	/** 空气传感器云：只给 SENSORID+KEY 是读最新读数；带 pm25 等五项是设备上传一条读数 */
	private Object air(Request req) {
		String id = req.param("SENSORID");
		List<Map<String, Object>> rs = readings.get(id);
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("count", 0);
		if (rs == null) {
			out.put("message", "设备不存在");
			return out;
		}
		if (req.param("pm25") != null) {
			Map<String, Object> r = reading(req.params(), BackendServer.now());
			if (r.containsValue(null)) {
				out.put("message", "读数不全");
				return out;
			}
			rs.add(r);
		} else if (req.param("KEY") == null || req.param("KEY").isEmpty()) {
			out.put("message", "KEY 无效");
			return out;
		}
		if (rs.isEmpty()) {
			out.put("message", "设备暂无数据");
			return out;
		}
		Map<String, Object> air = new LinkedHashMap<String, Object>();
		air.put("air", rs.get(rs.size() - 1));
		Map<String, Object> obj = new LinkedHashMap<String, Object>();
		obj.put("sensorList", Collections.singletonList(air));
		out.put("count", 1);
		out.put("message", "成功");
		out.put("dataObject", Collections.singletonList(obj));
		return out;
	}

	/** 活动报名：活动开着、验证码对、同一手机不重复 */
	private Object enroll(Request req) {
		Map<String, Object> act = null;
		for (Map<String, Object> a : list("activities")) {
			if (a.get("id").equals(req.intParam("activitiesId", -1))) {
				act = a;
			}
		}
		String phone = req.param("phone");
		if (act == null) {
			return BackendServer.fail(0, "活动不存在");
		}
		if (!"1".equals(act.get("openOrClose"))) {
			return BackendServer.fail(0, "活动已结束");
		}
		if (!s.checkCode(phone, "3", req.param("vcode"))) {
			return BackendServer.fail(0, "验证码错误");
		}
		for (Map<String, Object> e : enrolls) {
			if (e.get("activitiesId").equals(act.get("id")) && e.get("phone").equals(phone)) {
				return BackendServer.fail(0, "您已报名");
			}
		}
		Map<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("activitiesId", act.get("id"));
		e.put("phone", phone);
		e.put("name", req.param("name"));
		e.put("createTime", BackendServer.now());
		enrolls.add(e);
		return BackendServer.ok(null);
	}

	/** 分享礼物前上传：会员按所选份数发起众筹（还没人转入的同一礼物众筹改份数） */
	private Object share(Request req) {
		Member m = s.memberById(req.intParam("memberId", -1));
		Map<String, Object> gift = gift(req.intParam("furnishingId", -1));
		int shares = req.intParam("equalDivision", 0);
		if (m == null || gift == null || !"1".equals(gift.get("isChips")) || shares < 1) {
			return BackendServer.fail(0, "发起众筹失败");
		}
		Map<String, Object> cam = openCampaign(m.memberPhone, (Integer) gift.get("id"));
		if (cam == null) {
			cam = campaign(m.memberPhone, gift, String.valueOf(shares), BackendServer.now());
		} else if (((List<?>) cam.get("transfers")).isEmpty()) {
			cam.put("equalDivision", String.valueOf(shares));
			cam.put("createTime", BackendServer.now());
		}
		return BackendServer.ok(null);
	}

	private Map<String, Object> campaign(String phone, Map<String, Object> gift, String shares, String time) {
		Map<String, Object> cam = new LinkedHashMap<String, Object>();
		cam.put("memberPhone", phone);
		cam.put("gift", gift);
		cam.put("equalDivision", shares);
		cam.put("createTime", time);
		cam.put("transfers", new ArrayList<Map<String, Object>>());
		campaigns.add(cam);
		return cam;
	}

	/** 会员某礼物还没筹满的众筹 */
	private Map<String, Object> openCampaign(String phone, int giftId) {
		for (Map<String, Object> cam : campaigns) {
			if (phone.equals(cam.get("memberPhone")) && ((Map<String, Object>) cam.get("gift")).get("id").equals(giftId)
					&& ((List<?>) cam.get("transfers")).size() < Integer.parseInt((String) cam.get("equalDivision"))) {
				return cam;
			}
		}
		return null;
	}

	/** 好友转入一份（礼物单价） */
	private void transfer(Map<String, Object> cam, String nickname, String time) {
		Map<String, Object> gift = (Map<String, Object>) cam.get("gift");
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		t.put("nickname", nickname);
		t.put("amount", String.valueOf(Double.parseDouble((String) gift.get("chipsAmount"))));
		t.put("furnishingTitle", gift.get("title"));
		t.put("createTime", time);
		((List<Map<String, Object>>) cam.get("transfers")).add(t);
	}

	private Map<String, Object> gift(int id) {
		for (Map<String, Object> g : list("recommends")) {
			if (g.get("id").equals(id)) {
				return g;
			}
		}
		return null;
	}

	/** 礼物对外的字段（不带种子里的众筹） */
	private static Map<String, Object> giftOut(Map<String, Object> gift) {
		Map<String, Object> g = new LinkedHashMap<String, Object>(gift);
		g.remove("campaigns");
		return g;
	}

	/** 一条读数，五项取整数，缺的为 null */
	private static Map<String, Object> reading(Map<String, ?> src, String time) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "pm25", "co2", "voc", "humidity", "temperature" }) {
			try {
				r.put(k, (int) Math.round(Double.parseDouble(String.valueOf(src.get(k)).trim())));
			} catch (Exception e) {
				r.put(k, null);
			}
		}
		r.put("createTime", time);
		return r;
	}

	private List<Map<String, Object>> list(String key) {
		return (List<Map<String, Object>>) s.seed.get(key);
	}

	/** 分页：offset 为从 1 起的页码（0 按 1） */
	private static Map<String, Object> page(List<Map<String, Object>> all, Request req) {
		int size = Math.max(1, req.intParam("pageSize", 20));
		int cur = Math.max(1, req.intParam("offset", 1));
		int from = (int) Math.min(all.size(), (long) (cur - 1) * size);
		Map<String, Object> m = BackendServer.ok(new ArrayList<Map<String, Object>>(
				all.subList(from, Math.min(all.size(), from + size))));
		m.put("total", all.size());
		m.put("pageSize", size);
		m.put("current", cur);
		return m;
	}

	/** 若干小时前的时间 */
	private static String ago(Object hours) {
		long ms = System.currentTimeMillis() - Math.round(((Number) hours).doubleValue() * 3600000);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	/** 版本号逐段按数比较 */
	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(x, i) - num(y, i);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int num(String[] parts, int i) {
		try {
			return Integer.parseInt(parts[i].trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
