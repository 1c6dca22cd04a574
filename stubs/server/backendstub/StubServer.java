package backendstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.velteren.common.config.AppConfig;
import com.velteren.common.config.NetConfig;
import com.velteren.common.util.sign.Signer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

import javax.crypto.Cipher;

/**
 * Stand-in for the app's backend, which cannot be had: one HTTP server on 127.0.0.1 answering the
 * /app, /member, /sms, /feedback, /hq and /content paths the app calls (see the README). It reads
 * requests off a plain socket because the app sends its JSON unescaped in the request line
 * ({ } "), which com.sun.net.httpserver refuses with 400 before any handler runs. Requests
 * carry base/buzz JSON signed as UrlBuilder signs them; a bad signature gets a failing ro. Passwords
 * sent with rsa=true are decrypted with data/rsa_private_pkcs8.b64. The SMS gateway is not called:
 * a code is printed to stdout and kept for {@link #smsCode(String)}. Market answers are computed in
 * {@link Market}; accounts, sessions, likes and feedback live in memory only.
 *
 * Tests: {@code StubServer s = StubServer.start(0); s.pointAppConfig(); ... s.stop();}
 * Alone: {@code java ... -Dstub.port=8080 backendstub.StubServer} (port also as first argument).
 */
public final class StubServer {

	/** A failing answer: respCode and respMsg with ok false. */
	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static final class User {
		String id, mobile, password, nickname, avatarPath; // no avatarPath until one is uploaded
		Map<String, String> third = new HashMap<String, String>(); // thirdType "1" weixin, "2" qq, "3" weibo -> uid
		String certPicStatus = "0", certReason = ""; // ID photos: "0" none, "1" sent, "2" passed, "3" refused for certReason
		byte[][] certImgs; // front, back, hand
	}

	static final class Sms {
		String id, mobile, authType, code;
		boolean validated;
	}

	private final ServerSocket socket;
	private final JSONObject data;
	final Market market;
	private final PrivateKey rsaKey;
	private final byte[] stockList;
	private final byte[] placeholderImage;
	private final String stockListVersion;
	private final Map<String, User> users = new HashMap<String, User>(); // by mobile
	private final Map<String, User> sessions = new HashMap<String, User>(); // by sid
	private final Map<String, Sms> sms = new HashMap<String, Sms>(); // by smsId
	private final Map<String, Integer> likes = new HashMap<String, Integer>();
	private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	/** Feedback received, in order: {content, contactInfo}. */
	public final List<String[]> feedback = new ArrayList<String[]>();
	private final Random random = new Random();
	private int nextId = 1;

