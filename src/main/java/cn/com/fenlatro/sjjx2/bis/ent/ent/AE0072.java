/*
 * Shows either the about text or the service agreement, chosen by the "AboutFlg" extra: "2" gives
 * the agreement title and any other value the about title. initData sends that flag as "aboutFlg"
 * to the "aboutUs" method of the "we0070" web service on asyncThreadPool. onResultReceived parses
 * the reply into MAboutUs and shows its aboutDesc, or a centred placeholder when nothing is
 * parsed.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE007xConst;
import cn.com.fenlatro.sjjx2.bis.ent.entity.MAboutUs;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import org.json.JSONObject;

public class AE0072 extends CmpBaseActivity implements AE007xConst {

    // 页面
    private ImageButton mibAddOrEdit;
    /**
     * The same header id is cast to ImageView here. Since ImageButton extends ImageView, the cast
     * holds for either widget.
     */
    private ImageView mibBackOrMenu;
    private TextView mtvTitle, mtvAboutUs;
    private String mAboutFlg;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0072);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        /* 页头 */
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        mibBackOrMenu = (ImageView) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setVisibility(View.VISIBLE);

        mtvAboutUs = (TextView) findViewById(R.id.tvAboutUs);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // AE0070 passes "1" for the about page. The flag is kept in a field because
        // onResultReceived needs it again to pick the placeholder text.
        mAboutFlg = getIntent().getExtras().getString("AboutFlg");
        if (StringUtil.isEquals("2", mAboutFlg)) {
            mtvTitle.setText("服务协议");
        } else {
            mtvTitle.setText("关于我们");
        }

        JSONObject jsonParam = new JSONObject();
        super.setJSONObjectItem(jsonParam, "aboutFlg", mAboutFlg);

        // WebService获取关于我们或服务协议内容
        WebServiceTool ws = new WebServiceTool(this, jsonParam, "we0070",
                "aboutUs");
        ws.setOnResultReceivedListener(this);
        asyncThreadPool.execute(ws);
    }

    @Override
    public void setOnClickListener() {

        mibBackOrMenu.setOnClickListener(this);

    }

    @Override
    public void onResultReceived(String result, String method) {
        if (StringUtil.isEquals("aboutUs", method)) {

            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                // A "SYSTEM_ERR" reply changes nothing on screen. Otherwise a null bean from
                // getResData selects the placeholder branch.
                MAboutUs bean = WSHelper.getResData(result, MAboutUs.class);
                if (null != bean) {
                    mtvAboutUs.setText(bean.aboutDesc);
                } else {
                    // The placeholder uses a different test from the title: only "1" gives the
                    // about placeholder, and any other value gives the agreement placeholder.
                    if (StringUtil.isEquals("1", mAboutFlg)) {
                        mtvAboutUs.setText("暂时没有关于我们的介绍");
                    } else {
                        mtvAboutUs.setText("暂时没有服务协议");
                    }
                    mtvAboutUs.setGravity(Gravity.CENTER);
                    LinearLayout activity = (LinearLayout) findViewById(R.id.llActivity);
                    // The new params copy llActivity's current size and add centre gravity. The
                    // FrameLayout type means they take effect only under a FrameLayout parent.
                    FrameLayout.LayoutParams aboutUsParam = new FrameLayout.LayoutParams(
                            activity.getLayoutParams());
                    aboutUsParam.gravity = Gravity.CENTER;
                    activity.setLayoutParams(aboutUsParam);// 居中显示
                }
            }
        }

    }

    @Override
    public void onClick(View v) {

        // Only the back button is registered, so this is the sole branch needed.
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

}
