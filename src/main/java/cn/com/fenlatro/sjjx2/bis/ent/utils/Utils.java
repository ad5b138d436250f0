package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class Utils {
	private static ProgressDialog mProgressDialog;
	private static Context mContext;
	private final static String MESSAGE =  "正在加载" ;
	public static void showProgressDialog(Context context) {
		mContext = context;
		// Created once against the first Context passed. Later calls reuse this dialog even when
		// they pass another Context.
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialog.show(mContext, null,
					MESSAGE, true, false);
		} else if (mProgressDialog.isShowing()) {
			mProgressDialog.setMessage(MESSAGE);
		}
		mProgressDialog.show();
	}

	public static void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
