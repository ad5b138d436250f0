/*
 * Shows the text that CommonScan passed under INTENT_KEY_CONTENT, under a fixed title. onCreate
 * sets the window background and layout, then finds the views, fills them and wires the back
 * button, in that order, because initData and setOnClickListener use views found by initView.
 */
package cn.com.fenlatro.sjjx2.bis.ent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;

/**
 * Description: CommonScanContent
 */
public class CommonScanContent extends Activity implements View.OnClickListener {
    /**
     * mibBackOrMenu
     */
    private ImageButton mibBackOrMenu;

    /**
     * mtvTitle
     */
    private TextView mtvTitle;

    /**
     * mtvContent
     */
    private TextView mtvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawableResource(R.color.global_bg_color);
        setContentView(R.layout.activity_common_scan_content);
        //控件初始化
        initView();
        //数据初始化
        initData();
        //setOnClickListener
        setOnClickListener();
    }


    /**
     * setOnClickListener
     */
    private void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    /**
     * initData
     */
    private void initData() {
        String message = getIntent().getStringExtra(CommonScan.INTENT_KEY_CONTENT);
        // A missing extra gives null, which TextView shows as empty text.
        mtvContent.setText(message);
    }

    /**
     * initView
     */
    private void initView() {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvContent = (TextView) findViewById(R.id.tvContent);
        mtvTitle.setText("\u4e8c\u7ef4\u7801");
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so every click that reaches it
        // closes the screen.
        finish();
    }

}
