/*
 * Builds an ACTION_VIEW intent for a local file path, typed by the MIME type FileUtil derives from
 * the path.
 */
package cn.com.fenlatro.sjjx2.bis.ent.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.fenlatro.sjjx2.bis.ent.utils.FileUtil;

import java.io.File;

/**
 * 用第三方应用打开本地文件的Intent
 *
 */
public class OpenFileIntent {

    /**
     * 按文件扩展名的MIME类型生成 ACTION_VIEW 的Intent，类型不明时不限类型
     *
     * @param context 上下文
     * @param path 文件路径
     * @return Intent
     */
    public static Intent getOpenFileIntent(Context context, String path) {
        String type = FileUtil.getMimeType(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
        return intent;
    }
}
