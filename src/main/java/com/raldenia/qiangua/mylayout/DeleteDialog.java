/*
 * Confirmation dialog for deleting one timeline item, showing the item's avatar and a delete
 * button wired to DeleteConfirmListener. Items whose action type matches
 * "careUserBusiEditActionServiceImpl" are deleted through a POST, and DeleteCallBack clears the
 * local copies only if it succeeds. All other items are deleted locally at once. Each path
 * broadcasts "timelineDataChange" and shows a success notice when its delete completes.
 */
package com.raldenia.qiangua.mylayout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.util.DbManager;

import net.tsz.afinal.http.AjaxParams;

public class DeleteDialog extends Dialog {

	private ImageView avatarView;
	/**
	 * context and data are package-visible so DeleteCallBack can reach them.
	 */
	Context context;
	Data data;
	private String avatarPath;
	private TextView deleteButton;

	public DeleteDialog(Context context, int theme, String path, Data data) {
		super(context, theme);
		this.context = context;
		this.data = data;
		this.avatarPath = path;
	}

	private void initViews() {
		avatarView = (ImageView) findViewById(R.id.item_top_photo);
		// The path "sys" selects the bundled image instead of loading from a path.
		if (avatarPath.equals("sys")) {
			avatarView.setImageResource(R.drawable.qianguahiimg);
		} else {
			MyApplication.getBitmapUtils().display(avatarView,
					avatarPath);
		}
		deleteButton = (TextView) findViewById(R.id.delete_item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_image_detail_delete);
		initViews();
		bindListeners();
	}

	private void bindListeners() {
		deleteButton.setOnClickListener(new DeleteConfirmListener(this));
	}

	final void deleteItem() {
		// The action type is compared ignoring case. The same action id is sent as both
		// busiActionId and parentActionId, with an empty fileId.
		if ("careUserBusiEditActionServiceImpl"
				.equalsIgnoreCase(data.getActionType())) {
			AjaxParams params = new AjaxParams();
			params.put("userId", MyApplication.userId);
			params.put("busiActionId", data.getActionId());
			params.put("fileId", "");
			params.put("parentActionId", data.getActionId());
			ApiClient.getInstance().post("busidel/persistBusiDel", params,
					new DeleteCallBack(this));
		} else {
			DbManager.deleteData(data);
			Intent intent = new Intent();
			intent.setAction("timelineDataChange");
			context.sendBroadcast(intent, null);
			Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
		}
	}
}
