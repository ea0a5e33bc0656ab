// 替身：产品后台的色卡、装修选项、配色推荐和智能报价接口。
package com.lornelio.life.pai.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PriceRoutes {

	private PriceRoutes() {
	}

	static void register(final BackendServer s) {
		s.route("api/userapp/paintwall/getColor.json", new BackendServer.Handler() {
			@Override
			public Object handle(Request req) {
				return BackendServer.ok(BackendServer.map(
						"paintList", pick(list(s, "colors", "paintList"), "id", "colorName", "colorCardUrl"),
						"wallpaperList", pick(list(s, "colors", "wallpaperList"), "id", "colorName", "colorCardUrl"),
						"paintCategoryList", pick(list(s, "colors", "paintCategoryList"),
								"id", "name", "picUrl", "price", "description")));
			}
		});
		s.route("api/userapp/paintwall/getHouseModify.json", new BackendServer.Handler() {
			@Override
			public Object handle(Request req) {
				String[] keys = {"id", "modifyName", "pictureUrl", "modifyType"};
				return BackendServer.ok(BackendServer.map(
						"fitment", pick(list(s, "houseModify", "fitment"), keys),
						"modify", pick(list(s, "houseModify", "modify"), keys)));
			}
		});
		s.route("api/userapp/paintwall/getSelectColor.json", new BackendServer.Handler() {
			@Override
			public Object handle(Request req) {
				// 按所选标签（房间、风格、年龄、职业）命中数排序，未选的项是标签文字，忽略
				final Set<Integer> tags = new HashSet<Integer>();
				String ids = req.param("standardId");
				for (String t : (ids == null ? "" : ids).split(",")) {
					if (t.trim().matches("\\d+")) {
						tags.add(Integer.valueOf(t.trim()));
					}
				}
				List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
				final Map<Object, Integer> score = new HashMap<Object, Integer>();
				for (Map<String, Object> c : list(s, "colorSchemes")) {
					int n = 0;
					for (Object t : (List<?>) c.get("tags")) {
						n += tags.contains(t) ? 1 : 0;
					}
					if (n > 0) {
						score.put(c.get("id"), n);
						hits.add(c);
					}
				}
				Collections.sort(hits, new Comparator<Map<String, Object>>() {
					@Override
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						return score.get(b.get("id")) - score.get(a.get("id"));
					}
				});
				if (hits.isEmpty()) {
					hits = list(s, "colorSchemes");
				}
				return BackendServer.ok(BackendServer.map("list", pick(hits, "id", "colorName", "colorCardUrl")));
			}
		});
		s.route("api/userapp/order/compute.json", new BackendServer.Handler() {
			@Override
			public Object handle(Request req) {
				BigDecimal[] p;
				try {
					p = price(s, req);
				} catch (IllegalArgumentException e) {
					return BackendServer.fail(0, e.getMessage());
				}
				return BackendServer.ok(BackendServer.map("userForecastTotalCost", p[0].toPlainString(),
						"userPrepaidPayment", p[1].toPlainString()));
			}
		});
	}

	/**
	 * 报价：面积 ×（材料单价 + 装修项目单价 + 外墙墙况单价 + 脚手架单价），订金按比例。
	 * 返回 {总价, 订金}，参数不对抛 IllegalArgumentException（消息给用户看）。
	 */
	@SuppressWarnings("unchecked")
	static BigDecimal[] price(BackendServer s, Request req) {
		Map<String, Object> prices = (Map<String, Object>) s.seed.get("prices");
		BigDecimal area;
		try {
			area = new BigDecimal(req.param("forecastCoveredArea").trim());
		} catch (Exception e) {
			throw new IllegalArgumentException("请输入面积");
		}
		if (area.compareTo(BigDecimal.TEN) < 0) {
			throw new IllegalArgumentException("面积不能小于10㎡");
		}
		String[] materials = csv(req.param("materialType"));
		if (materials.length == 0) {
			throw new IllegalArgumentException("请选择材料");
		}
		BigDecimal unit = BigDecimal.ZERO;
		if (req.intParam("metopeType", 1) == 2) {
			Map<String, Object> paint = byId(list(s, "colors", "paintCategoryList"), materials[0]);
			if (paint == null) {
				throw new IllegalArgumentException("请选择外墙涂料");
			}
			unit = new BigDecimal((String) paint.get("price"));
			if (!flag(req, "metopeCaseNoneFlag")) {
				for (String k : new String[] {"metopeCase1", "metopeCase2", "metopeCase3"}) {
					unit = flag(req, k) ? unit.add(num(prices.get(k))) : unit;
				}
			}
			unit = flag(req, "scaffoldFlag") ? unit.add(num(prices.get("scaffold"))) : unit;
		} else {
			// 各房间材料单价取平均
			for (String m : materials) {
				if (!"1".equals(m) && !"2".equals(m)) {
					throw new IllegalArgumentException("材料类型不正确");
				}
				unit = unit.add(num(prices.get("1".equals(m) ? "paint" : "wallpaper")));
			}
			unit = unit.divide(new BigDecimal(materials.length), 4, RoundingMode.HALF_UP);
			List<Map<String, Object>> options = new ArrayList<Map<String, Object>>(list(s, "houseModify", "fitment"));
			options.addAll(list(s, "houseModify", "modify"));
			for (String id : csv(req.param("houseModify"))) {
				Map<String, Object> o = byId(options, id);
				if (o == null) {
					throw new IllegalArgumentException("装修项目不存在");
				}
				unit = unit.add(num(o.get("price")));
			}
		}
		BigDecimal total = area.multiply(unit).setScale(2, RoundingMode.HALF_UP);
		BigDecimal deposit = total.multiply(num(prices.get("depositRate"))).setScale(2, RoundingMode.HALF_UP);
		return new BigDecimal[] {total, deposit};
	}

	static boolean flag(Request req, String name) {
		return "1".equals(req.param(name)) || "true".equals(req.param(name));
	}

	static String[] csv(String v) {
		List<String> out = new ArrayList<String>();
		for (String t : (v == null ? "" : v).split(",")) {
			if (!t.trim().isEmpty()) {
				out.add(t.trim());
			}
		}
		return out.toArray(new String[0]);
	}

	static BigDecimal num(Object o) {
		return new BigDecimal(String.valueOf(o));
	}

	/** 种子里的列表，如 list(s, "colors", "paintList") */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(BackendServer s, String... path) {
		Object o = s.seed;
		for (String p : path) {
			o = ((Map<String, Object>) o).get(p);
		}
		return (List<Map<String, Object>>) o;
	}

	static Map<String, Object> byId(List<Map<String, Object>> list, String id) {
		for (Map<String, Object> m : list) {
			if (String.valueOf(m.get("id")).equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** 只留 App 实体里有的字段 */
	static List<Map<String, Object>> pick(List<Map<String, Object>> list, String... keys) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : list) {
			Map<String, Object> p = BackendServer.map();
			for (String k : keys) {
				p.put(k, m.get(k));
			}
			out.add(p);
		}
		return out;
	}
}