	private StubServer(int port, Path dir) throws Exception {
		data = JSON.parseObject(new String(Files.readAllBytes(dir.resolve("market.json")), StandardCharsets.UTF_8));
		market = new Market(data);
		rsaKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
				Base64.getMimeDecoder().decode(Files.readAllBytes(dir.resolve("rsa_private_pkcs8.b64")))));
		// The stock list file; SearchStockUI matches the lower-cased query against its spellings as they are.
		JSONArray list = new JSONArray();
		for (Market.Sec s : market.secs.values())
			list.add(new JSONObject().fluentPut("windCode", s.code).fluentPut("stockCnName", s.name).fluentPut("stockEnName", s.en)
					.fluentPut("stockCnSpell", s.spell.toLowerCase()).fluentPut("stockCnSpellAbbr", s.abbr.toLowerCase()).fluentPut("stockStatus", s.status)
					.fluentPut("dataType", s.dataType));
		stockList = list.toJSONString().getBytes(StandardCharsets.UTF_8);
		placeholderImage = Files.readAllBytes(dir.resolve("placeholder.png"));
		stockListVersion = Integer.toHexString(list.toJSONString().hashCode());
		for (Object o : data.getJSONArray("users")) {
			JSONArray u = (JSONArray) o;
			newUser(u.getString(0), u.getString(1)).nickname = u.getString(2);
		}
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		market.root = url();
		Thread t = new Thread(this::accept, "stub-accept");
		t.setDaemon(true);
		t.start();
	}

	/** Starts on 127.0.0.1:port (0 picks a free port) with the data in stub.data (default stubs/server/data). */
	public static StubServer start(int port) throws Exception {
		return new StubServer(port, Paths.get(System.getProperty("stub.data", "stubs/server/data")));
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8080")));
		System.out.println("stub server at " + s.url());
		Thread.currentThread().join();
	}

	public int port() {
		return socket.getLocalPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	/** Points every API root of the app (AppConfig.baseUrl, serverUrl, URL_PRE_Buzz, NetConfig.serverUrl) here. */
	public void pointAppConfig() {
		AppConfig.baseUrl = AppConfig.serverUrl = AppConfig.URL_PRE_Buzz = NetConfig.serverUrl = url();
	}

	public void stop() throws IOException {
		socket.close();
	}

	/** The last SMS code sent to mobile, or null. */
	public synchronized String smsCode(String mobile) {
		Sms last = null;
		for (Sms s : sms.values())
			if (mobile.equals(s.mobile) && (last == null || Integer.parseInt(s.id) > Integer.parseInt(last.id)))
				last = s;
		return last == null ? null : last.code;
	}

	/** The back office's review of mobile's ID photos: status "2" passed or "3" refused, for reason. */
	public synchronized void reviewCert(String mobile, String status, String reason) {
		user(mobile).certPicStatus = status;
		user(mobile).certReason = reason;
	}

	/** The ID photos (front, back, hand) kept for mobile, or null. */
	public synchronized byte[][] certImages(String mobile) {
		return user(mobile).certImgs;
	}

	// ---- HTTP ----

	private void accept() {
		while (!socket.isClosed()) {
			try {
				Socket c = socket.accept();
				Thread t = new Thread(() -> serve(c), "stub-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** One request per connection: request line, headers, a Content-Length or chunked body; the answer closes it. */
	private void serve(Socket c) {
		try (Socket s = c) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			String line = readLine(in), type = null;
			if (line == null || line.split(" ").length < 2)
				return;
			int length = 0;
			boolean chunked = false;
			for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
				String k = h.substring(0, Math.max(0, h.indexOf(':'))).trim().toLowerCase(), v = h.substring(h.indexOf(':') + 1).trim();
				if (k.equals("content-length"))
					length = Integer.parseInt(v);
				else if (k.equals("content-type"))
					type = v;
				else if (k.equals("transfer-encoding"))
					chunked = v.equalsIgnoreCase("chunked");
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (chunked)
				for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0; n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
					body.write(in.readNBytes(n));
					readLine(in);
				}
			else
				body.write(in.readNBytes(length));
			String target = line.split(" ")[1];
			int q = target.indexOf('?');
			Object[] answer = handle(q < 0 ? target : target.substring(0, q), q < 0 ? null : target.substring(q + 1), type, body.toByteArray());
			byte[] bytes = (byte[]) answer[0];
			OutputStream out = s.getOutputStream();
			out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + answer[1] + "\r\nContent-Length: " + bytes.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(bytes);
			out.flush();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int ch = in.read(); ch != '\n'; ch = in.read()) {
			if (ch < 0)
				return b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
			if (ch != '\r')
				b.write(ch);
		}
		return b.toString(StandardCharsets.ISO_8859_1);
	}

	/** {bytes, content type} for a path, its raw query and body. */
	private Object[] handle(String path, String query, String type, byte[] body) {
		if (path.startsWith("/sns/"))
			return new Object[] { wechat(path, query).toJSONString().getBytes(StandardCharsets.UTF_8), "application/json" };
		if (path.equals("/app/stockList.json"))
			return new Object[] { stockList, "application/json" };
		if (path.startsWith("/page/")) {
			String id = path.substring(6);
			return new Object[] { ("<html><head><meta charset=\"utf-8\"></head><body><h3>" + id + "</h3><p>" + contentText(id)
					+ "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8" };
		}
		if (path.startsWith("/img/"))
			return new Object[] { placeholderImage, "image/png" };
		if (avatars.containsKey(path))
			return new Object[] { avatars.get(path), "image/jpeg" };
		JSONObject out;
		try {
			boolean multipart = type != null && type.startsWith("multipart/");
			if ((query == null || query.isEmpty()) && !multipart)
				query = new String(body, StandardCharsets.UTF_8);
			JSONObject[] req = parse(query == null ? "" : query);
			synchronized (this) {
				out = route(path, req[0], req[1], name -> multipart ? multipartFile(type, body, name) : null);
			}
			out.put("ro", ro("0000", "", true));
		} catch (Fail f) {
			out = new JSONObject().fluentPut("ro", ro(f.code, f.getMessage(), false));
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = new JSONObject().fluentPut("ro", ro("9999", "服务异常:" + e, false));
		}
		// An object put twice (gtja and hx) is written out twice, not as a {"$ref"} the beans can't take.
		return new Object[] { JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8),
				"application/json; charset=utf-8" };
	}

	private static JSONObject ro(String code, String msg, boolean ok) {
		return new JSONObject().fluentPut("respCode", code).fluentPut("respMsg", msg).fluentPut("ok", ok);
	}

	/**
	 * Reads "base={..}&buzz={..}&format=json&sign=S" as a form: split at each "&", then at the first "=", each part
	 * URL-decoded. S must be Signer.sign(the pairs before "sign", decoded and joined again, AppConfig.signKey).
	 * Pairs after S (the avatar URL appends "&format=json" there) are not signed. Gives {base, buzz}.
	 */
	static JSONObject[] parse(String raw) {
		Map<String, String> p = new HashMap<String, String>();
		StringBuilder signed = new StringBuilder();
		for (String kv : raw.split("&")) {
			int e = kv.indexOf('=');
			String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8);
			if (!p.containsKey("sign") && !k.equals("sign"))
				signed.append(signed.length() > 0 ? "&" : "").append(URLDecoder.decode(kv, StandardCharsets.UTF_8));
			p.putIfAbsent(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
		}
		if (!p.containsKey("sign") || !p.containsKey("base"))
			throw new Fail("9001", "缺少签名");
		if (!Signer.sign(signed.toString(), AppConfig.signKey).equals(p.get("sign")))
			throw new Fail("9001", "签名错误");
		JSONObject base = JSON.parseObject(p.get("base"));
		JSONObject q = p.containsKey("buzz") ? JSON.parseObject(p.get("buzz")) : new JSONObject();
		return new JSONObject[] { base, q };
	}

	private JSONObject route(String path, JSONObject base, JSONObject q, Function<String, byte[]> part) {
		if (path.startsWith("/hq/"))
			return market.answer(path.substring(4), q);
		if (path.startsWith("/content/"))
			return content(path.substring(9), q);
		User me = sessions.get(base.getString("sid"));
		switch (path) {
		case "/app/config/info": return config(q.getString("versionnum"));
		case "/sms/sendAuthCode": return sendSms(q, me);
		case "/sms/validateAuthCode": {
			Sms s = checkSms(q.getString("smsId"), q.getString("mobile"), q.getString("code"));
			s.validated = true;
			return new JSONObject().fluentPut("smsId", s.id);
		}
		case "/member/register": {
			String mobile = q.getString("mobile");
			if (users.containsKey(mobile))
				throw new Fail("20001", "该手机号已注册");
			sms.remove(checkSms(lastSms(mobile, "0"), mobile, q.getString("validateCode")).id);
			return login(newUser(mobile, password(q, "password")));
		}
		case "/member/login": {
			User u = users.get(q.getString("mobile"));
			if (u == null || !u.password.equals(password(q, "password")))
				throw new Fail("20002", "手机号或密码错误");
			return login(u);
		}
		case "/member/retrievepwd": {
			User u = user(q.getString("mobile"));
			Sms s = sms.get(q.getString("smsId"));
			if (s == null || !s.validated || !s.mobile.equals(u.mobile) || !"2".equals(s.authType))
				throw new Fail("20003", "请先验证短信验证码");
			sms.remove(s.id);
			u.password = password(q, "newPwd");
			return new JSONObject();
		}
		case "/member/third/login": {
			for (User u : users.values())
				if (q.getString("thirdUid").equals(u.third.get(q.getString("thirdType"))))
					return login(u);
			return new JSONObject().fluentPut("bound", false);
		}
		case "/member/third/bind": {
			String mobile = q.getString("account");
			sms.remove(checkSms(lastSms(mobile, "6"), mobile, q.getString("code")).id);
			User u = users.containsKey(mobile) ? users.get(mobile) : newUser(mobile, "");
			return bind(u, q);
		}
		case "/feedback/save": {
			if (isEmpty(q.getString("content")))
				throw new Fail("20004", "反馈内容不能为空");
			feedback.add(new String[] { q.getString("content"), q.getString("contactInfo") });
			return new JSONObject();
		}
		}
		if (me == null)
			throw new Fail("10007", "请先登录");
		switch (path) {
		case "/member/fullInfo": return userBean(me, base.getString("sid"));
		case "/member/updpwd":
			if (!me.password.equals(password(q, "oldPwd")))
				throw new Fail("20005", "原密码错误");
			me.password = password(q, "newPwd");
			return new JSONObject();
		case "/member/updateMobile": {
			String mobile = q.getString("mobile");
			if (users.containsKey(mobile))
				throw new Fail("20001", "该手机号已注册");
			Sms s = checkSms(q.getString("smsId"), mobile, q.getString("validateCode"));
			sms.remove(s.id);
			users.remove(me.mobile);
			me.mobile = mobile;
			users.put(mobile, me);
			return new JSONObject();
		}
		case "/member/update/nickname":
			if (isEmpty(q.getString("nickname")))
				throw new Fail("20006", "昵称不能为空");
			me.nickname = q.getString("nickname");
			return new JSONObject();
		case "/member/third/bind/directly":
			sms.remove(checkSms(lastSms(me.mobile, "7"), me.mobile, q.getString("code")).id);
			return bind(me, q);
		case "/member/third/unbind":
			if (me.third.remove(q.getString("thirdType")) == null)
				throw new Fail("20007", "未绑定该账号");
			return new JSONObject();
		case "/member/uploadAvatar":
			if (part.apply("img1") != null) // UploadImgUI sends the ID photos here too, as img1, img2, img3
				return keepCertImages(me, part);
			byte[] avatar = part.apply("avatar");
			if (avatar == null || avatar.length == 0)
				throw new Fail("20008", "缺少头像文件");
			me.avatarPath = "/member/avatar/" + me.id + "-" + (nextId++) + ".jpg";
			avatars.put(me.avatarPath, avatar);
			me.avatarPath = url() + me.avatarPath;
			return new JSONObject().fluentPut("avatarPath", me.avatarPath);
		case "/member/uploadCertImg/verifyStatus":
			return new JSONObject().fluentPut("reason", me.certReason);
		default:
			throw new Fail("404", "无此接口:" + path);
		}
	}

	// ---- accounts ----

	private User newUser(String mobile, String password) {
		if (mobile == null || !mobile.matches("1\\d{10}"))
			throw new Fail("20009", "手机号格式错误");
		User u = new User();
		u.id = "" + (nextId++);
		u.mobile = mobile;
		u.password = password;
		u.nickname = mobile.substring(0, 3) + "****" + mobile.substring(7);
		users.put(mobile, u);
		return u;
	}

	private User user(String mobile) {
		User u = users.get(mobile);
		if (u == null)
			throw new Fail("20010", "该手机号未注册");
		return u;
	}

	/**
	 * WeChat's OAuth API (api.weixin.qq.com, which WXEntryActivity reaches under AppConfig.baseUrl; the app secret stays with
	 * the server, the app sends only its id and the code): /sns/oauth2/access_token
	 * trades the code the WeChat stand-in hands out (stub.wechat.code, default wx-code-1) for an openid and token;
	 * /sns/userinfo gives that openid's nickname.
	 */
	private static JSONObject wechat(String path, String query) {
		Map<String, String> p = new HashMap<String, String>();
		for (String kv : (query == null ? "" : query).split("&"))
			p.put(kv.substring(0, Math.max(0, kv.indexOf('='))), kv.substring(kv.indexOf('=') + 1));
		String code = System.getProperty("stub.wechat.code", "wx-code-1");
		// WeChat's real /sns/oauth2/access_token also requires appid, secret and
		// grant_type=authorization_code, accepts each code only once, and answers with
		// refresh_token and scope as well. This stub checks only that code equals the configured
		// value, ignores every other parameter, accepts the same code on any number of calls, and
		// leaves out refresh_token and scope.
		if (path.equals("/sns/oauth2/access_token") && code.equals(p.get("code")))
			return new JSONObject().fluentPut("access_token", "token-" + code).fluentPut("expires_in", 7200).fluentPut("openid", "openid-" + code);
		// WeChat's real /sns/userinfo checks that the openid belongs to the access token and
		// returns further profile fields such as sex, province, city, country, headimgurl,
		// privilege and unionid. This stub needs only the matching token, echoes back whatever
		// openid was sent, and always gives the fixed nickname.
		if (path.equals("/sns/userinfo") && ("token-" + code).equals(p.get("access_token")))
			return new JSONObject().fluentPut("openid", p.get("openid")).fluentPut("nickname", "微信用户");
		// WeChat answers each kind of failure with its own errcode, so a bad access token does not
		// get 40029 there. This stub gives errcode 40029 "invalid code" to every request not
		// matched above, including a wrong token and any other /sns/ path.
		return new JSONObject().fluentPut("errcode", 40029).fluentPut("errmsg", "invalid code");
	}

	private JSONObject login(User u) {
		String sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + (nextId++);
		sessions.put(sid, u);
		return userBean(u, sid);
	}

	private JSONObject bind(User u, JSONObject q) {
		u.third.put(q.getString("thirdType"), q.getString("thirdUid"));
		if (!isEmpty(q.getString("nickname")))
			u.nickname = q.getString("nickname");
		return login(u);
	}

	private JSONObject userBean(User u, String sid) {
		JSONObject member = new JSONObject().fluentPut("id", u.id).fluentPut("account", u.mobile).fluentPut("mobile", u.mobile)
				.fluentPut("nickname", u.nickname).fluentPut("name", "").fluentPut("avatarPath", u.avatarPath).fluentPut("certNo", "")
				.fluentPut("status", "1").fluentPut("locked", "0").fluentPut("hasPayPassword", "0").fluentPut("verified", "0")
				.fluentPut("certPicStatus", u.certPicStatus);
		JSONObject bind = new JSONObject().fluentPut("weixin", u.third.containsKey("1")).fluentPut("qq", u.third.containsKey("2"))
				.fluentPut("weibo", u.third.containsKey("3"));
		return new JSONObject().fluentPut("sid", sid).fluentPut("member", member).fluentPut("bindInfo", bind).fluentPut("bound", true);
	}

	/** Keeps the three ID photos for review; a refusal's reason is dropped. */
	private JSONObject keepCertImages(User me, Function<String, byte[]> part) {
		byte[][] imgs = { part.apply("img1"), part.apply("img2"), part.apply("img3") };
		for (byte[] img : imgs)
			if (img == null || img.length == 0)
				throw new Fail("20014", "缺少身份证照片");
		me.certImgs = imgs;
		me.certPicStatus = "1";
		me.certReason = "";
		return new JSONObject();
	}

	/** The password field, decrypted when rsa is true (RSA/ECB/PKCS1Padding, base64). */
	private String password(JSONObject q, String key) {
		String v = q.getString(key);
		if (isEmpty(v))
			throw new Fail("20011", "密码不能为空");
		if (!q.getBooleanValue("rsa"))
			return v;
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, rsaKey);
			return new String(c.doFinal(Base64.getDecoder().decode(v)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new Fail("20012", "密码解密失败");
		}
	}

	/**
	 * authType "0" register and "5" new phone need an unregistered mobile, "2" reset and "4" old
	 * phone a registered one, "6" third-party bind any; "7" (bind while logged in) goes to the
	 * session's own mobile.
	 */
	private JSONObject sendSms(JSONObject q, User me) {
		String type = q.getString("authType"), mobile = q.getString("mobile");
		if ("7".equals(type)) {
			if (me == null)
				throw new Fail("10007", "请先登录");
			mobile = me.mobile;
		}
		if (mobile == null || !mobile.matches("1\\d{10}"))
			throw new Fail("20009", "手机号格式错误");
		if (("0".equals(type) || "5".equals(type)) && users.containsKey(mobile))
			throw new Fail("20001", "该手机号已注册");
		if (("2".equals(type) || "4".equals(type)) && !users.containsKey(mobile))
			throw new Fail("20010", "该手机号未注册");
		Sms s = new Sms();
		s.id = "" + (nextId++);
		s.mobile = mobile;
		s.authType = type;
		s.code = String.format("%06d", random.nextInt(1000000));
		sms.put(s.id, s);
		System.out.println("[stub sms] to " + mobile + " type " + type + " smsId " + s.id + ": " + s.code);
		return new JSONObject().fluentPut("smsId", s.id);
	}

	private String lastSms(String mobile, String authType) {
		String id = null;
		for (Sms s : sms.values())
			if (s.mobile.equals(mobile) && s.authType.equals(authType) && (id == null || Integer.parseInt(s.id) > Integer.parseInt(id)))
				id = s.id;
		return id;
	}

	private Sms checkSms(String smsId, String mobile, String code) {
		Sms s = smsId == null ? null : sms.get(smsId);
		if (s == null || !s.mobile.equals(mobile) || !s.code.equals(code))
			throw new Fail("20013", "验证码错误");
		return s;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	// ---- app config ----

	private JSONObject config(String versionnum) {
		JSONObject app = data.getJSONObject("app"), urls = new JSONObject(), patch = new JSONObject();
		for (Object p : app.getJSONArray("pages"))
			urls.put((String) p, url() + "/page/" + p);
		JSONArray products = new JSONArray();
		for (Object o : app.getJSONArray("products")) {
			JSONArray p = (JSONArray) o;
			products.add(new JSONObject().fluentPut("name", p.get(0)).fluentPut("type", p.get(1)).fluentPut("exchange", p.get(2)));
		}
		String latest = app.getString("latestVersion");
		boolean old = versionnum != null && older(versionnum, latest);
		patch.fluentPut("version", latest).fluentPut("versionnum", latest).fluentPut("update", old)
				.fluentPut("flag", !old ? "0" : older(versionnum, app.getString("minVersion")) ? "1" : "2")
				.fluentPut("title", "发现新版本" + latest).fluentPut("content", "修复已知问题").fluentPut("url", url() + "/page/download");
		JSONObject config = new JSONObject().fluentPut("messageCenter", "1").fluentPut("customerServicePhone", app.getString("customerServicePhone"))
				.fluentPut("refreshTradeRate", 5).fluentPut("switchs", new JSONObject().fluentPut("h5Withdrawl", false).fluentPut("h5Recharge", false))
				.fluentPut("urls", urls).fluentPut("simulation", new JSONObject().fluentPut("tradeModule", false).fluentPut("userCenter", true)
						.fluentPut("url", url() + "/page/simulation"))
				.fluentPut("gtja", broker("gtja")).fluentPut("hx", broker("hx"))
				.fluentPut("stockList", new JSONObject().fluentPut("version", stockListVersion).fluentPut("url", url() + "/app/stockList.json"));
		return new JSONObject().fluentPut("config", config).fluentPut("products", products).fluentPut("patch", patch);
	}

	/** A broker's trade block: shown, its trade and account-opening pages under /page/. */
	private JSONObject broker(String name) {
		return new JSONObject().fluentPut("show", true).fluentPut("openAccount", url() + "/page/" + name + "-open")
				.fluentPut("tradeStock", url() + "/page/" + name + "-stock").fluentPut("tradeIndex", url() + "/page/" + name + "-trade")
				.fluentPut("openAccountSlogan", "佣金万2.5");
	}

	/** "1.2" is older than "1.10". */
	static boolean older(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, r = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
			if (p != r)
				return p < r;
		}
		return false;
	}

	// ---- content ----

	private JSONObject content(String name, JSONObject q) {
		int offset = q.getIntValue("offset"), limit = q.getIntValue("limit");
		switch (name) {
		case "queryRealTimeInfoList": return list("realtime", offset, limit, "id", "releasedDate", "importance", "contentTxt");
		case "queryViewpointList": return list("viewpoints", offset, limit, "id", "releasedDate", "author", "title", "viewpoint", "contentTxt");
		case "querySubjectTraceList": return list("subjects", offset, limit, "id", "releasedDate", "title", "contentTxt", "stockNum");
		case "queryBlackSwanList": return list("blackswans", offset, limit, "id", "releasedDate", "contentTxt");
		case "queryEventList": return list("events", offset, limit, "id", "releasedDate", "contentTxt");
		case "queryContentTxt": return new JSONObject().fluentPut("contentTxt", contentText(q.getString("contentId")));
		case "queryThemeTraceList": return list("themes", offset, limit, "id", "title", "stockList");
		case "queryStrategyList": {
			JSONArray out = new JSONArray();
			for (Object o : Market.page(data.getJSONArray("strategies"), offset, q.getIntValue("count"))) {
				JSONObject st = strategy((JSONArray) o);
				JSONObject lead = st.getJSONArray("stockList").getJSONObject(0);
				out.add(st.fluentPut("stockName", lead.get("stockName")).fluentPut("increase", lead.get("increase")).fluentPut("status", lead.get("status"))
						.fluentPut("contentImg", url() + "/img/" + st.get("id") + ".png").fluentPut("titleImg", url() + "/img/" + st.get("id") + "-t.png"));
				st.remove("stockList");
				st.remove("introduce");
				st.remove("releasedDate");
			}
			return new JSONObject().fluentPut("contentList", out);
		}
		case "queryHeadStock": {
			JSONArray out = new JSONArray();
			for (String id : q.getString("contentIdsStr").split(",")) {
				JSONObject lead = strategy(item("strategies", id.trim())).getJSONArray("stockList").getJSONObject(0);
				out.add(new JSONObject().fluentPut("contentId", id.trim()).fluentPut("stockCode", lead.get("stockCode"))
						.fluentPut("stockName", lead.get("stockName")).fluentPut("increase", lead.get("increase")).fluentPut("status", lead.get("status")));
			}
			return new JSONObject().fluentPut("headStockList", out);
		}
		case "queryContent": {
			JSONObject st = strategy(item("strategies", q.getString("id")));
			st.remove("stockList");
			return new JSONObject().fluentPut("content", st.fluentPut("titleImg", url() + "/img/" + st.get("id") + "-t.png"));
		}
		case "updateLikes": {
			String id = q.getString("contentId");
			item("strategies", id);
			int mine = likes.getOrDefault(id, 0), want = "1".equals(q.getString("type")) ? 1 : 0;
			likes.put(id, want);
			return new JSONObject().fluentPut("likes", strategy(item("strategies", id)).get("likes")).fluentPut("changed", mine != want);
		}
		case "queryStockList": {
			// a strategy's stocks, or the related stocks of a black swan (b...) or event (e...), their last column
			String id = q.getString("contentId");
			JSONArray r = id.startsWith("b") ? item("blackswans", id) : id.startsWith("e") ? item("events", id) : null;
			return new JSONObject().fluentPut("stockList", r != null ? stocks(r.getJSONArray(3)) : strategy(item("strategies", id)).get("stockList"));
		}
		case "queryThemeStockList": {
			JSONArray out = new JSONArray();
			for (String id : q.getString("contentIdsStr").split(","))
				out.add(new JSONObject().fluentPut("contentId", id.trim()).fluentPut("stockList", stocks(item("themes", id.trim()).getJSONArray(2))));
			return new JSONObject().fluentPut("stockInfo", out);
		}
		default:
			throw new Fail("404", "无此接口:/content/" + name);
		}
	}

	/** A page of a content list, its columns named as given; stockNum and stockList come from the item's stock codes; viewpoints and subjects get a picture under /img/. */
	private JSONObject list(String key, int offset, int limit, String... names) {
		JSONArray out = new JSONArray();
		for (Object o : Market.page(data.getJSONArray(key), offset, limit)) {
			JSONArray r = (JSONArray) o;
			JSONObject item = new JSONObject().fluentPut("contentPath", url() + "/page/" + r.get(0));
			if (key.equals("viewpoints") || key.equals("subjects"))
				item.put("imgUrl", url() + "/img/" + r.get(0) + ".png");
			for (int i = 0; i < names.length; i++)
				item.put(names[i], names[i].equals("stockNum") ? "" + r.getJSONArray(i).size()
						: names[i].equals("stockList") ? stocks(r.getJSONArray(i)) : r.get(i));
			out.add(item);
		}
		return new JSONObject().fluentPut("contentList", out);
	}

	/** Strategy row {id, releasedDate, title, introduce, stocks, likes}, its stocks best first. */
	private JSONObject strategy(JSONArray r) {
		String id = r.getString(0);
		JSONArray stocks = stocks(r.getJSONArray(4));
		stocks.sort((a, b) -> Double.compare(Double.parseDouble(((JSONObject) b).getString("increase").replace("%", "")),
				Double.parseDouble(((JSONObject) a).getString("increase").replace("%", ""))));
		return new JSONObject().fluentPut("id", id).fluentPut("releasedDate", r.get(1)).fluentPut("title", r.get(2)).fluentPut("introduce", r.get(3))
				.fluentPut("stockNum", "" + stocks.size()).fluentPut("likes", r.getIntValue(5) + likes.getOrDefault(id, 0))
				.fluentPut("isLike", likes.getOrDefault(id, 0)).fluentPut("stockList", stocks);
	}

	/** Content stock rows; the screens show increase as sent, so it is a percentage ("-0.13%"). */
	private JSONArray stocks(JSONArray codes) {
		JSONArray out = new JSONArray();
		for (Object c : codes) {
			Market.Sec s = market.get((String) c);
			out.add(new JSONObject().fluentPut("stockCode", s.code).fluentPut("stockName", s.name).fluentPut("lastPrice", Market.f2(s.last()[2]))
					.fluentPut("increase", Market.f2(s.zdf() * 100) + "%").fluentPut("status", s.status));
		}
		return out;
	}

	private JSONArray item(String key, String id) {
		for (Object o : data.getJSONArray(key))
			if (((JSONArray) o).getString(0).equals(id))
				return (JSONArray) o;
		throw new Fail("9004", "内容不存在:" + id);
	}

	/** The text of any content item by id (its text column), or of a market news item. */
	private String contentText(String id) {
		for (String key : new String[] { "realtime", "viewpoints", "subjects", "blackswans", "events", "strategies", "themes" })
			for (Object o : data.getJSONArray(key))
				if (((JSONArray) o).getString(0).equals(id)) {
					JSONArray r = (JSONArray) o;
					return key.equals("subjects") || key.equals("strategies") ? r.getString(3) : key.equals("themes") ? r.getString(1)
							: key.equals("blackswans") || key.equals("events") ? r.getString(2) : r.getString(r.size() - 1);
				}
		return id.contains("-") ? "（正文）" + id : "";
	}

	/** The bytes of the multipart part named name, or null. */
	static byte[] multipartFile(String type, byte[] body, String name) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int at = text.indexOf("name=\"" + name + "\"");
		if (at < 0)
			return null;
		int start = text.indexOf("\r\n\r\n", at) + 4, end = text.indexOf("\r\n" + boundary, start);
		return start < 4 || end < 0 ? null : java.util.Arrays.copyOfRange(body, start, end);
	}
}
