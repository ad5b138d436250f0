/*
 * Static screen: it shows a title from a string resource, hides the right-hand header button, and
 * finishes itself when the back button is tapped.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;

public class AE0083 extends CmpBaseActivity {
    private ImageButton mibBack, mibRight;
    private TextView mtvTitle;

    @Override
    public void initView(Bundle savedInstanceState) {
        // 左上角返回
        mibBack = (ImageButton)this.findViewById(R.id.ibBackOrMenu);
        // 抬头
        mtvTitle = (TextView)this.findViewById(R.id.tvTitle);
        // 右上角空白
        mibRight = (ImageButton) this.findViewById(R.id.ibAddOrEdit);

        // 设置抬头文字
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0083));
        // 右上角空白
        mibRight.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {}

    @Override
    public void setOnClickListener() {
        // 返回按钮点击
        mibBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Calls finish() directly, so back handling in onBackPressed is not involved.
        if (v.getId() == R.id.ibBackOrMenu) {
            // 点击返回按钮
            this.finish();
        }
    }

    /**
     * The layout must be set before initView finds views, and setOnClickListener runs last because
     * it needs mibBack.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0083);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }
}
