package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class Utils {
	private static ProgressDialog mProgressDialog;
	private static Context mContext;
	private final static String MESSAGE =  "正在加载" ;
	public static void showProgressDialog(Context context) {
		// A dialog made for another Context, maybe a screen already closed, is not reused.
		if (mContext != context) {
			mProgressDialog = null;
		}
		mContext = context;
		// Created once for each Context passed. Later calls with the same Context reuse it.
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
