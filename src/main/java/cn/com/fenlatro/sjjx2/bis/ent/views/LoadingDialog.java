/*
 * ProgressDialog preset with a loading message and an indeterminate spinner; the back key can't
 * dismiss it, so the caller must close it.
 */
package cn.com.fenlatro.sjjx2.bis.ent.views;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * WEB服务访问中显示的加载对话框
 *
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("正在加载");
        setIndeterminate(true);
        setCancelable(false);
    }
}
