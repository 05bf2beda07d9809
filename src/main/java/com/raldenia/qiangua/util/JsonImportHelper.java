/*
 * Two JSON helpers: one pulls action fields into a list, and the other replaces imported users in
 * the main database.
 */
package com.raldenia.qiangua.util;

import android.content.Context;

import com.raldenia.qiangua.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonImportHelper {

	/**
	 * Returns [actionType, actionId], plus userId when present; a missing required key or bad JSON
	 * yields an empty list, never a partial one.
	 */
	public static List parseActionInfo(String json) {
		List list = new ArrayList();

		try {
			JSONObject root = new JSONObject(json);
			String type = root.getString("actionType");
			String actionId = root.getString("actionId");
			list.add(type);
			list.add(actionId);
			if (root.has("userId")) {
				list.add(root.getString("userId"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList();
		}

		return list;
	}

	public static void importUsers(Context context, String input) {
		try {
			// Rows with identity "1" are cleared first; a JSONException later stops the loop,
			// keeping the users saved so far.
			DbManager.deleteUsersByIdentity("1");

			JSONArray array = new JSONArray(input);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);

				String phone = obj.getString("phoneNumber");
				String name = ContactUtils.getContactName(context, phone);
				User u = DbManager.parseJsonInto(obj.toString(),
						new User());
				// The contact name found for the phone number overrides any name taken from the
				// JSON.
				u.setName(name);
				DbManager.saveUser(u);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
