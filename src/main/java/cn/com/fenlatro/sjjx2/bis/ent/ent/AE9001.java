/*
 * Search screen that returns the typed text to the activity that started it, or RESULT_CANCELED
 * when the user backs out. It makes no web calls, so onResultReceived is empty.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.com.fenlatro.sjjx2.bis.ent.R;

/**
 * 搜索页面
 */
public class AE9001 extends CmpBaseActivity{
    
    private EditText metSearchCon;
    private ImageButton mibSearch;
    
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae9001);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }
    
    @Override
    public void initView(Bundle savedInstanceState) {
        metSearchCon = (EditText) findViewById(R.id.etSearchCon);
        mibSearch = (ImageButton) findViewById(R.id.ibSearch);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void setOnClickListener() {
        mibSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibSearch) {
            // Any non-empty text, spaces included, is returned under the "FT-XIAOQI_WS" extra with
            // RESULT_FIRST_USER, and the screen finishes. Empty text shows an error and keeps the
            // screen open.
            if (metSearchCon.getText().toString().length() > 0) {
                String searchCon = metSearchCon.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("FT-XIAOQI_WS", searchCon);
                setResult(RESULT_FIRST_USER, intent);
                finish();
            } else {
                showErrorMsg("请输入要搜索的内容");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller sees a
        // cancel rather than a search.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
    
    @Override
    public void onResultReceived(String result, String action) {
    }

}
