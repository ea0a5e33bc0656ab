// 替身：产品后台（拿不到）的最小可运行替代。
// 只监听 127.0.0.1:8089，数据放内存，初值来自同包的 seed.json；
// 回答 {status,msg,data}，按请求和当前状态计算。
package com.lornelio.life.pai.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;

public final class BackendServer {
	public static final int PORT = 8089;
	private static BackendServer instance;

	/** 处理一个接口，返回 Map/List/对象（转 JSON）或 byte[]（原样） */
	public interface Handler {
		Object handle(Request req) throws Exception;
	}

	public final Map<String, Object> seed;
	final ObjectMapper mapper = new ObjectMapper();
	final Random random = new Random();
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	final List<Member> members = new ArrayList<Member>();
	/** 订单：字段名同 App 的订单详情实体 */
	final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	int colorRowSeq;
	/** 上传的文件：相对路径 → 内容 */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** 验证码：手机号/用途 → 码 */
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> lastCodes = new HashMap<String, String>();

	@SuppressWarnings("unchecked")
	private BackendServer() throws Exception {
		mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
		InputStream in = BackendServer.class.getResourceAsStream("/com/lornelio/life/pai/server/seed.json");
		if (in == null) {
			throw new IllegalStateException("seed.json 不在类路径上");
		}
		try {
			seed = mapper.readValue(in, Map.class);
		} finally {
			in.close();
		}
		List<Map<String, Object>> ms = (List<Map<String, Object>>) seed.get("members");
		if (ms != null) {
			for (Map<String, Object> m : ms) {
				members.add(mapper.convertValue(m, Member.class));
			}
		}
		AccountRoutes.register(this);
		PriceRoutes.register(this);
		OrderRoutes.register(this);
		ContentRoutes.register(this);
	}

