// 替身：产品后台的订单接口（下单、列表、详情、确认颜色、支付、评价、查询）。
package com.lornelio.life.pai.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class OrderRoutes {
	private static final String O = "api/userapp/order/";

	private OrderRoutes() {
	}

	static void register(final BackendServer s) {
		s.route(O + "save.json", new BackendServer.Handler() {
			@Override
			public Object handle(Request req) {
				Member m = s.memberById(req.intParam("memberId", 0));
				if (m == null) {
					m = s.memberByPhone(req.param("userPhone"));
				}
				if (m == null) {
					return BackendServer.fail(0, "请先登录");
				}
				for (String k : new String[] {"userName", "userPhone", "userAddress", "userExpectWorkStartDate",
						"userProvinces", "userCity"}) {
					if (req.param(k) == null || req.param(k).trim().isEmpty()) {
						return BackendServer.fail(0, "请完善联系人、地址和施工日期");
					}
				}
				BigDecimal[] p;
				List<Map<String, Object>> colors;
				try {
					p = PriceRoutes.price(s, req);
					colors = colorRows(s, req);
				} catch (IllegalArgumentException e) {
					return BackendServer.fail(0, e.getMessage());
				}
				String num;
				do {
					num = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (100 + s.random.nextInt(900));
				} while (find(s, num) != null);
				Map<String, Object> o = BackendServer.map("id", s.orders.size() + 1, "orderNum", num, "memberId", m.id,
						"createTime", BackendServer.now(), "orderStatus", 1,
						"forecastCoveredArea", Double.valueOf(req.param("forecastCoveredArea").trim()),
						"userForecastTotalCost", p[0].doubleValue(), "userPrepaidPayment", 0.0,
						"bargainFlag", 1, "bargainTotalAmount", 0.0, "friendsBargainList", new ArrayList<Object>(),
						"evaluationStatus", 0, "orderColorList", colors, "orderAssessList", new ArrayList<Object>());
				for (String k : new String[] {"spaceType", "metopeType", "saloonNum", "roomNum", "cityFlag",
						"metopeCase1", "metopeCase2", "metopeCase3", "metopeCaseNoneFlag", "scaffoldFlag"}) {
					o.put(k, req.intParam(k, 0));
				}
				for (String k : new String[] {"userName", "userPhone", "userAddress", "userExpectWorkStartDate",
						"userRemark", "userProvinces", "userCity", "houseModify"}) {
					o.put(k, req.param(k) == null ? "" : req.param(k));
				}
				refresh(o);
				s.orders.add(o);
				return BackendServer.ok(BackendServer.map("orderNum", num,
						"money", req.intParam("cityFlag", 1) == 0 ? "0" : p[1].toPlainString(),
						"productName", "墙面焕新",
						"productInfo", "墙面焕新-" + (req.intParam("spaceType", 1) == 2 ? "商业订单" : "家庭订单"),
						"memberId", String.valueOf(m.id), "memberName", m.memberName));
			}
		});
		s.route(O + "list.json", new Owned(s, false) {
			@Override
			Object handle(Member m, Map<String, Object> none, Request req) {
				List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
				for (int i = s.orders.size() - 1; i >= 0; i--) {
					if (owns(m, s.orders.get(i))) {
						mine.add(s.orders.get(i));
					}
				}
				int page = Math.max(1, req.intParam("offset", 1));
				int size = Math.max(1, req.intParam("pageSize", 20));
				List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
				for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
					data.add(mine.get(i));
				}
				Map<String, Object> r = BackendServer.ok(PriceRoutes.pick(data, "id", "orderNum", "createTime", "orderStatus"));
				r.put("total", mine.size());
				r.put("pageSize", size);
				r.put("current", page);
				return r;
			}
		});
		s.route(O + "info.json", new Owned(s, true) {
			@Override
			Object handle(Member m, Map<String, Object> o, Request req) {
				return BackendServer.ok(o);
			}
		});
		s.route(O + "modifyColor.json", new Owned(s, true) {
			@Override
			@SuppressWarnings("unchecked")
			Object handle(Member m, Map<String, Object> o, Request req) {
				String[] rows = PriceRoutes.csv(req.param("orderColorId"));
				String[] picks = PriceRoutes.csv(req.param("colorType"));
				if (rows.length == 0 || rows.length != picks.length) {
					return BackendServer.fail(0, "请选择颜色");
				}
				for (int i = 0; i < rows.length; i++) {
					Map<String, Object> row = PriceRoutes.byId((List<Map<String, Object>>) o.get("orderColorList"), rows[i]);
					Map<String, Object> child = row == null ? null
							: PriceRoutes.byId((List<Map<String, Object>>) row.get("childrenEffectList"), picks[i]);
					if (child == null || !Integer.valueOf(1).equals(row.get("isModify"))) {
						return BackendServer.fail(0, "该颜色无需确认");
					}
				}
				for (int i = 0; i < rows.length; i++) {
					Map<String, Object> row = PriceRoutes.byId((List<Map<String, Object>>) o.get("orderColorList"), rows[i]);
					row.put("colorCode", PriceRoutes.byId((List<Map<String, Object>>) row.get("childrenEffectList"),
							picks[i]).get("colorCode"));
					row.put("isModify", 0);
				}
				return BackendServer.ok(o);
			}
		});
		s.route(O + "pay.json", new Owned(s, true) {
			@Override
			Object handle(Member m, Map<String, Object> o, Request req) {
				BigDecimal amount;
				try {
					amount = new BigDecimal(req.param("paymentAmount").trim());
				} catch (Exception e) {
					return BackendServer.fail(0, "支付金额不正确");
				}
				int status = (Integer) o.get("orderStatus");
				if (req.intParam("payType", 0) == 1) {
					if (status != 1) {
						return BackendServer.fail(0, "订单已支付订金");
					}
					o.put("userPrepaidPayment", amount.doubleValue());
					o.put("userPrepaidPayWay", req.intParam("payWay", 1));
					o.put("userPrepaidPayTime", BackendServer.now());
					o.put("orderStatus", 2);
				} else if (req.intParam("payType", 0) == 2) {
					if (status != 3) {
						return BackendServer.fail(0, status == 4 ? "订单已结算" : "订单尚未完工，不能结算");
					}
					if (amount.compareTo(PriceRoutes.num(o.get("endPayment"))) != 0) {
						return BackendServer.fail(0, "支付金额与尾款不符");
					}
					o.put("finalPayment", amount.doubleValue());
					o.put("endPayWay", req.intParam("payWay", 1));
					o.put("endPayTime", BackendServer.now());
					o.put("serviceLevel", req.intParam("serviceLevel", 0));
					o.put("orderStatus", 4);
				} else {
					return BackendServer.fail(0, "支付类型不正确");
				}
				refresh(o);
				return BackendServer.ok(null);
			}
		});
		s.route(O + "evaluate.json", new Owned(s, true) {
			@Override
			Object handle(Member m, Map<String, Object> o, Request req) {
				String text = req.param("evaluationContent");
				if (!Integer.valueOf(4).equals(o.get("orderStatus"))) {
					return BackendServer.fail(0, "订单结算后才能评价");
				}
				if (Integer.valueOf(1).equals(o.get("evaluationStatus"))) {
					return BackendServer.fail(0, "您已评价过该订单");
				}
				if (text == null || text.trim().isEmpty()) {
					return BackendServer.fail(0, "请输入评价内容");
				}
				int level;
				try {
					level = (int) Double.parseDouble(req.param("serviceLevel"));
				} catch (Exception e) {
					level = 0;
				}
				o.put("serviceLevel", level);
				o.put("memberEvaluation", text.trim());
				o.put("evaluationStatus", 1);
				return BackendServer.ok(o);
			}
		});
		s.route(O + "search.json", new BackendServer.Handler() {
			@Override
			public Object handle(Request req) {
				String phone = req.param("memberPhone");
				if (!s.checkCode(phone, "1", req.param("vcode"))) {
					return BackendServer.fail(0, "验证码错误");
				}
				int n = 0;
				for (Map<String, Object> o : s.orders) {
					n += phone.equals(o.get("userPhone")) ? 1 : 0;
				}
				return n == 0 ? BackendServer.fail(0, "该手机号没有订单") : BackendServer.ok(n);
			}
		});
	}

	/** 要令牌的订单接口；byNum 时还要订单号属于该会员 */
	abstract static class Owned implements BackendServer.Handler {
		private final BackendServer s;
		private final boolean byNum;

		Owned(BackendServer s, boolean byNum) {
			this.s = s;
			this.byNum = byNum;
		}

		abstract Object handle(Member m, Map<String, Object> order, Request req);

		@Override
		public Object handle(Request req) {
			Member m = s.memberOf(req);
			if (m == null && req.param("accessToken") != null) {
				return BackendServer.fail(0, AccountRoutes.TOKEN_FAIL);
			}
			Map<String, Object> o = byNum ? find(s, req.param("orderNum")) : null;
			if (byNum && (o == null || m != null && !owns(m, o))) {
				return BackendServer.fail(0, "订单不存在");
			}
			// 只有订金支付不带令牌
			if (m == null && !(o != null && req.intParam("payType", 0) == 1)) {
				return BackendServer.fail(0, AccountRoutes.TOKEN_FAIL);
			}
			return handle(m, o, req);
		}
	}

	static boolean owns(Member m, Map<String, Object> o) {
		return Integer.valueOf(m.id).equals(o.get("memberId")) || m.memberPhone.equals(o.get("userPhone"));
	}

	static Map<String, Object> find(BackendServer s, String orderNum) {
		for (Map<String, Object> o : s.orders) {
			if (o.get("orderNum").equals(orderNum)) {
				return o;
			}
		}
		return null;
	}

	/** 实际总价取最近一次重新核价，尾款 = 实际总价 - 已付订金 - 砍价 */
	@SuppressWarnings("unchecked")
	static void refresh(Map<String, Object> o) {
		List<Map<String, Object>> assess = (List<Map<String, Object>>) o.get("orderAssessList");
		Object total = assess.isEmpty() ? o.get("userForecastTotalCost") : assess.get(assess.size() - 1).get("assessTotalCast");
		BigDecimal end = PriceRoutes.num(total).subtract(PriceRoutes.num(o.get("userPrepaidPayment")))
				.subtract(PriceRoutes.num(o.get("bargainTotalAmount")));
		o.put("actualTotalPrice", total);
		o.put("endPayment", end.max(BigDecimal.ZERO).doubleValue());
	}

	/** 师傅上门核价：记一条修改记录，订单转为已完工 */
	@SuppressWarnings("unchecked")
	static Map<String, Object> assess(BackendServer s, String orderNum, double totalCost) {
		Map<String, Object> o = find(s, orderNum);
		if (o == null) {
			throw new IllegalArgumentException("订单不存在: " + orderNum);
		}
		((List<Object>) o.get("orderAssessList")).add(BackendServer.map("orderNum", orderNum,
				"assessTime", BackendServer.now(), "assessTotalCast", totalCost));
		if ((Integer) o.get("orderStatus") < 3) {
			o.put("orderStatus", 3);
		}
		refresh(o);
		return o;
	}

	/** 每个房间一条选色记录；室内油漆待用户确认最终色号 */
	private static List<Map<String, Object>> colorRows(BackendServer s, Request req) {
		String[] rooms = PriceRoutes.csv(req.param("roomType"));
		String[] materials = PriceRoutes.csv(req.param("materialType"));
		String[] colors = PriceRoutes.csv(req.param("colorType"));
		if (rooms.length == 0 || rooms.length != materials.length || rooms.length != colors.length) {
			throw new IllegalArgumentException("请为每个房间选择颜色");
		}
		boolean outer = req.intParam("metopeType", 1) == 2;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < rooms.length; i++) {
			Map<String, Object> c;
			if (outer) {
				c = PriceRoutes.byId(PriceRoutes.list(s, "colors", "paintCategoryList"), colors[i]);
			} else if ("2".equals(materials[i])) {
				c = PriceRoutes.byId(PriceRoutes.list(s, "colors", "wallpaperList"), colors[i]);
			} else {
				c = PriceRoutes.byId(PriceRoutes.list(s, "colors", "paintList"), colors[i]);
				c = c != null ? c : PriceRoutes.byId(PriceRoutes.list(s, "colorSchemes"), colors[i]);
			}
			if (c == null) {
				throw new IllegalArgumentException("所选颜色不存在");
			}
			String id = String.valueOf(++s.colorRowSeq);
			boolean confirm = !outer && "1".equals(materials[i]);
			List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
			for (int k = 1; confirm && k <= 3; k++) {
				children.add(BackendServer.map("id", id + "-" + k, "colorCode", c.get("colorCode") + "-" + k));
			}
			rows.add(BackendServer.map("id", id, "materialType", outer ? 1 : Integer.parseInt(materials[i]),
					"isModify", confirm ? 1 : 0, "colorCode", c.get("colorCode"),
					"colorName", outer ? c.get("name") : c.get("colorName"),
					"houseType", Integer.parseInt(rooms[i]), "childrenEffectList", children));
		}
		return rows;
	}
}
