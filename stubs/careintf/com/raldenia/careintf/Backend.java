// Stand-in replacement for the app's backend (care-intf): the state and rules of each endpoint the
// app posts to. CareServer carries the HTTP side.
package com.raldenia.careintf;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Backend {

	static final String BUSI = "careUserBusiEditActionServiceImpl";
	static final String RELA = "careUserAddEditActionServiceImpl";
	static final String MDF = "careUserMdfEditActionServiceImpl";
	static final String SYS = "careSystemEditActionServiceImpl";
	/** isVisible values: 100 puts the pushed action on the recipient's timeline, 101 does not. */
	static final long VISIBLE = 100, HIDDEN = 101;

	/** A refused call: answered with this HTTP status and {success:false, userMessage}. */
	static final class Refused extends RuntimeException {
		final int status;

		Refused(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** One action kept for its recipient until the app asks for it by careaction/callBackExecuteAction. */
	static final class Push {
		final String to;
		final JSONObject action;
		boolean sent;
		boolean executed;

		Push(String to, JSONObject action) {
			this.to = to;
			this.action = action;
		}
	}

	private final Random random = new Random();
	private long seq;
	private long lastTime;

	final Map<String, JSONObject> users = new LinkedHashMap<>();      // userId -> profile as served
	final Map<String, String> userByPhone = new HashMap<>();
	final Map<String, Map<String, String>> devices = new HashMap<>(); // userId -> terminal, client, version
	final Map<String, JSONObject> configs = new HashMap<>();          // userId -> {sound, shock}
	final Map<String, Set<String>> family = new HashMap<>();
	final Map<String, JSONObject> requests = new LinkedHashMap<>();   // pending family requests by id
	final Map<String, String> codes = new HashMap<>();                // phone -> code not yet used
	final Map<String, String> codeLog = new HashMap<>();              // phone -> last code made
	final Set<String> verified = new java.util.HashSet<>();           // phones whose code matched
	final Map<String, String[]> invites = new HashMap<>();            // invite code -> {inviterId, inviteePhone}
	final Map<String, String> inviteLog = new HashMap<>();            // invitee phone -> last invite code
	final Map<String, String> sms = new HashMap<>();                  // phone -> last gateway text
	final Map<String, JSONObject> posts = new LinkedHashMap<>();
	final Map<String, List<String>> receivers = new HashMap<>();      // postId -> poster's family at post time
	final Map<String, Map<String, JSONObject>> views = new HashMap<>(); // postId -> receiver -> receipt
	final List<JSONObject> comments = new ArrayList<>();
	final List<JSONObject> likes = new ArrayList<>();
	final List<JSONObject> campaigns = new ArrayList<>();
	final List<Push> pushes = new ArrayList<>();
	final Map<String, byte[]> files = new HashMap<>();
	final List<Map<String, String>> installs = new ArrayList<>();
	final List<Map<String, String>> feedback = new ArrayList<>();
	final List<Map<String, String>> crashReports = new ArrayList<>();
	final List<Object[]> requestLog = new ArrayList<>();              // {api, params}
	int releaseVersion;
	String releaseContent = "";
	String releaseFile;

	/**
	 * Creates the XMPP account of a new user on the chat server (stubs/prosody, at the manifest's
	 * XMPP_HOST, XMPP_PORT and XMPP_DOMAIN) by in-band registration: user name and password are the
	 * phone number, which the app signs in with. Without a chat server the user has no account.
	 */
	void createXmppAccount(String phoneNumber) {
		XMPPConnection connection = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 15222, "localhost"));
		try {
			connection.connect();
			connection.getAccountManager().createAccount(phoneNumber, phoneNumber);
		} catch (XMPPException e) {
			System.err.println("no XMPP account for " + phoneNumber + ": " + e);
		} finally {
			connection.disconnect();
		}
	}

	synchronized Object call(String api, Map<String, String> p, Map<String, byte[]> f, String fileBase)
			throws JSONException {
		requestLog.add(new Object[] { api, new HashMap<>(p) });
		switch (api) {
		case "user/createRegisValidCode": return createCode(p);
		case "user/checkUserValidCode": return checkCode(p);
		case "user/createUser": return createUser(p, f, fileBase);
		case "user/get": return getUser(p);
		case "user/updateUser": return editUser(p, f, fileBase, false);
		case "usermdf/proxymodify": return editUser(p, f, fileBase, true);
		case "user/resend": return resend(p);
		case "usertemminal/change":
		case "userclient/changeUserClient":
		case "userappvers/changeUserAppVers":
			devices.get(user(p.get("userId"))).putAll(p);
			return ok();
		case "userclient/cancelUserClient":
			devices.get(user(p.get("userId"))).remove("clientCode");
			return ok();
		case "countinstal/persist":
			installs.add(new HashMap<>(p));
			return ok();
		case "useraddvacode/persist": return invite(p);
		case "useraddvacode/quickuser": return quickUser(p, fileBase);
		case "userrela/addUserRelaNew": return addRelative(p);
		case "userrela/acceptRela": return acceptRelative(p);
		case "userrela/reliveRelatives": return unbind(p);
		case "userrela/getCurrentRela": return relatives(p);
		case "userbusi/sendCareUserBusiAction": return post(p, f, fileBase);
		case "userbusi/downLoadUserBusiFeed": return downloaded(p);
		case "cmtsaction/persistCmts": return comment(p, f, fileBase);
		case "pieaction/peristPie": return like(p);
		case "busidel/persistBusiDel": return delete(p);
		case "careaction/callBackExecuteAction": return execute(p);
		case "situ/callback": return situ(p);
		case "userconfig/findConfigByUser": return config(user(p.get("userId")));
		case "userconfig/updateBasUserConfig":
			return config(user(p.get("userId"))).put(need(p, "cfgName"), Boolean.parseBoolean(p.get("cfgValue")));
		case "sync/bind": return bind(p);
		case "sync/sync": return sync(p);
		case "upgrade/sync": return upgrade(p);
		case "softvers/current":
			return new JSONObject().put("version", String.valueOf(releaseVersion))
					.put("downUrl", releaseFile == null ? "" : fileBase + releaseFile)
					.put("relaseContent", releaseContent);
		case "basproposal/create":
			feedback.add(stamp(p, "userId", "proposalContent", "email"));
			return ok();
		case "appextin/persist":
			crashReports.add(stamp(p, "userId", "appVersion", "extnContent", "clientCode"));
			return ok();
		default:
			throw new Refused(404, "unknown api " + api);
		}
	}

	// ---- codes, registration, sign-in

	private JSONObject createCode(Map<String, String> p) throws JSONException {
		String phone = need(p, "phoneNumber");
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(phone, code);
		codeLog.put(phone, code);
		sendSms(phone, "【牵挂】您的验证码：" + code);
		return ok();
	}

	/** Uses up the code made for phone when it matches. */
	private boolean matchCode(String phone, String code) {
		if (code == null || !code.equals(codes.get(phone))) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	private JSONObject checkCode(Map<String, String> p) throws JSONException {
		String phone = need(p, "phoneNumber");
		if (!matchCode(phone, p.get("code"))) {
			return new JSONObject().put("success", true).put("message", false);
		}
		String known = userByPhone.get(phone);
		if (known != null) {
			return new JSONObject().put("success", false).put("userMessage", userJson(known, known));
		}
		verified.add(phone);
		return new JSONObject().put("success", true).put("message", true);
	}

	private JSONObject createUser(Map<String, String> p, Map<String, byte[]> f, String fileBase) throws JSONException {
		String phone = need(p, "phoneNumber");
		if (userByPhone.containsKey(phone)) {
			throw new Refused(409, "该号码已注册，请直接登录");
		}
		if (!verified.remove(phone)) {
			throw new Refused(403, "手机号未验证");
		}
		String id = newUser(phone, need(p, "roleId"), fileBase);
		devices.get(id).putAll(p);
		profile(users.get(id), p, f, fileBase);
		return userJson(id, id);
	}

	/** A new user shows the default head photo until one of their own is sent. */
	private String newUser(String phone, String roleId, String fileBase) throws JSONException {
		String id = nextId();
		users.put(id, new JSONObject().put("userId", id).put("phoneNumber", phone).put("roleId", roleId)
				.put("createTime", now()).put("photoPath", fileBase + defaultPhoto()));
		userByPhone.put(phone, id);
		family.put(id, new LinkedHashSet<String>());
		devices.put(id, new HashMap<String, String>());
		createXmppAccount(phone);
		return id;
	}

	/** Applies the profile fields a request carries; birthDay "Y-M-D" is kept as epoch ms. */
	private void profile(JSONObject u, Map<String, String> p, Map<String, byte[]> f, String fileBase)
			throws JSONException {
		if (opt(p, "userSex") != null) {
			u.put("userSex", p.get("userSex"));
		}
		if (opt(p, "roleId") != null) {
			u.put("roleId", p.get("roleId"));
		}
		if (opt(p, "birthDay") != null) {
			try {
				u.put("birthDay", String.valueOf(new SimpleDateFormat("yyyy-M-d").parse(p.get("birthDay")).getTime()));
			} catch (ParseException e) {
				throw new Refused(400, "生日格式错误");
			}
		}
		if (f.get("photo") != null) {
			u.put("photoPath", fileBase + store(f.get("photo"), ".jpg"));
		}
	}

	private JSONObject getUser(Map<String, String> p) throws JSONException {
		String id = user(p.get("userId"));
		int pics = 0;
		for (JSONObject post : posts.values()) {
			if (id.equals(post.getString("userId"))) {
				pics += post.getJSONArray("images").length();
			}
		}
		long since = Long.parseLong(users.get(id).getString("createTime"));
		return userJson(id, p.get("basuserId"))
				.put("days", String.valueOf((System.currentTimeMillis() - since) / 86400000L + 1))
				.put("pics", String.valueOf(pics))
				.put("friends", String.valueOf(family.get(id).size()));
	}

	/** Own profile through user/updateUser; a relative's only through usermdf/proxymodify. */
	private JSONObject editUser(Map<String, String> p, Map<String, byte[]> f, String fileBase, boolean proxy)
			throws JSONException {
		String id = user(p.get("userId"));
		String me = user(p.get("meId"));
		if (proxy ? !family.get(me).contains(id) : !id.equals(me)) {
			throw new Refused(403, proxy ? "只能修改家人的信息" : "只能修改自己的信息");
		}
		JSONObject u = users.get(id);
		profile(u, p, f, fileBase);
		if (proxy) {
			push(id, copy(u).put("actionType", MDF).put("subType", "INFO-XXGX").put("isVisible", HIDDEN)
					.put("actionId", nextId()).put("userId", me).put("targetUserId", id).put("sendTime", now()));
		}
		return userJson(id, me);
	}

	private JSONObject bind(Map<String, String> p) throws JSONException {
		String me = user(p.get("meId"));
		String phone = need(p, "bindNumber");
		if (!matchCode(phone, p.get("code"))) {
			return new JSONObject().put("result", "2");
		}
		if (userByPhone.containsKey(phone)) {
			return new JSONObject().put("result", "0");
		}
		userByPhone.remove(users.get(me).getString("phoneNumber"));
		userByPhone.put(phone, me);
		users.get(me).put("phoneNumber", phone);
		return new JSONObject().put("result", "1");
	}

	// ---- invites and family

	private JSONObject invite(Map<String, String> p) throws JSONException {
		String inviterPhone = need(p, "inviterPhone");
		String inviter = user(userByPhone.get(inviterPhone));
		String phone = need(p, "inviteesPhone");
		if (userByPhone.containsKey(phone)) {
			throw new Refused(409, "对方已是牵挂用户");
		}
		String code = String.format("%08d", random.nextInt(100000000));
		invites.put(code, new String[] { inviter, phone });
		inviteLog.put(phone, code);
		// The app reads the inviter's 11 digits and then the 8-digit code from this text.
		sendSms(phone, "【牵挂】您的家人" + inviterPhone + "邀请您加入牵挂，邀请码：" + code);
		return new JSONObject().put("actionId", nextId()).put("subType", "USER-HYYQ").put("userId", inviter)
				.put("title", "家人邀请").put("content", "已向" + phone + "发送邀请短信").put("sendTime", now());
	}

	/** Only a code that an inviter's useraddvacode/persist made, once, and while the phone is new. */
	private JSONObject quickUser(Map<String, String> p, String fileBase) throws JSONException {
		String[] inv = p.get("code") == null ? null : invites.remove(p.get("code"));
		if (inv == null || userByPhone.containsKey(inv[1])) {
			return new JSONObject().put("success", false).put("userMessage", "邀请码已失效");
		}
		String inviter = inv[0];
		String id = newUser(inv[1], "1".equals(users.get(inviter).optString("roleId")) ? "2" : "1", fileBase);
		devices.get(id).putAll(p);
		accepted(inviter, id);
		return userJson(id, id).put("success", true);
	}

	private JSONObject addRelative(Map<String, String> p) throws JSONException {
		String me = user(p.get("userId"));
		String phone = need(p, "phoneNumber");
		String target = userByPhone.get(phone);
		if (target == null) {
			return new JSONObject().put("success", false).put("mobile", true)
					.put("message", "我在用“牵挂”和家人分享照片，快来下载，和我一起用吧！");
		}
		if (target.equals(me) || family.get(me).contains(target)) {
			return new JSONObject().put("success", false).put("mobile", false)
					.put("message", target.equals(me) ? "不能添加自己为家人" : "对方已是您的家人");
		}
		JSONObject req = null;
		for (JSONObject r : requests.values()) {
			if (me.equals(r.getString("userId")) && target.equals(r.getString("targetUserId"))) {
				req = r;
			}
		}
		if (req == null) {
			req = new JSONObject().put("actionType", RELA).put("subType", "USER-HYYQ").put("actionId", nextId())
					.put("userId", me).put("targetUserId", target).put("title", "家人添加")
					.put("content", phoneOf(me) + "请求添加您为家人").put("sendTime", now());
			requests.put(req.getString("actionId"), req);
			push(target, copy(req).put("isVisible", VISIBLE));
		}
		return copy(req).put("success", true).put("content", "已向" + phone + "发送家人添加请求，等待对方同意");
	}

	private JSONObject acceptRelative(Map<String, String> p) throws JSONException {
		String from = user(p.get("userId"));
		String to = user(p.get("receUserId"));
		String sub = need(p, "subType");
		String reqId = null;
		for (JSONObject r : requests.values()) {
			if (from.equals(r.getString("userId")) && to.equals(r.getString("targetUserId"))) {
				reqId = r.getString("actionId");
			}
		}
		if (reqId == null) {
			throw new Refused(409, "该请求已处理");
		}
		if ("USER-HYJS".equals(sub)) {
			requests.remove(reqId);
			return accepted(from, to).put("success", true);
		}
		if (!"USER-HYJJ".equals(sub)) {
			throw new Refused(400, "subType " + sub);
		}
		requests.remove(reqId);
		JSONObject ev = event("USER-HYJJ", to, from, "家人添加", phoneOf(to) + "拒绝了您的添加请求");
		push(from, copy(ev).put("isVisible", VISIBLE));
		return ev.put("userId", from).put("targetUserId", to).put("content", "您拒绝了" + phoneOf(from) + "的添加请求")
				.put("success", true);
	}

	/** Makes requester and accepter family, tells the requester, and answers the accepter's row. */
	private JSONObject accepted(String requester, String accepter) throws JSONException {
		family.get(requester).add(accepter);
		family.get(accepter).add(requester);
		JSONObject ev = event("USER-HYJS", accepter, requester, "家人添加", phoneOf(accepter) + "同意了您的添加请求");
		push(requester, copy(ev).put("isVisible", VISIBLE));
		return ev.put("userId", requester).put("targetUserId", accepter)
				.put("content", "您同意了" + phoneOf(requester) + "的添加请求");
	}

	private JSONObject unbind(Map<String, String> p) throws JSONException {
		String me = user(p.get("userId"));
		String target = user(p.get("targetUserId"));
		if (!family.get(me).remove(target)) {
			throw new Refused(409, "对方不是您的家人");
		}
		family.get(target).remove(me);
		JSONObject ev = event("USER-HUJC", me, target, "家人解除", phoneOf(me) + "解除了与您的家人关系");
		push(target, copy(ev).put("isVisible", VISIBLE));
		return ev.put("content", "您解除了与" + phoneOf(target) + "的家人关系");
	}

	private JSONArray relatives(Map<String, String> p) throws JSONException {
		String me = user(p.get("userId"));
		JSONArray list = new JSONArray();
		for (String id : family.get(me)) {
			list.put(userJson(id, me));
		}
		return list;
	}

	// ---- posts, receipts, comments, likes

	private JSONObject post(Map<String, String> p, Map<String, byte[]> f, String fileBase) throws JSONException {
		String me = user(p.get("userId"));
		if (f.get("inputStream") == null) {
			throw new Refused(400, "缺少图片");
		}
		String image = store(f.get("inputStream"), ".jpg");
		JSONObject post = new JSONObject().put("actionId", nextId()).put("actionType", BUSI).put("subType", "SRVC-TPSC")
				.put("userId", me).put("contentType", p.get("contentType")).put("sendTime", now())
				.put("images", new JSONArray().put(new JSONObject().put("url", fileBase + image).put("fileId", image)));
		// A voice caption is served by URL, which the receivers download from content.
		post.put("content", f.get("songInputStream") != null ? fileBase + store(f.get("songInputStream"), ".amr")
				: p.get("content"));
		String id = post.getString("actionId");
		posts.put(id, post);
		receivers.put(id, new ArrayList<>(family.get(me)));
		views.put(id, new LinkedHashMap<String, JSONObject>());
		for (String r : receivers.get(id)) {
			push(r, copy(post).put("subType", "SRVC-TPXZ").put("targetUserId", me).put("isVisible", VISIBLE));
		}
		return copy(post).put("targetUserId", "-1");
	}

	/** The post, if user is its owner or one of its receivers. */
	private JSONObject visiblePost(String postId, String user) {
		JSONObject post = posts.get(postId);
		if (post == null) {
			throw new Refused(404, "该照片已删除");
		}
		if (!audience(postId).contains(user)) {
			throw new Refused(403, "不是该照片的家人");
		}
		return post;
	}

	private List<String> audience(String postId) {
		List<String> all = new ArrayList<>(receivers.get(postId));
		all.add(0, posts.get(postId).optString("userId"));
		return all;
	}

	/** A receiver got the post: the receipt is kept and its owner told. */
	private JSONObject downloaded(Map<String, String> p) throws JSONException {
		String me = user(p.get("userId"));
		String postId = need(p, "actionId");
		JSONObject post = visiblePost(postId, me);
		if (!views.get(postId).containsKey(me) && !me.equals(post.getString("userId"))) {
			JSONObject receipt = new JSONObject().put("actionId", nextId()).put("actionType", BUSI)
					.put("subType", "SRVC-JSFK").put("busiActionId", postId).put("userId", me)
					.put("phoneNumber", phoneOf(me)).put("sendTime", now());
			views.get(postId).put(me, receipt);
			push(post.getString("userId"), copy(receipt).put("isVisible", HIDDEN));
		}
		return ok();
	}

	private JSONObject comment(Map<String, String> p, Map<String, byte[]> f, String fileBase) throws JSONException {
		String me = user(p.get("userId"));
		String postId = need(p, "busiActionId");
		visiblePost(postId, me);
		String parent = p.get("parentActionId") == null ? postId : p.get("parentActionId");
		JSONObject c = new JSONObject().put("actionId", nextId()).put("actionType", BUSI)
				.put("subType", parent.equals(postId) ? "CMTS-DJPL" : "CMTS-ZJPL").put("busiActionId", postId)
				.put("parentActionId", parent).put("userId", me).put("contentType", p.get("contentType"))
				.put("sendTime", now());
		if (f.get("songFile") != null) {
			String name = store(f.get("songFile"), ".amr");
			c.put("content", fileBase + name).put("fileId", name);
		} else {
			c.put("content", p.get("content"));
		}
		comments.add(c);
		tellOthers(postId, me, c);
		return c;
	}

	/** One like per user and post; a second one answers the first. */
	private JSONObject like(Map<String, String> p) throws JSONException {
		String me = user(p.get("userId"));
		String postId = need(p, "busiActionId");
		visiblePost(postId, me);
		for (JSONObject l : likes) {
			if (postId.equals(l.getString("busiActionId")) && me.equals(l.getString("userId"))) {
				return l;
			}
		}
		JSONObject l = new JSONObject().put("actionId", nextId()).put("actionType", BUSI).put("subType", "PIE-TPDZ")
				.put("busiActionId", postId).put("parentActionId", p.get("parentActionId") == null ? postId
						: p.get("parentActionId")).put("userId", me).put("sendTime", now());
		likes.add(l);
		tellOthers(postId, me, l);
		return l;
	}

	private void tellOthers(String postId, String me, JSONObject action) throws JSONException {
		for (String u : audience(postId)) {
			if (!u.equals(me)) {
				push(u, copy(action).put("isVisible", HIDDEN));
			}
		}
	}

	/** Only the owner deletes a post; its comments, likes and receipts go with it. */
	private JSONObject delete(Map<String, String> p) throws JSONException {
		String me = user(p.get("userId"));
		String postId = need(p, "busiActionId");
		JSONObject post = posts.get(postId);
		if (post == null) {
			throw new Refused(404, "该照片已删除");
		}
		if (!me.equals(post.getString("userId"))) {
			throw new Refused(403, "只能删除自己发布的照片");
		}
		JSONObject ev = new JSONObject().put("actionId", nextId()).put("actionType", BUSI).put("subType", "BUSI-ZJSC")
				.put("busiActionId", postId).put("parentActionId", postId).put("userId", me).put("sendTime", now())
				.put("isVisible", HIDDEN);
		for (String r : receivers.get(postId)) {
			push(r, copy(ev));
		}
		posts.remove(postId);
		receivers.remove(postId);
		views.remove(postId);
		for (List<JSONObject> list : List.of(comments, likes)) {
			list.removeIf(o -> postId.equals(o.optString("busiActionId")));
		}
		return ok();
	}

	// ---- pushes

	void push(String to, JSONObject action) {
		pushes.add(new Push(to, action));
	}

	/** The payloads the push service would deliver to userId now (action 10001). */
	synchronized List<String> takePushes(String userId) throws JSONException {
		List<String> out = new ArrayList<>();
		for (Push x : pushes) {
			if (x.to.equals(userId) && !x.sent && !x.executed) {
				x.sent = true;
				out.add(new JSONObject().put("actionType", x.action.getString("actionType"))
						.put("actionId", x.action.getString("actionId")).put("userId", userId).toString());
			}
		}
		return out;
	}

	/** Everything pushed to the user and not yet executed is due again. */
	private JSONObject resend(Map<String, String> p) throws JSONException {
		String me = user(p.get("userId"));
		for (Push x : pushes) {
			if (x.to.equals(me) && !x.executed) {
				x.sent = false;
			}
		}
		return ok();
	}

	private Push find(String to, String actionId) {
		for (Push x : pushes) {
			if (x.to.equals(to) && x.action.optString("actionId").equals(actionId)) {
				return x;
			}
		}
		return null;
	}

	private JSONObject execute(Map<String, String> p) {
		Push x = find(String.valueOf(p.get("basuserId")), need(p, "actionId"));
		if (x == null || !x.action.optString("actionType").equals(p.get("actionType"))) {
			throw new Refused(404, "没有该消息");
		}
		x.executed = true;
		return x.action;
	}

	private JSONObject situ(Map<String, String> p) throws JSONException {
		Push x = find(String.valueOf(p.get("userId")), need(p, "actionId"));
		if (x != null) {
			x.executed = true;
		}
		return ok();
	}

	synchronized void addCampaign(String title, String content) throws JSONException {
		JSONObject c = new JSONObject().put("actionId", nextId()).put("actionType", SYS).put("subType", "SYS-CAMP")
				.put("title", title).put("content", content).put("sendTime", now());
		campaigns.add(c);
		for (String id : users.keySet()) {
			push(id, copy(c).put("isVisible", HIDDEN));
		}
	}

	/** A system notice (SYST-INFO) on every user's timeline. */
	synchronized void addNotice(String title, String content) throws JSONException {
		for (String id : users.keySet()) {
			push(id, new JSONObject().put("actionId", nextId()).put("actionType", SYS).put("subType", "SYST-INFO")
					.put("title", title).put("content", content).put("sendTime", now()).put("isVisible", VISIBLE));
		}
	}

	synchronized void publishVersion(int version, String content, byte[] apk) {
		releaseFile = store(apk, ".apk");
		releaseVersion = version;
		releaseContent = content;
	}

	// ---- sync

	/** sync/sync: the user, then posts visible to them with their receipts, comments, likes, campaigns. */
	private JSONObject sync(Map<String, String> p) throws JSONException {
		String me = user(p.get("userId"));
		JSONArray list = new JSONArray();
		for (String id : posts.keySet()) {
			if (audience(id).contains(me)) {
				list.put(copy(posts.get(id)));
				for (JSONObject r : views.get(id).values()) {
					list.put(copy(r));
				}
			}
		}
		for (List<JSONObject> each : List.of(comments, likes)) {
			for (JSONObject o : each) {
				if (audience(o.getString("busiActionId")).contains(me)) {
					list.put(copy(o));
				}
			}
		}
		for (JSONObject c : campaigns) {
			list.put(copy(c));
		}
		return new JSONObject().put("user", userJson(me, me)).put("dataList", list);
	}

	/** upgrade/sync: own posts as timeLine; receipts of them and the posts shared with the user as jsLine. */
	private JSONObject upgrade(Map<String, String> p) throws JSONException {
		String me = user(p.get("userId"));
		JSONArray timeLine = new JSONArray();
		JSONArray jsLine = new JSONArray();
		for (String id : posts.keySet()) {
			JSONObject post = posts.get(id);
			String owner = post.getString("userId");
			if (owner.equals(me)) {
				timeLine.put(copy(post).put("targetUserId", "-1"));
				for (JSONObject r : views.get(id).values()) {
					jsLine.put(copy(r).put("targetUserId", me));
				}
			} else if (receivers.get(id).contains(me)) {
				jsLine.put(copy(post).put("userId", me).put("targetUserId", owner).put("busiActionId", id)
						.put("phoneNumber", phoneOf(me)));
			}
		}
		return new JSONObject().put("user", userJson(me, me)).put("timeLine", timeLine).put("jsLine", jsLine);
	}

	// ---- helpers

	/** The user as served to viewer: identity "0" self, "1" family, "-1" anyone else. */
	JSONObject userJson(String id, String viewer) throws JSONException {
		String identity = id.equals(viewer) ? "0" : viewer != null && family.containsKey(viewer)
				&& family.get(viewer).contains(id) ? "1" : "-1";
		return copy(users.get(id)).put("identity", identity);
	}

	private JSONObject event(String subType, String userId, String targetUserId, String title, String content)
			throws JSONException {
		return new JSONObject().put("actionType", RELA).put("subType", subType).put("actionId", nextId())
				.put("userId", userId).put("targetUserId", targetUserId).put("title", title).put("content", content)
				.put("sendTime", now());
	}

	private JSONObject config(String id) throws JSONException {
		if (!configs.containsKey(id)) {
			configs.put(id, new JSONObject().put("sound", true).put("shock", true));
		}
		return configs.get(id);
	}

	private String phoneOf(String id) {
		return users.get(id).optString("phoneNumber");
	}

	/** A known user id, or the call is refused. */
	private String user(String id) {
		if (id == null || !users.containsKey(id)) {
			throw new Refused(404, "用户不存在");
		}
		return id;
	}

	private static String need(Map<String, String> p, String key) {
		if (opt(p, key) == null) {
			throw new Refused(400, "缺少参数 " + key);
		}
		return p.get(key);
	}

	private static String opt(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null || v.isEmpty() || "null".equals(v) ? null : v;
	}

	private Map<String, String> stamp(Map<String, String> p, String... keys) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String k : keys) {
			m.put(k, p.get(k));
		}
		m.put("createTime", now());
		return m;
	}

	private void sendSms(String phone, String text) {
		sms.put(phone, text);
		System.out.println("[careintf] SMS to " + phone + ": " + text);
	}

	private String defaultPhoto() {
		if (!files.containsKey("default.png")) {
			java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
			try {
				javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(100, 100,
						java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			files.put("default.png", png.toByteArray());
		}
		return "default.png";
	}

	String store(byte[] data, String ext) {
		String name = nextId() + ext;
		files.put(name, data);
		return name;
	}

	private static JSONObject copy(JSONObject o) throws JSONException {
		return new JSONObject(o.toString());
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("success", true);
	}

	private String nextId() {
		return String.valueOf(++seq);
	}

	/** Epoch ms as text, increasing from call to call so that sendTime orders events. */
	private String now() {
		long t = Math.max(System.currentTimeMillis(), lastTime + 1);
		lastTime = t;
		return String.valueOf(t);
	}
}
