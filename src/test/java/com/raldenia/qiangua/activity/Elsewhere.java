package com.raldenia.qiangua.activity;

import com.raldenia.careintf.CareServer;
import com.raldenia.qiangua.Family;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/** Test support: what other phones do on the backend (a user registered there, a photo posted from there). */
final class Elsewhere {

	private Elsewhere() {
	}

	/** Registers phone from another device (code, check, createUser); answers the new userId. */
	static String register(CareServer server, String phone, String roleId) throws Exception {
		Family.call(server, "user/createRegisValidCode", "phoneNumber", phone, "vd", "false");
		Family.call(server, "user/checkUserValidCode", "phoneNumber", phone, "code", server.lastCode(phone));
		Family.call(server, "user/createUser", "phoneNumber", phone, "roleId", roleId, "userSex", "1");
		return server.userId(phone);
	}

	/** Posts a photo as userId's phone does (multipart userbusi/sendCareUserBusiAction); answers its actionId. */
	static String postPhoto(CareServer server, String userId) throws Exception {
		String b = "xxBOUNDARYxx";
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "userbusi/sendCareUserBusiAction.json")
				.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"userId\"\r\n\r\n" + userId + "\r\n--" + b
					+ "\r\nContent-Disposition: form-data; name=\"inputStream\"; filename=\"a.jpg\"\r\n\r\nJPEG\r\n--" + b
					+ "--\r\n").getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return new JSONObject(in.useDelimiter("\\A").next()).getString("actionId");
		}
	}
}
