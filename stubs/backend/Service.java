/*
 * Stand-in for the app's backend server: its operations. One method per type code that
 * com.lorlaren.api.Api sends, each answer computed from the request and the state kept here in
 * memory, which starts from seed.json. Amounts are kept in fen and sent in the shapes the value
 * objects of com.lorlaren.api.vo read.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class Service {

	static class User {
		String phone, name, inviteCode, payPassword = "", avatar = "", ev = "", invitedBy = "";
		int sex, age, points;
		long balance, bond;
		boolean manager, phoneChecked;
		double lng = Double.NaN, lat = Double.NaN;
		final Set<String> collections = new LinkedHashSet<>();
		final List<String> exchanges = new ArrayList<>();
		final List<JSONObject> balanceRecords = new ArrayList<>(), pointRecords = new ArrayList<>(), messages = new ArrayList<>();
		final List<Coupon> coupons = new ArrayList<>();
	}

	static class Station {
		String id, name = "", address = "", remark = "", province = "", city = "", area = "", cabinet;
		double lat, lng;
		boolean located;
		final List<Port> ports = new ArrayList<>();
		final List<Integer> batteries = new ArrayList<>();
		final List<String> pictures = new ArrayList<>();
	}

	static class Port {
		String id, name, code;
		int type;
		Station station;
	}

	/** A charge (type 1 fast, 2 slow) or battery swap (3) order. */
	static class Order {
		String id;
		User user;
		Station station;
		Port port;
		JSONObject option;
		Coupon coupon;
		int chargeType, payMethod;
		long money, pay, created, paidAt;
		boolean paid, pointsGiven;
	}

	static class Coupon {
		String id, value, describe;
		long until;
		boolean used;
	}

	static class Reservation {
		String id, reason;
		User user;
		Station station;
		long created;
		boolean cancelled;
	}

	/** Answered as status 0 with the message. */
	static class Refused extends RuntimeException {
		Refused(String msg) {
			super(msg);
		}
	}

	/** Answered as status -1: not logged in. */
	static class NeedLogin extends RuntimeException {
	}

	private final JSONObject seed, rules;
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, User> tokens = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, Station> stations = new LinkedHashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<User, Station> swapping = new HashMap<>();
	private final List<Reservation> reservations = new ArrayList<>();
	private final Set<String> usedCouponCodes = new LinkedHashSet<>();
	private final Map<String, JSONObject> messages = new LinkedHashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final List<JSONObject> repairs = new ArrayList<>(), recharges = new ArrayList<>();
	private final Random random = new Random();
	private int versionCode, seq = 100000;
	private String versionName, base;

	Service(String seedText) throws JSONException {
		seed = new JSONObject(seedText);
		rules = seed.getJSONObject("rules");
		versionCode = seed.getJSONObject("version").getInt("code");
		versionName = seed.getJSONObject("version").getString("name");
		JSONArray list = seed.getJSONArray("stations");
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			Station s = new Station();
			s.id = item.getString("id");
			s.located = item.has("lat");
			if (s.located) {
				s.name = item.getString("name");
				s.address = item.getString("address");
				s.remark = item.getString("remark");
				s.province = item.getString("province");
				s.city = item.getString("city");
				s.area = item.getString("area");
				s.lat = item.getDouble("lat");
				s.lng = item.getDouble("lng");
			}
			s.cabinet = item.optString("cabinet", null);
			JSONArray batteries = item.optJSONArray("batteries");
			for (int j = 0; batteries != null && j < batteries.length(); j++) {
				s.batteries.add(batteries.getInt(j));
			}
			JSONArray ports = item.getJSONArray("ports");
			for (int j = 0; j < ports.length(); j++) {
				Port port = new Port();
				port.id = ports.getJSONObject(j).getString("id");
				port.name = ports.getJSONObject(j).getString("name");
				port.type = ports.getJSONObject(j).getInt("type");
				port.code = ports.getJSONObject(j).optString("code", null);
				port.station = s;
				s.ports.add(port);
			}
			stations.put(s.id, s);
		}
		list = seed.getJSONArray("messages");
		for (int i = 0; i < list.length(); i++) {
			messages.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
		}
		list = seed.getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			User u = newUser(item.getString("phone"));
			u.name = item.getString("name");
			u.sex = item.optInt("sex");
			u.age = item.optInt("age");
			u.bond = fen(item.getString("bond"));
			u.payPassword = item.optString("pay_password");
			balance(u, fen(item.getString("balance")), "账户充值");
			points(u, item.getInt("points"), "注册赠送");
			if (item.has("ev")) {
				JSONObject brand = find("brands", item.getJSONArray("ev").getString(0));
				u.ev = brand.getString("brand") + " " + find(brand.getJSONArray("models"), item.getJSONArray("ev").getString(1)).getString("model");
			}
			for (int j = 0; item.has("collections") && j < item.getJSONArray("collections").length(); j++) {
				u.collections.add(item.getJSONArray("collections").getString(j));
			}
			for (int j = 0; item.has("exchanges") && j < item.getJSONArray("exchanges").length(); j++) {
				u.exchanges.add(item.getJSONArray("exchanges").getString(j));
			}
			if (item.has("unpaid_swap")) {
				JSONObject swap = item.getJSONObject("unpaid_swap");
				Order o = newOrder(u, stations.get(swap.getString("station")), null, 3);
				orders.remove(o.id);
				o.id = swap.getString("id");
				orders.put(o.id, o);
				o.money = o.pay = fen(swap.getString("sum"));
			}
		}
	}

	synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	synchronized void offerUpdate(int code, String name) {
		versionCode = code;
		versionName = name;
	}

	synchronized byte[] file(String name) {
		return files.get(name);
	}

	/** The update file: a stand-in apk of 256 KiB for the version on offer. */
	synchronized byte[] download(String name) {
		if (!name.equals("lorlaren-" + versionName + ".apk")) {
			return null;
		}
		byte[] data = new byte[256 * 1024];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		return data;
	}

	/** Answers one post; the reply is {"status":1|0|-1,"msg":...,...}. */
	synchronized String answer(Map<String, String> p, Map<String, byte[]> upload, String base) {
		this.base = base;
		String type = p.getOrDefault("type", "");
		JSONObject reply;
		try {
			reply = answer(type, p, upload, tokens.get(p.getOrDefault("token", "")));
		} catch (NeedLogin e) {
			reply = reply(-1, "请先登录");
		} catch (Refused e) {
			reply = reply(0, e.getMessage());
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
			reply = reply(0, "服务器错误");
		}
		Backend.log("type=" + type + " -> " + reply.optInt("status") + " " + reply.optString("msg"));
		return reply.toString();
	}

	private JSONObject answer(String type, Map<String, String> p, Map<String, byte[]> upload, User u) throws JSONException {
		switch (type) {
		case "1001": return sendCode(arg(p, "phone"));
		case "1002": return login(arg(p, "phone"), arg(p, "code"), arg(p, "invite_code"));
		case "1003": return setPayPassword(need(u), arg(p, "password"));
		case "1004": return changePayPassword(need(u), arg(p, "password"), arg(p, "newpassword"));
		case "1007": return ok("查询成功").put("token", need(u).payPassword.isEmpty() ? "0" : "1");
		case "1008": return checkPhoneCode(need(u), arg(p, "phone"));
		case "1009": return validatePhone(need(u), arg(p, "phone"), arg(p, "code"));
		case "1010": return newPhoneCode(need(u), arg(p, "phone"));
		case "1011": return changePhone(need(u), arg(p, "phone"), arg(p, "new_phone"), arg(p, "code"));
		case "1012": return ok("获取成功", userInfo(need(u)));
		case "1013": return editUser(need(u), arg(p, "edit_type"), arg(p, "value"), upload.get("avatar"));
		case "1101": return nearby(u, arg(p, "location"));
		case "1104": return reserveState(need(u), station(arg(p, "id")));
		case "1105": return reserve(need(u), station(arg(p, "device_id")));
		case "1106": return ok("获取成功", seed.getJSONArray("reasons"));
		case "1107": return cancelReserve(need(u), arg(p, "order_id"), arg(p, "reason"));
		case "1108": return ok("获取成功", deviceInfo(u, station(arg(p, "id"))));
		case "1109": return collect(need(u), station(arg(p, "id")));
		case "1110": return ok("获取成功", chargeState(need(u)));
		case "1111": return ok("获取成功", deviceList(need(u), need(u).collections));
		case "1113": return search(u, arg(p, "location"));
		case "1202": return batteryState(need(u), cabinet(arg(p, "code")));
		case "1203": return pay(need(u), order(need(u), arg(p, "order_id")), arg(p, "pay_password"), arg(p, "pay_method"));
		case "1204": return payResult(order(need(u), arg(p, "order_id")));
		case "1206": return useState(need(u), station(arg(p, "terminal_id")), arg(p, "charge_type"));
		case "1207": return createOrder(need(u), p);
		case "1210": return givePoints(order(need(u), arg(p, "order_id")));
		case "1211": return swapOrder(order(need(u), arg(p, "order_id")), arg(p, "pay_method"));
		case "1301": return repair(need(u), arg(p, "device_id"), arg(p, "fault_describe"));
		case "1303": return ok("获取成功", deviceList(need(u), usedStations(need(u))));
		case "1304": return ok("获取成功", questions(arg(p, "problem_type")));
		case "1306": return ok("获取成功", history(need(u)));
		case "1307": return ok("获取成功", brands());
		case "1308": return ok("获取成功", seed.getJSONArray("batteries"));
		case "1309": return ok("获取成功", seed.getJSONArray("motors"));
		case "1310": return saveVehicle(need(u), p);
		case "1311": return ok("获取成功", ports(station(manager(u), arg(p, "terminal_code")), arg(p, "check_type")));
		case "1312": return bindPort(manager(u), arg(p, "code"), arg(p, "id"));
		case "1313": return ok("获取成功", new JSONObject(seed.getJSONObject("recommend").toString()).put("invite_code", need(u).invitedBy));
		case "1314": return setInviteCode(need(u), arg(p, "code"));
		case "1315": return ok("获取成功", share(need(u)));
		case "1316": return ok("获取成功", obj("content", smsText(need(u))));
		case "1317": return ok("获取成功", messageList(need(u)));
		case "1401": return ok("获取成功", wallet(need(u)));
		case "1402": return ok("获取成功", new JSONArray(need(u).balanceRecords));
		case "1403": return ok("获取成功", new JSONArray(need(u).pointRecords));
		case "1404": return convertCoupon(need(u), arg(p, "code"));
		case "1405": return ok("获取成功", events());
		case "1406": return ok("获取成功", coupons(need(u)));
		case "1407": return recharge(need(u), arg(p, "money"), arg(p, "charge_type"));
		case "1408": return ok("获取成功", shopRecords(need(u)));
		case "1502": return ok("获取成功", shop(need(u)));
		case "1602": return ok("获取成功", update());
		case "1603": return ok("获取成功", otherInfo());
		case "1703": return scan(need(u), arg(p, "code"));
		case "1706": return saveStation(station(manager(u), arg(p, "charge_id")), p, upload);
		case "1707": return ok("获取成功", places(arg(p, "flag"), arg(p, "province_id"), arg(p, "city_id")));
		case "1708": return stationDetail(station(manager(u), arg(p, "charge_id")));
		case "1709": return ok(station(manager(u), arg(p, "terminal_code")).id + " 设备已找到");
		default: throw new Refused("未知的请求类型");
		}
	}

	/* ---------- account: 1001-1013 ---------- */

	private JSONObject sendCode(String phone) {
		if (!phone.matches("1\\d{10}")) {
			throw new Refused("请输入正确的手机号");
		}
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(phone, code);
		Backend.log("SMS to " + phone + ": " + code);
		return ok("验证码已发送");
	}

	/** A code is good once: the one last texted to the phone. */
	private void checkCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(codes.get(phone))) {
			throw new Refused("验证码错误");
		}
		codes.remove(phone);
	}

	private JSONObject login(String phone, String code, String inviteCode) throws JSONException {
		checkCode(phone, code);
		User u = users.get(phone);
		if (u == null) {
			u = newUser(phone);
			if (inviter(inviteCode) != null) {
				u.invitedBy = inviteCode;
			}
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		return ok("登录成功").put("token", token);
	}

	private JSONObject setPayPassword(User u, String password) {
		if (!password.matches("\\d{6}")) {
			throw new Refused("支付密码须为6位数字");
		}
		u.payPassword = password;
		return ok("支付密码设置成功");
	}

	private JSONObject changePayPassword(User u, String old, String password) {
		if (u.payPassword.isEmpty()) {
			throw new Refused("尚未设置支付密码");
		}
		if (!u.payPassword.equals(old)) {
			throw new Refused("原支付密码错误");
		}
		setPayPassword(u, password);
		return ok("支付密码修改成功");
	}

	private JSONObject checkPhoneCode(User u, String phone) {
		if (!phone.equals(u.phone)) {
			throw new Refused("手机号与当前账号不符");
		}
		return sendCode(phone);
	}

	private JSONObject validatePhone(User u, String phone, String code) {
		if (!phone.equals(u.phone)) {
			throw new Refused("手机号与当前账号不符");
		}
		checkCode(phone, code);
		u.phoneChecked = true;
		return ok("验证成功");
	}

	private JSONObject newPhoneCode(User u, String phone) {
		if (users.containsKey(phone)) {
			throw new Refused("该手机号已被注册");
		}
		return sendCode(phone);
	}

	private JSONObject changePhone(User u, String phone, String newPhone, String code) {
		if (!u.phoneChecked || !phone.equals(u.phone)) {
			throw new Refused("请先验证原手机号");
		}
		if (users.containsKey(newPhone)) {
			throw new Refused("该手机号已被注册");
		}
		checkCode(newPhone, code);
		users.remove(u.phone);
		u.phone = newPhone;
		u.phoneChecked = false;
		users.put(newPhone, u);
		return ok("手机号修改成功");
	}

	private JSONObject userInfo(User u) throws JSONException {
		return obj("user_name", u.name, "pic_url", u.avatar.isEmpty() ? base + "img/avatar.png" : base + u.avatar,
				"user_sex", u.sex, "user_age", u.age, "user_phone", u.phone, "ev_name", u.ev.isEmpty() ? "未设置" : u.ev,
				"is_set_paypassword", u.payPassword.isEmpty() ? 0 : 1, "is_manager", u.manager ? 1 : 0);
	}

	/** edit_type as the app sends it: 1 avatar (multipart file "avatar"), 2 name, 3 sex (1/2), 4 age. */
	private JSONObject editUser(User u, String editType, String value, byte[] avatar) throws JSONException {
		switch (editType) {
		case "1":
			if (avatar == null || avatar.length == 0) {
				throw new Refused("请选择头像");
			}
			u.avatar = store(avatar);
			return ok("头像上传成功", obj("customer_avatar", base + u.avatar));
		case "2":
			if (value.isEmpty() || value.length() > 20) {
				throw new Refused("昵称须为1到20个字");
			}
			u.name = value;
			break;
		case "3":
			if (!value.equals("1") && !value.equals("2")) {
				throw new Refused("性别无效");
			}
			u.sex = Integer.parseInt(value);
			break;
		case "4":
			if (!value.matches("\\d{1,3}") || Integer.parseInt(value) < 1 || Integer.parseInt(value) > 150) {
				throw new Refused("年龄无效");
			}
			u.age = Integer.parseInt(value);
			break;
		default:
			throw new Refused("不支持的修改类型");
		}
		return ok("修改成功");
	}

	/* ---------- stations: 1101-1113 ---------- */

	private JSONObject nearby(User u, String location) throws JSONException {
		double[] at = point(location);
		if (at == null) {
			throw new Refused("定位信息无效");
		}
		if (u != null) {
			u.lng = at[0];
			u.lat = at[1];
		}
		JSONArray list = near(at);
		JSONObject content = obj("list", list);
		if (list.length() > 0) {
			content.put("minaddress", obj("id", list.getJSONObject(0).getString("id")));
		}
		return ok("获取成功", content);
	}

	/** Around the given "longitude,latitude", or by words of a station's name or address. */
	private JSONObject search(User u, String location) throws JSONException {
		double[] at = point(location);
		if (at != null) {
			return ok("获取成功", obj("list", near(at)));
		}
		JSONArray list = new JSONArray();
		for (Station s : stations.values()) {
			if (s.located && !location.isEmpty() && (s.name.contains(location) || s.address.contains(location))) {
				list.put(deviceBean(s, u == null || Double.isNaN(u.lng) ? null : new double[] { u.lng, u.lat }));
			}
		}
		return ok("获取成功", obj("list", list));
	}

	/** Located stations within 50 km, nearest first. */
	private JSONArray near(double[] at) throws JSONException {
		List<Station> found = new ArrayList<>();
		for (Station s : stations.values()) {
			if (s.located && meters(at, s) <= 50000) {
				found.add(s);
			}
		}
		found.sort((a, b) -> Double.compare(meters(at, a), meters(at, b)));
		JSONArray list = new JSONArray();
		for (Station s : found) {
			list.put(deviceBean(s, at));
		}
		return list;
	}

	private JSONObject deviceBean(Station s, double[] from) throws JSONException {
		int max = 0;
		for (int capacity : s.batteries) {
			max = Math.max(max, capacity);
		}
		return obj("id", s.id, "address", s.name, "distance", distance(from, s), "maxbatterycapacity", max,
				"usequickinterface", freePorts(s, 1), "useslowinterface", freePorts(s, 2),
				"is_quick_charge_available", countPorts(s, 1) > 0 ? 1 : 0, "is_slow_charge_available", countPorts(s, 2) > 0 ? 1 : 0,
				"is_exchange_battery_available", s.cabinet != null ? 1 : 0, "gps", s.lng + "," + s.lat);
	}

	/** DeviceListInfo rows (collections, common stations), distance from the user's last fix. */
	private JSONArray deviceList(User u, Iterable<String> ids) throws JSONException {
		JSONArray list = new JSONArray();
		for (String id : ids) {
			Station s = stations.get(id);
			if (s != null && s.located) {
				list.put(obj("id", s.id, "address", s.name, "distance", distance(Double.isNaN(u.lng) ? null : new double[] { u.lng, u.lat }, s),
						"is_quick_charge_available", countPorts(s, 1) > 0 ? 1 : 0, "is_slow_charge_available", countPorts(s, 2) > 0 ? 1 : 0,
						"is_exchange_battery_available", s.cabinet != null ? 1 : 0));
			}
		}
		return list;
	}

	private JSONObject deviceInfo(User u, Station s) throws JSONException {
		if (!s.located) {
			throw new Refused("站点不存在");
		}
		JSONArray pictures = new JSONArray();
		for (String url : s.pictures.isEmpty() ? List.of("img/station-" + s.id + ".png") : s.pictures) {
			pictures.put(obj("title", s.address, "picurl", base + url));
		}
		JSONArray quick = new JSONArray(), slow = new JSONArray(), batteries = new JSONArray();
		for (Port port : s.ports) {
			(port.type == 1 ? quick : slow).put(obj("name", port.name, "is_use", busy(port) ? 1 : 0));
		}
		int full = 0;
		for (int i = 0; i < s.batteries.size(); i++) {
			batteries.put(obj("battery_capacity", s.batteries.get(i), "id", s.cabinet + "-" + (i + 1)));
			full += s.batteries.get(i) >= 9 ? 1 : 0;
		}
		return obj("picurl_array", pictures, "address", s.name, "gps", s.lng + "," + s.lat,
				"quick_percent", percent(freePorts(s, 1), countPorts(s, 1)), "slow_percent", percent(freePorts(s, 2), countPorts(s, 2)),
				"exchange_percent", percent(full, s.batteries.size()),
				"quick_array", quick, "slow_array", slow, "battery_array", batteries,
				"is_collection", u != null && u.collections.contains(s.id) ? 1 : 0);
	}

	private JSONObject collect(User u, Station s) {
		if (u.collections.remove(s.id)) {
			return ok("已取消收藏");
		}
		u.collections.add(s.id);
		return ok("收藏成功");
	}

	/* ---------- reservations: 1104-1107 ---------- */

	private JSONObject reserveState(User u, Station s) throws JSONException {
		Reservation r = reservation(u);
		return ok("获取成功", obj("is_have_book", r != null ? 1 : 0, "order_id", r != null ? r.id : "",
				"left_time", r != null ? (int) ((r.created + holdMillis() - now()) / 1000) : 0,
				"validatetime", rules.getInt("hold_minutes") + "分钟", "left_times", reservationsLeft(u)));
	}

	private JSONObject reserve(User u, Station s) throws JSONException {
		if (reservation(u) != null) {
			throw new Refused("您已有一个预约");
		}
		if (fullBattery(s) < 0) {
			throw new Refused("该站点暂无可预约电池");
		}
		if (reservationsLeft(u) <= 0) {
			throw new Refused("今日预约次数已用完");
		}
		Reservation r = new Reservation();
		r.id = "YY" + (++seq);
		r.user = u;
		r.station = s;
		r.created = now();
		reservations.add(r);
		return ok("预约成功，请在" + rules.getInt("hold_minutes") + "分钟内到站换电", obj("order_id", r.id));
	}

	private JSONObject cancelReserve(User u, String id, String reason) {
		Reservation r = reservation(u);
		if (r == null || !r.id.equals(id)) {
			throw new Refused("预约不存在或已失效");
		}
		r.cancelled = true;
		r.reason = reason;
		return ok("预约已取消");
	}

	/** The user's reservation still within its hold time. */
	private Reservation reservation(User u) {
		for (Reservation r : reservations) {
			if (r.user == u && !r.cancelled && now() < r.created + holdMillis()) {
				return r;
			}
		}
		return null;
	}

	private int reservationsLeft(User u) {
		int left = rules.optInt("daily_reservations");
		for (Reservation r : reservations) {
			left -= r.user == u && day(r.created).equals(day(now())) ? 1 : 0;
		}
		return Math.max(left, 0);
	}

	private long holdMillis() {
		return rules.optInt("hold_minutes") * 60000L;
	}

	/* ---------- charging, swap and orders: 1110, 1202-1211, 1703 ---------- */

	/** A scanned code: the user's unpaid swap order first, then a port (fast/slow) or a cabinet (swap). */
	private JSONObject scan(User u, String code) throws JSONException {
		Order unpaid = unpaidSwap(u, code);
		if (unpaid != null) {
			return ok("您有未支付的换电订单，请先支付", obj("is_have_no_pay", 1, "order_id", unpaid.id, "orderinfo", obj("order_sum", yuanValue(unpaid.pay))));
		}
		for (Station s : stations.values()) {
			for (Port port : s.ports) {
				if (code.equals(port.code)) {
					if (busy(port)) {
						throw new Refused("该接口正在使用中");
					}
					return ok("扫码成功", obj("is_have_no_pay", 0, "charge_type", port.type, "device_id", s.id, "port_id", port.id));
				}
			}
		}
		Station s = cabinet(code);
		return ok("扫码成功", obj("is_have_no_pay", 0, "charge_type", 3, "device_id", s.id, "port_id", ""));
	}

	/** Polled while swapping: the first poll opens the cabinet, a later one finds the swap done and its order unpaid. */
	private JSONObject batteryState(User u, Station s) throws JSONException {
		Order unpaid = unpaidSwap(u, "");
		String msg = "您有未支付的换电订单，请先支付";
		if (unpaid == null && swapping.get(u) == s && fullBattery(s) >= 0) {
			swapping.remove(u);
			s.batteries.set(fullBattery(s), 2);
			unpaid = newOrder(u, s, null, 3);
			unpaid.money = unpaid.pay = fen(rules.getString("swap_price"));
			msg = "换电完成，请支付换电费用";
		}
		if (unpaid != null) {
			return ok(msg, obj("is_have_no_pay", 1, "order_id", unpaid.id, "orderinfo", obj("order_sum", yuanValue(unpaid.pay))));
		}
		if (fullBattery(s) < 0) {
			throw new Refused("暂无可换电池");
		}
		swapping.put(u, s);
		return ok("请放入旧电池，等待换电", obj("is_have_no_pay", 0));
	}

	/** Price options of a charge type, each less the user's best coupon. */
	private JSONObject useState(User u, Station s, String chargeType) throws JSONException {
		if (countPorts(s, type(chargeType)) == 0) {
			throw new Refused("该站点没有此类充电接口");
		}
		JSONArray options = seed.getJSONObject("prices").getJSONArray(chargeType);
		JSONArray list = new JSONArray();
		Coupon coupon = bestCoupon(u);
		for (int i = 0; i < options.length(); i++) {
			JSONObject option = options.getJSONObject(i);
			long money = fen(option.getString("money"));
			list.put(obj("id", option.getString("id"), "num", option.getDouble("num"), "unit", option.getString("unit"),
					"need_money", yuanValue(money), "is_have_coupon", coupon != null ? 1 : 0,
					"coupon_title", coupon != null ? coupon.describe : "", "coupon_value", yuanValue(discount(coupon, money))));
		}
		return ok("获取成功", obj("balance", yuanValue(u.balance), "content", list));
	}

	/** 1207: an unpaid charge order for a price option on a free port; paid by balance (1203) or left unpaid (4/5). */
	private JSONObject createOrder(User u, Map<String, String> p) throws JSONException {
		Station s = station(arg(p, "device_id"));
		int chargeType = type(arg(p, "charge_type"));
		Port port = null;
		for (Port candidate : s.ports) {
			port = candidate.id.equals(arg(p, "port_id")) && candidate.type == chargeType ? candidate : port;
		}
		if (port == null) {
			throw new Refused("充电接口不存在");
		}
		if (busy(port)) {
			throw new Refused("该接口正在使用中");
		}
		JSONObject option = find(seed.getJSONObject("prices").getJSONArray(String.valueOf(chargeType)), arg(p, "id"));
		if (option == null) {
			throw new Refused("请选择充电金额");
		}
		Order o = newOrder(u, s, port, chargeType);
		o.option = option;
		o.money = fen(option.getString("money"));
		o.coupon = bestCoupon(u);
		o.pay = o.money - discount(o.coupon, o.money);
		o.payMethod = payMethod(arg(p, "pay_method"));
		return ok("订单已创建", orderInfo(o));
	}

	/** 1211: the unpaid swap order, to be paid with the given method. */
	private JSONObject swapOrder(Order o, String payMethod) throws JSONException {
		if (o.chargeType != 3 || o.paid) {
			throw new Refused(o.paid ? "订单已支付" : "订单不存在");
		}
		o.payMethod = payMethod(payMethod);
		return ok("获取成功", orderInfo(o));
	}

	private JSONObject orderInfo(Order o) throws JSONException {
		String title = (o.chargeType == 1 ? "快充" : o.chargeType == 2 ? "慢充" : "换电") + "订单" + o.id;
		return payFields(obj("pay_method", o.payMethod, "balance", yuanValue(o.user.balance), "order_id", o.id,
				"gooods_name", title), o.id, title, o.pay);
	}

	/** Balance pay checks the pay password and takes the price from the balance; other methods stay unpaid. */
	private JSONObject pay(User u, Order o, String password, String payMethod) {
		if (o.paid) {
			throw new Refused("订单已支付");
		}
		if (payMethod(payMethod) != 1) {
			throw new Refused("订单未支付");
		}
		if (u.payPassword.isEmpty()) {
			throw new Refused("请先设置支付密码");
		}
		if (!u.payPassword.equals(password)) {
			throw new Refused("支付密码错误");
		}
		if (o.coupon != null && o.coupon.used) {
			o.coupon = null;
			o.pay = o.money;
		}
		if (u.balance < o.pay) {
			throw new Refused("余额不足，请先充值");
		}
		String what = o.chargeType == 1 ? "快充" : o.chargeType == 2 ? "慢充" : "换电";
		balance(u, -o.pay, what + "消费");
		if (o.coupon != null) {
			o.coupon.used = true;
		}
		o.paid = true;
		o.payMethod = 1;
		o.paidAt = now();
		message(u, "支付成功", what + "订单" + o.id + "已用余额支付" + yuan(o.pay) + "元。");
		return ok("支付成功");
	}

	private JSONObject payResult(Order o) throws JSONException {
		if (!o.paid) {
			throw new Refused("订单未支付");
		}
		String what = o.chargeType == 1 ? "快充" : o.chargeType == 2 ? "慢充" : "换电";
		return ok("获取成功", obj("title", "我在EV充换电完成了一次" + what,
				"content", "在" + o.station.name + what + "，只花了" + yuan(o.pay) + "元，绿色出行一起来！",
				"link", base + "web/share/" + o.id, "logo", base + "img/logo.png"));
	}

	private JSONObject givePoints(Order o) {
		if (!o.paid) {
			throw new Refused("订单未支付");
		}
		if (o.pointsGiven) {
			throw new Refused("该订单已领取过分享积分");
		}
		o.pointsGiven = true;
		points(o.user, rules.optInt("share_points"), "分享奖励");
		return ok("分享成功，获得" + rules.optInt("share_points") + "积分");
	}

	/** The latest paid charge order: preparing (1) for the rule's prepare_seconds, charging (2), then done (3). */
	private JSONObject chargeState(User u) throws JSONException {
		Order o = null;
		for (Order candidate : orders.values()) {
			if (candidate.user == u && candidate.paid && candidate.chargeType != 3 && (o == null || candidate.paidAt >= o.paidAt)) {
				o = candidate;
			}
		}
		String ev = u.ev.isEmpty() ? "未设置" : u.ev;
		if (o == null) {
			return obj("order_id", "", "is_show_tip", 0, "use_time", 0, "left_time", 0, "current_battery_capacity", "0%",
					"predict_run_distance", "0公里", "battery_v", "0V", "battery_a", "0A", "actual_pay", 0, "coupon_title", "",
					"coupon_value", "", "is_have_coupon", 0, "need_money", "null", "ev_name", ev, "charge_type", "null",
					"charge_state", 0, "pay_array", new JSONArray());
		}
		long total = duration(o);
		long since = (now() - o.paidAt) / 1000 - rules.optInt("prepare_seconds");
		int state = since < 0 ? 1 : since < total ? 2 : 3;
		long used = Math.max(0, Math.min(since, total));
		long capacity = 20 + 80 * used / total;
		JSONArray payArray = new JSONArray();
		payArray.put(obj("title", "充电费用", "value", yuan(o.money) + "元"));
		payArray.put(obj("title", "优惠抵扣", "value", yuan(o.money - o.pay) + "元"));
		payArray.put(obj("title", "余额支付", "value", yuan(o.pay) + "元"));
		return obj("order_id", o.id, "is_show_tip", state < 3 ? 1 : 0, "use_time", used, "left_time", total - used,
				"current_battery_capacity", capacity + "%", "predict_run_distance", capacity * 6 / 10 + "公里",
				"battery_v", state == 2 ? "48V" : "0V", "battery_a", state == 2 ? (o.chargeType == 1 ? "10A" : "3A") : "0A",
				"actual_pay", yuanValue(o.pay), "coupon_title", o.coupon != null ? o.coupon.describe : "",
				"coupon_value", yuan(o.money - o.pay) + "元", "is_have_coupon", o.money > o.pay ? 1 : 0,
				"need_money", yuanValue(o.money), "ev_name", ev, "charge_type", o.chargeType, "charge_state", state,
				"pay_array", payArray);
	}

	/* ---------- look, help, vehicle, manager: 13xx, 17xx ---------- */

	private JSONObject repair(User u, String device, String describe) {
		if (device.isEmpty()) {
			throw new Refused("请输入设备号");
		}
		if (describe.isEmpty()) {
			throw new Refused("请描述故障情况");
		}
		if (!knownDevice(device)) {
			throw new Refused("设备号不存在");
		}
		repairs.add(obj("phone", u.phone, "device_id", device, "fault_describe", describe, "time", time(now())));
		return ok("报修已提交，我们会尽快处理");
	}

	/** Stations of the user's paid orders, latest first. */
	private Set<String> usedStations(User u) {
		List<Order> list = new ArrayList<>(orders.values());
		Set<String> ids = new LinkedHashSet<>();
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).user == u && list.get(i).paid) {
				ids.add(list.get(i).station.id);
			}
		}
		return ids;
	}

	private JSONArray questions(String type) throws JSONException {
		JSONArray all = seed.getJSONArray("questions"), list = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (String.valueOf(all.getJSONObject(i).getInt("type")).equals(type)) {
				list.put(obj("title", all.getJSONObject(i).getString("title"),
						"problem_detail_url", base + "web/question/" + all.getJSONObject(i).getString("id")));
			}
		}
		return list;
	}

	/** Paid orders and swap orders, latest first; charge_type as the history list reads it: 1 swap, 2 fast, 3 slow. */
	private JSONArray history(User u) throws JSONException {
		List<Order> list = new ArrayList<>(orders.values());
		JSONArray rows = new JSONArray();
		for (int i = list.size() - 1; i >= 0; i--) {
			Order o = list.get(i);
			if (o.user == u && (o.paid || o.chargeType == 3)) {
				rows.put(obj("device_id", o.station.id, "device_address", o.station.name, "use_time", time(o.created),
						"charge_type", o.chargeType == 3 ? 1 : o.chargeType + 1, "pay_describe", o.paid ? "余额支付" : "待支付",
						"order_id", o.id, "order_sum", yuanValue(o.pay)));
			}
		}
		return rows;
	}

	private JSONArray brands() throws JSONException {
		JSONArray all = seed.getJSONArray("brands"), list = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject brand = all.getJSONObject(i);
			list.put(obj("id", brand.getString("id"), "brand", brand.getString("brand"), "model", brand.getJSONArray("models")));
		}
		return list;
	}

	private JSONObject saveVehicle(User u, Map<String, String> p) throws JSONException {
		JSONObject brand = find("brands", arg(p, "brand_id"));
		JSONObject model = brand == null ? null : find(brand.getJSONArray("models"), arg(p, "model_id"));
		if (model == null || find("batteries", arg(p, "battery_model_id")) == null || find("motors", arg(p, "dynamo_model_id")) == null
				|| !arg(p, "buy_year").matches("(19|20)\\d\\d")) {
			throw new Refused("车辆信息不完整");
		}
		u.ev = brand.getString("brand") + " " + model.getString("model");
		return ok("车辆信息已保存");
	}

	/** Ports of a terminal by check_type (1 fast, 2 slow), with their binding. */
	private JSONArray ports(Station s, String checkType) throws JSONException {
		JSONArray list = new JSONArray();
		for (Port port : s.ports) {
			if (String.valueOf(port.type).equals(checkType)) {
				list.put(obj("id", port.id, "name", port.name, "describe", port.code != null ? "已绑定二维码 " + port.code : "未绑定二维码",
						"is_associate", port.code != null ? 1 : 0));
			}
		}
		return list;
	}

	/** Binds a scanned code to a port; an empty code unbinds it. */
	private JSONObject bindPort(User manager, String code, String portId) {
		Port port = null;
		for (Station s : stations.values()) {
			for (Port candidate : s.ports) {
				port = candidate.id.equals(portId) ? candidate : port;
			}
		}
		if (port == null) {
			throw new Refused("接口不存在");
		}
		if (code.isEmpty()) {
			port.code = null;
			return ok("已解除绑定");
		}
		if (!code.equals(port.code) && knownDevice(code)) {
			throw new Refused("该二维码已被使用");
		}
		port.code = code;
		return ok("绑定成功");
	}

	private JSONObject setInviteCode(User u, String code) {
		if (code.isEmpty()) {
			throw new Refused("请输入邀请码");
		}
		if (code.equals(u.inviteCode)) {
			throw new Refused("不能填写自己的邀请码");
		}
		if (inviter(code) == null) {
			throw new Refused("邀请码不存在");
		}
		u.invitedBy = code;
		return ok("邀请码已保存");
	}

	private JSONObject share(User u) throws JSONException {
		return obj("title", "EV充换电 邀你绿色出行", "content", smsText(u), "link", base + "web/invite/" + u.inviteCode, "logo", base + "img/logo.png");
	}

	private String smsText(User u) {
		return "我在用EV充换电，扫码即可充电换电。注册时填写我的邀请码" + u.inviteCode + "，各得"
				+ seed.optJSONObject("recommend").optString("coupon_value") + "元券：" + base + "web/invite/" + u.inviteCode;
	}

	private JSONArray messageList(User u) throws JSONException {
		List<JSONObject> all = new ArrayList<>(u.messages);
		JSONArray list = seed.getJSONArray("messages");
		for (int i = list.length() - 1; i >= 0; i--) {
			all.add(list.getJSONObject(i));
		}
		JSONArray rows = new JSONArray();
		for (JSONObject m : all) {
			rows.put(obj("title", m.getString("title"), "time", m.getString("time"), "describe", m.getString("describe"),
					"picurl", base + "img/message-" + m.getString("id") + ".png", "link", base + "web/message/" + m.getString("id")));
		}
		return rows;
	}

	private JSONObject saveStation(Station s, Map<String, String> p, Map<String, byte[]> upload) {
		if (arg(p, "subject").isEmpty() || arg(p, "address").isEmpty()) {
			throw new Refused("请填写设备名称和详细地址");
		}
		double lng, lat;
		try {
			lng = Double.parseDouble(arg(p, "longitude"));
			lat = Double.parseDouble(arg(p, "latitude"));
		} catch (NumberFormatException e) {
			throw new Refused("位置无效");
		}
		if (lng == 0 && lat == 0 && !s.located) {
			throw new Refused("请在地图上选择位置");
		}
		s.name = arg(p, "subject");
		s.remark = arg(p, "remark");
		s.province = arg(p, "province_name");
		s.city = arg(p, "city_name");
		s.area = arg(p, "area_name");
		s.address = arg(p, "address");
		if (lng != 0 || lat != 0) {
			s.lng = lng;
			s.lat = lat;
		}
		s.located = true;
		s.pictures.clear();
		for (int i = 1; upload.containsKey("picture" + i); i++) {
			s.pictures.add(store(upload.get("picture" + i)));
		}
		return ok("保存成功");
	}

	private JSONObject stationDetail(Station s) throws JSONException {
		if (!s.located) {
			return ok("该设备尚未填写站点信息");
		}
		JSONArray pictures = new JSONArray();
		for (String path : s.pictures) {
			pictures.put(base + path);
		}
		return ok("获取成功", obj("name", s.name, "remark", s.remark, "province", s.province, "city", s.city, "area", s.area,
				"address", s.address, "latitude", s.lat, "longitude", s.lng, "picurl_array", pictures));
	}

	/** flag 0 provinces, 1 cities of province_id, 2 areas of city_id. */
	private JSONArray places(String flag, String provinceId, String cityId) throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray provinces = seed.getJSONArray("regions");
		for (int i = 0; i < provinces.length(); i++) {
			JSONObject province = provinces.getJSONObject(i);
			if (flag.equals("0")) {
				list.put(obj("province_id", province.getString("id"), "province", province.getString("name")));
			}
			JSONArray cities = province.getJSONArray("cities");
			for (int j = 0; j < cities.length(); j++) {
				JSONObject city = cities.getJSONObject(j);
				if (flag.equals("1") && province.getString("id").equals(provinceId)) {
					list.put(obj("city_id", city.getString("id"), "city", city.getString("name")));
				}
				JSONArray areas = city.getJSONArray("areas");
				for (int k = 0; flag.equals("2") && city.getString("id").equals(cityId) && k < areas.length(); k++) {
					list.put(obj("area_id", areas.getJSONObject(k).getString("id"), "area", areas.getJSONObject(k).getString("name")));
				}
			}
		}
		return list;
	}

	/* ---------- wallet and shop: 14xx, 15xx ---------- */

	private JSONObject wallet(User u) throws JSONException {
		return obj("balance", yuan(u.balance), "points", String.valueOf(u.points), "battery_capacity_ticket", String.valueOf(coupons(u).length()),
				"guarantee_money", yuan(u.bond), "balance_use_rule", base + "web/rule/balance", "points_user_rule", base + "web/rule/points",
				"battery_capacity_ticket_use_rule", base + "web/rule/coupon");
	}

	private JSONObject convertCoupon(User u, String code) throws JSONException {
		JSONObject found = null;
		JSONArray all = seed.getJSONArray("coupons");
		for (int i = 0; i < all.length(); i++) {
			found = all.getJSONObject(i).getString("code").equalsIgnoreCase(code) ? all.getJSONObject(i) : found;
		}
		if (found == null) {
			throw new Refused("兑换码无效");
		}
		if (!usedCouponCodes.add(found.getString("code"))) {
			throw new Refused("兑换码已被使用");
		}
		Coupon c = new Coupon();
		c.id = "YH" + (++seq);
		c.value = found.getString("value");
		c.describe = found.getString("describe");
		c.until = now() + found.getInt("days") * 86400000L;
		u.coupons.add(c);
		return ok("兑换成功，优惠券已放入钱包");
	}

	private JSONArray events() throws JSONException {
		JSONArray all = seed.getJSONArray("events"), list = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			String id = all.getJSONObject(i).getString("id");
			list.put(obj("logo_url", base + "img/event-" + id + ".png", "link", base + "web/event/" + id));
		}
		return list;
	}

	private JSONArray coupons(User u) throws JSONException {
		JSONArray list = new JSONArray();
		for (Coupon c : u.coupons) {
			if (!c.used && now() < c.until) {
				list.put(obj("id", c.id, "value", c.value, "describe", c.describe, "validate_time", day(c.until) + "前有效"));
			}
		}
		return list;
	}

	/** A WeChat (1) or Alipay (2) recharge order; it stays unpaid, so the balance is unchanged. */
	private JSONObject recharge(User u, String money, String chargeType) throws JSONException {
		long amount;
		try {
			amount = fen(money);
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			throw new Refused("请选择充值金额");
		}
		if (!chargeType.equals("1") && !chargeType.equals("2")) {
			throw new Refused("支付方式无效");
		}
		String id = "CZ" + (++seq);
		recharges.add(obj("id", id, "phone", u.phone, "money", yuan(amount), "charge_type", chargeType, "paid", false));
		return ok("充值订单已创建", payFields(new JSONObject(), id, "EV充换电余额充值" + yuan(amount) + "元", amount));
	}

	private JSONArray shopRecords(User u) throws JSONException {
		JSONArray list = new JSONArray();
		for (String id : u.exchanges) {
			JSONObject g = goods(id);
			list.put(obj("logo_url", base + "img/goods-" + id + ".png", "title", g.getString("title"), "points", g.getInt("points") + "积分"));
		}
		return list;
	}

	private JSONObject shop(User u) throws JSONException {
		return obj("points", u.points, "rule", base + "web/rule/shop");
	}

	private JSONObject goods(String id) throws JSONException {
		JSONObject g = find("goods", id);
		return g != null ? g : seed.getJSONArray("goods").getJSONObject(0);
	}

	/* ---------- other: 16xx, web pages ---------- */

	private JSONObject update() throws JSONException {
		return obj("version_code", versionCode, "version_name", versionName, "describe", "EV充换电 " + versionName,
				"url", base + "download/lorlaren-" + versionName + ".apk");
	}

	private JSONObject otherInfo() throws JSONException {
		return obj("service_phone", seed.getString("service_phone"), "ev_find_model", base + "web/rule/ev",
				"setting_low_terms", base + "web/terms", "setting_about_us", base + "web/about",
				"recommend_rule", base + "web/rule/recommend", "pay_introduce", base + "web/rule/pay", "valuation_rule", base + "web/rule/valuation");
	}

	/** A tiny HTML page for a /web/ link, or null. */
	synchronized String page(String path) {
		try {
			String[] parts = path.split("/", 2);
			String id = parts.length > 1 ? parts[1] : "";
			String title, text;
			JSONObject item;
			if (seed.getJSONObject("pages").has(path)) {
				title = seed.getJSONObject("pages").getJSONArray(path).getString(0);
				text = seed.getJSONObject("pages").getJSONArray(path).getString(1);
			} else if (parts[0].equals("question") && (item = find("questions", id)) != null) {
				title = item.getString("title");
				text = item.getString("answer");
			} else if (parts[0].equals("message") && (item = messages.get(id)) != null) {
				title = item.getString("title");
				text = item.getString("describe");
			} else if (parts[0].equals("event") && (item = find("events", id)) != null) {
				title = item.getString("title");
				text = item.getString("text");
			} else if (parts[0].equals("share") && orders.containsKey(id)) {
				title = "EV充换电";
				text = "订单" + id + "，在" + orders.get(id).station.name + "完成。";
			} else if (parts[0].equals("invite") && inviter(id) != null) {
				title = "EV充换电邀请";
				text = "注册时填写邀请码 " + id;
			} else {
				return null;
			}
			return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h3>"
					+ html(title) + "</h3><p>" + html(text) + "</p></body></html>";
		} catch (JSONException e) {
			return null;
		}
	}

	/* ---------- state helpers ---------- */

	private User newUser(String phone) {
		User u = new User();
		u.phone = phone;
		u.name = "用户" + phone.substring(phone.length() - 4);
		u.inviteCode = "LR" + phone.substring(phone.length() - 6);
		JSONArray managers = seed.optJSONArray("managers");
		for (int i = 0; i < managers.length(); i++) {
			u.manager |= phone.equals(managers.optString(i));
		}
		users.put(phone, u);
		return u;
	}

	private User inviter(String code) {
		for (User u : users.values()) {
			if (u.inviteCode.equals(code)) {
				return u;
			}
		}
		return null;
	}

	private Order newOrder(User u, Station s, Port port, int chargeType) {
		Order o = new Order();
		o.id = (chargeType == 3 ? "HD" : "CD") + (++seq);
		o.user = u;
		o.station = s;
		o.port = port;
		o.chargeType = chargeType;
		o.created = now();
		orders.put(o.id, o);
		return o;
	}

	private Order order(User u, String id) {
		Order o = orders.get(id);
		if (o == null || o.user != u) {
			throw new Refused("订单不存在");
		}
		return o;
	}

	/** The user's unpaid swap order: the one with this id, else any. */
	private Order unpaidSwap(User u, String id) {
		Order found = null;
		for (Order o : orders.values()) {
			if (o.user == u && o.chargeType == 3 && !o.paid && (found == null || o.id.equals(id))) {
				found = o;
			}
		}
		return found;
	}

	private long duration(Order o) {
		return Math.max(1, Math.round(o.option.optDouble("num") * 3600));
	}

	/** A port is busy while a paid charge order on it has not ended. */
	private boolean busy(Port port) {
		for (Order o : orders.values()) {
			if (o.port == port && o.paid && now() < o.paidAt + (rules.optInt("prepare_seconds") + duration(o)) * 1000) {
				return true;
			}
		}
		return false;
	}

	private int countPorts(Station s, int type) {
		int n = 0;
		for (Port port : s.ports) {
			n += port.type == type ? 1 : 0;
		}
		return n;
	}

	private int freePorts(Station s, int type) {
		int n = 0;
		for (Port port : s.ports) {
			n += port.type == type && !busy(port) ? 1 : 0;
		}
		return n;
	}

	/** Index of the fullest battery of the cabinet if it holds 8 or more, else -1. */
	private int fullBattery(Station s) {
		int best = -1;
		for (int i = 0; i < s.batteries.size(); i++) {
			best = s.batteries.get(i) >= 8 && (best < 0 || s.batteries.get(i) > s.batteries.get(best)) ? i : best;
		}
		return best;
	}

	private Coupon bestCoupon(User u) {
		Coupon best = null;
		for (Coupon c : u.coupons) {
			if (!c.used && now() < c.until && (best == null || fen(c.value) > fen(best.value))) {
				best = c;
			}
		}
		return best;
	}

	private static long discount(Coupon c, long money) {
		return c == null ? 0 : Math.min(fen(c.value), money);
	}

	private boolean knownDevice(String code) {
		for (Station s : stations.values()) {
			if (s.id.equals(code) || code.equals(s.cabinet)) {
				return true;
			}
			for (Port port : s.ports) {
				if (port.id.equals(code) || code.equals(port.code)) {
					return true;
				}
			}
		}
		return false;
	}

	/** A station with site details, as the map shows it. */
	private Station station(String id) {
		Station s = stations.get(id);
		if (s == null || !s.located) {
			throw new Refused("站点不存在");
		}
		return s;
	}

	/** A terminal by its code, for a manager; it may still lack site details. */
	private Station station(User manager, String code) {
		Station s = stations.get(code);
		if (s == null) {
			throw new Refused("设备不存在");
		}
		return s;
	}

	private Station cabinet(String code) {
		for (Station s : stations.values()) {
			if (code.equals(s.cabinet)) {
				return s;
			}
		}
		throw new Refused("无效的二维码");
	}

	private static User need(User u) {
		if (u == null) {
			throw new NeedLogin();
		}
		return u;
	}

	private static User manager(User u) {
		if (!need(u).manager) {
			throw new Refused("您没有管理权限");
		}
		return u;
	}

	private void balance(User u, long delta, String title) {
		u.balance += delta;
		u.balanceRecords.add(0, obj("value", (delta >= 0 ? "+" : "") + yuan(delta), "title", title, "time", time(now())));
	}

	private void points(User u, int delta, String title) {
		u.points += delta;
		u.pointRecords.add(0, obj("value", (delta >= 0 ? "+" : "") + delta, "title", title, "time", time(now())));
	}

	private void message(User u, String title, String describe) {
		JSONObject m = obj("id", "U" + (++seq), "title", title, "time", time(now()), "describe", describe);
		u.messages.add(0, m);
		messages.put(m.optString("id"), m);
	}

	/** Keeps an upload; its path under the base URL. */
	private String store(byte[] data) {
		String name = "f" + (++seq) + (data.length > 1 && data[0] == (byte) 0xFF && data[1] == (byte) 0xD8 ? ".jpg" : ".png");
		files.put(name, data);
		return "files/" + name;
	}

	/** Pay fields the WeChat and Alipay stand-ins take: total_fee in fen, sign an Alipay order string. */
	private JSONObject payFields(JSONObject target, String id, String title, long fen) throws JSONException {
		String order = "app_id=2016000000000000&out_trade_no=" + id + "&subject=" + title + "&total_amount=" + yuan(fen);
		return target.put("order_title", title).put("total_fee", String.valueOf(fen)).put("mchid", "1900000109")
				.put("appsecret", "lorlaren-appsecret").put("mchkey", "lorlaren0mchkey0000000000000000").put("notify_url", base + "notify/" + id)
				.put("sign", order + "&sign=" + sha256(order));
	}

	/* ---------- small helpers ---------- */

	private static String arg(Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null || value.equals("null") ? "" : value.trim();
	}

	private static int payMethod(String value) {
		if (!value.equals("1") && !value.equals("4") && !value.equals("5")) {
			throw new Refused("支付方式无效");
		}
		return Integer.parseInt(value);
	}

	private static int type(String chargeType) {
		if (!chargeType.equals("1") && !chargeType.equals("2")) {
			throw new Refused("充电类型无效");
		}
		return Integer.parseInt(chargeType);
	}

	/** "longitude,latitude" or null. */
	private static double[] point(String text) {
		String[] parts = text.split(",");
		try {
			return parts.length == 2 ? new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static double meters(double[] from, Station s) {
		double dLat = Math.toRadians(s.lat - from[1]), dLng = Math.toRadians(s.lng - from[0]);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(from[1])) * Math.cos(Math.toRadians(s.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String distance(double[] from, Station s) {
		if (from == null) {
			return "";
		}
		double m = meters(from, s);
		return m < 1000 ? Math.round(m) + "m" : String.format(Locale.ROOT, "%.1fkm", m / 1000);
	}

	private static String percent(int part, int whole) {
		return (whole == 0 ? 0 : part * 100 / whole) + "%";
	}

	private static long fen(String yuan) {
		return Math.round(Double.parseDouble(yuan) * 100);
	}

	private static String yuan(long fen) {
		return String.format(Locale.ROOT, "%.2f", fen / 100.0);
	}

	private static double yuanValue(long fen) {
		return fen / 100.0;
	}

	private static long now() {
		return System.currentTimeMillis();
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(millis));
	}

	private static String day(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(millis));
	}

	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String sha256(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject find(String seedArray, String id) throws JSONException {
		return find(seed.getJSONArray(seedArray), id);
	}

	private static JSONObject find(JSONArray array, String id) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).getString("id").equals(id)) {
				return array.getJSONObject(i);
			}
		}
		return null;
	}

	/** A JSON object of key, value pairs. */
	private static JSONObject obj(Object... pairs) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				o.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	private static JSONObject reply(int status, String msg) {
		return obj("status", status, "msg", msg);
	}

	private static JSONObject ok(String msg) {
		return reply(1, msg);
	}

	private static JSONObject ok(String msg, Object content) {
		return obj("status", 1, "msg", msg, "content", content);
	}
}
