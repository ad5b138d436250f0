/*
 * Search input screen that returns a query to the activity that started it. The caller supplies
 * the hint text under Intents.INTENT_KEY_SEARCH. Tapping the search button with non-blank text
 * returns that text under the extra "FT-XIAOQI_WS" with result code 1 and finishes. The close
 * button and the back key both go through onBackPressed, which returns RESULT_CANCELED.
 */
package cn.com.fenlatro.sjjx2.bis.ent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;

import java.net.HttpURLConnection;

/**
 * 検索画面
 *
 */

public class CommonSearch extends BaseActivity {
    /**
     * Holds the extra key "1" for the hint and a set of hint labels, each named after a screen
     * code.
     */
    public interface Intents {
        /**
         * INTENT_KEY_SEARCH.
         */
        String INTENT_KEY_SEARCH = "1";

        /**
         * INTENT_VALUE_AS0030.
         */
        String INTENT_VALUE_AS0030 = "职位名、公司名";

        /**
         * INTENT_VALUE_AE0020.
         */
        String INTENT_VALUE_AE0020 = "职位名、姓名";

        /**
         * INTENT_VALUE_AC0040.
         */
        String INTENT_VALUE_AC0040 = "活动标题";

        /**
         * INTENT_VALUE_AC0030.
         */
        String INTENT_VALUE_AC0030 = "圈子名";

        /**
         * INTENT_VALUE_AC0070.
         */
        String INTENT_VALUE_AC0070 = "资源、上传者";

        /**
         * INTENT_VALUE_AC0090.
         */
        String INTENT_VALUE_AC0090 = "课程名、老师名";

        /**
         * INTENT_VALUE_AT0090_AT0100.
         */
        String INTENT_VALUE_AT0090_AT0100 = "实训室名";
    }


    /**
     * 搜索栏
     */
    private EditText metSearchCon;
    /**
     * 搜索按钮
     */
    private ImageButton mibSearch;
    /**
     * 关闭按钮
     */
    private ImageButton mibBackOrMenu;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and the views must exist before
        // initData and setOnClickListener use them.
        setContentView(R.layout.activity_common_search);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        mibSearch.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        metSearchCon = (EditText) findViewById(R.id.etSearch);
        // The ibAddOrEdit button acts as the search button, which is the id onClick checks.
        mibSearch = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String placeHolder = getIntent().getStringExtra(Intents.INTENT_KEY_SEARCH);
        // Making the field focusable in both modes lets it take focus and input when touched.
        metSearchCon.setFocusable(true);
        metSearchCon.setFocusableInTouchMode(true);
        metSearchCon.setHint(placeHolder);
    }

    @Override
    public void redirectLogin() {

    }

    @Override
    public void clearUserData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibAddOrEdit) {
            // 搜索按钮
            if (!StringUtil.isBlank(metSearchCon.getText().toString())) {
                String searchStr = metSearchCon.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("FT-XIAOQI_WS", searchStr);
                // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, so the caller
                // has to check for 1.
                setResult(1, intent);
                finish();
            }
        } else if (view.getId() == R.id.ibBackOrMenu) {
            //关闭按钮
            onBackPressed();
        }

    }

    @Override
    public void setRequestHeader(HttpURLConnection conn) {

    }

    @Override
    public void onBackPressed() {
        // The cancel code is set before super.onBackPressed finishes the activity, so the caller
        // receives it for both the back key and the close button.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

}
