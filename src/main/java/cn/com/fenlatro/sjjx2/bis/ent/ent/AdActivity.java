/*
 * Shows the ad layout with no title bar, then at once starts AE0080 and finishes, so this screen
 * is not kept on the back stack.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.com.fenlatro.sjjx2.bis.ent.R;

/**
 * 欢迎广告界面<BR>
 * 显示后跳转到AE0080界面。
 */
public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        Intent intent = new Intent(AdActivity.this, AE0080.class);
        startActivity(intent);
        finish();
    }
}
