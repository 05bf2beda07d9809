/*
 * Rebuilds the posts table on a schema version change. It points DbManager.dbUtils at a new handle
 * opened without a version, reads every post through it, drops the Data table and writes the saved
 * posts back.
 */
package com.raldenia.qiangua.util;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.MyApplication;

import java.util.List;

class DbUpgradeHandler implements DbUtils.DbUpgradeListener{

	@Override
	public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
		DbManager.dbUtils = DbUtils.create(MyApplication.context, MyApplication.AppPath, "user" + PrefsUtil.getUserId(MyApplication.context)); 

		List list = DbManager.findAllData();
		try {
			DbManager.dbUtils.dropTable(Data.class);
			DbManager.dbUtils.saveAll(list);

		} catch (DbException e) {
			e.printStackTrace();
		}
	
	}

}