	/** 启动（重复调用返回同一个） */
	public static synchronized BackendServer start() {
		if (instance != null) {
			return instance;
		}
		try {
			final BackendServer s = new BackendServer();
			final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			http.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) {
					s.dispatch(ex);
				}
			});
			http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "backend");
					t.setDaemon(true);
					return t;
				}
			}));
			// 在守护线程里启动，派发线程随之为守护线程，不拦进程退出
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					http.start();
				}
			});
			t.setDaemon(true);
			t.start();
			t.join();
			instance = s;
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("后台替身启动失败", e);
		}
	}

	public void route(String path, Handler h) {
		routes.put(path, h);
	}

	private void dispatch(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
			if (path.startsWith("/")) {
				path = path.substring(1);
			}
			path = URLDecoder.decode(path, "UTF-8");
			Map<String, String> params = new LinkedHashMap<String, String>();
			Map<String, byte[]> parts = new HashMap<String, byte[]>();
			parseQuery(ex.getRequestURI().getRawQuery(), params);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type, params, parts);
			} else if (body.length > 0) {
				parseQuery(new String(body, StandardCharsets.UTF_8), params);
			}
			Handler h = routes.get(path);
			Object result;
			if (h != null) {
				synchronized (this) {
					result = h.handle(new Request(path, params, parts));
				}
			} else if (path.startsWith("upload/")) {
				synchronized (this) {
					result = files.containsKey(path) ? files.get(path) : placeholderPng(path);
				}
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (result instanceof byte[]) {
				send(ex, 200, path.endsWith(".png") || path.startsWith("upload/") ? "image/png"
						: path.endsWith(".htm") ? "text/html;charset=UTF-8" : "application/octet-stream", (byte[]) result);
			} else {
				send(ex, 200, "application/json;charset=UTF-8", mapper.writeValueAsBytes(result));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignore) {
			}
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void parseQuery(String q, Map<String, String> params) throws Exception {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String pair : q.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** multipart/form-data：有文件名的部分进 parts，其余也作参数 */
	private static void parseMultipart(byte[] body, String type, Map<String, String> params,
			Map<String, byte[]> parts) {
		String b = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		if (b.indexOf(';') >= 0) {
			b = b.substring(0, b.indexOf(';'));
		}
		byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				java.util.regex.Matcher mn = java.util.regex.Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
				byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
				if (mn.find()) {
					parts.put(mn.group(1), content);
					if (!head.contains("filename=")) {
						params.put(mn.group(1), new String(content, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** 图片路径各回一张小纯色图，颜色随路径而定，不同的图看得出区别 */
	private byte[] placeholderPng(String path) throws Exception {
		BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB(new Random(path.hashCode()).nextFloat(), 0.4f, 0.9f);
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 4; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---- 会员与令牌 ----

	/** accessToken = Des3(手机号-秒)，取出手机号找会员 */
	public Member memberOf(Request req) {
		String token = req.param("accessToken");
		if (token == null || token.isEmpty()) {
			return null;
		}
		try {
			Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance("DESede").generateSecret(
							new DESedeKeySpec("lornelio.life.pai.enjoy!".getBytes(StandardCharsets.UTF_8))),
					new IvParameterSpec("01234567".getBytes(StandardCharsets.UTF_8)));
			String plain = new String(c.doFinal(Base64.getDecoder().decode(token.replace(' ', '+'))),
					StandardCharsets.UTF_8);
			int i = plain.lastIndexOf('-');
			return memberByPhone(i < 0 ? plain : plain.substring(0, i));
		} catch (Exception e) {
			return null;
		}
	}

	public Member memberByPhone(String phone) {
		for (Member m : members) {
			if (m.memberPhone != null && m.memberPhone.equals(phone)) {
				return m;
			}
		}
		return null;
	}

	public Member memberById(int id) {
		for (Member m : members) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	/** 直接登记一个会员（已有则改密码和姓名），测试用 */
	public synchronized Member register(String phone, String pwdMd5, String name) {
		Member m = memberByPhone(phone);
		m = m != null ? m : addMember(phone, pwdMd5);
		m.memberPwd = pwdMd5;
		m.memberName = name;
		return m;
	}

	/** 登录接口回给该会员的资料，转成调用方的实体类 */
	public synchronized <T> T userData(String phone, Class<T> type) {
		Member m = memberByPhone(phone);
		return m == null ? null : mapper.convertValue(AccountRoutes.userData(m), type);
	}

	Member addMember(String phone, String pwd) {
		Member m = new Member();
		int id = 0;
		for (Member o : members) {
			id = Math.max(id, o.id);
		}
		m.id = id + 1;
		m.memberPhone = phone;
		m.memberPwd = pwd;
		m.memberName = phone;
		m.nickName = phone;
		m.sex = "";
		m.avatar = "upload/avatar/default.png";
		m.address = "";
		m.area = "";
		members.add(m);
		return m;
	}

	// ---- 订单（测试读取与后台人员操作） ----

	/** 按订单号取订单（详情接口回的同一份数据） */
	public synchronized Map<String, Object> order(String orderNum) {
		return OrderRoutes.find(this, orderNum);
	}

	/** 师傅上门重新核价：加一条修改记录，订单转为已完工，尾款随之重算 */
	public synchronized Map<String, Object> assess(String orderNum, double totalCost) {
		return OrderRoutes.assess(this, orderNum, totalCost);
	}

	// ---- 短信验证码 ----

	String newCode(String phone, String useType) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone + "/" + useType, code);
		sms(phone, "验证码 " + code + "（用途 " + useType + "）", code);
		return code;
	}

	/** "发"短信：打印到日志，记下其中的码 */
	void sms(String phone, String text, String code) {
		lastCodes.put(phone, code);
		System.out.println("短信 " + phone + "：" + text);
	}

	/** 最近短信发给该手机号的码（验证码或重置的新密码，测试读取） */
	public String lastCode(String phone) {
		return lastCodes.get(phone);
	}

	/** 核对验证码，对了即作废 */
	public boolean checkCode(String phone, String useType, String code) {
		String key = phone + "/" + useType;
		if (code == null || !code.equals(codes.get(key))) {
			return false;
		}
		codes.remove(key);
		return true;
	}

	// ---- 回答 ----

	public static Map<String, Object> ok(Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", 1);
		m.put("msg", "成功");
		m.put("data", data);
		return m;
	}

	public static Map<String, Object> fail(int status, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", status);
		m.put("msg", msg);
		return m;
	}

	/** 键值对拼成有序 Map */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
