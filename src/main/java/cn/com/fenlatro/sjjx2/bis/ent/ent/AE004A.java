/*
 * Shows one day's sign-in record for a student: the work date plus the clock-in and clock-out
 * times and places. initData reads KEY_SCH_ID, KEY_STU_ID and workDate from the launching Intent
 * and shows the date at once. It then starts the we0040 getSignInfo request on asyncThreadPool,
 * with this activity as the listener. The reply arrives in onResultReceived, which parses it into
 * mTPrcWorkTime and fills the four time and place labels. initView must run before initData,
 * because initData writes to views that initView looks up.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx2.bis.ent.entity.TSchExtPrcWorkTime;
import cn.com.fenlatro.sjjx2.bis.ent.utils.DateUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import org.json.JSONObject;

public class AE004A extends CmpBaseActivity implements AE004xConst {

    private ImageButton            mibBackOrMenu;                                                  //返回图标
    private TextView               mtvTitle;                                                       //画面标题
    private ImageButton            mibAddOrEdit;                                                   //编辑图标

    private TextView               mtvWorkTime;                                                    //工作日期
    private TextView               mtvBeginDate;                                                   //上班打卡时间
    private TextView               mtvCheckinPosNm;                                                //上班地点
    private TextView               mtvEndDate;                                                     //下班打卡时间
    private TextView               mtvCheckoutPosNm;                                               //下班地点

    private TSchExtPrcWorkTime     mTPrcWorkTime;                                                  //实习签到表

    @Override
    public void onIcCreate(Bundle bundle) {
        super.setContentView(R.layout.activity_ae004a);
        initView(bundle);
        initData(bundle);
        setOnClickListener();

    }

    @Override
    public void initView(Bundle bundle) {

        mtvWorkTime = (TextView) super.findViewById(R.id.tvWorkTime);
        mtvBeginDate = (TextView) super.findViewById(R.id.tvBeginDate);
        mtvCheckinPosNm = (TextView) super.findViewById(R.id.tvCheckinPosNm);
        mtvEndDate = (TextView) super.findViewById(R.id.tvEndDate);
        mtvCheckoutPosNm = (TextView) super.findViewById(R.id.tvCheckoutPosNm);

        // 显示标题设置
        mibBackOrMenu = (ImageButton) super.findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) super.findViewById(R.id.tvTitle);
        // initData sets title_activity_ae004A on the same view right after this in onIcCreate, so
        // this title is replaced.
        mtvTitle.setText(R.string.title_activity_ae004d);

        // 表示不显示编辑按钮
        mibAddOrEdit = (ImageButton) super.findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);

    }

    @Override
    public void initData(Bundle bundle) {
        mtvTitle.setText(super.getResources().getString(R.string.title_activity_ae004A));

        // 获得实习项目id
        String schId = super.getIntent().getStringExtra("KEY_SCH_ID");
        // 获得学生id
        String stuId = super.getIntent().getStringExtra("KEY_STU_ID");
        String workDate = super.getIntent().getStringExtra("workDate");
        // Only the displayed copy is passed through DateUtil.changeDisplayDate with "-" as the
        // separator. The raw workDate is what goes into the request below.
        mtvWorkTime.setText(DateUtil.changeDisplayDate(workDate, "-"));

        // 获取签到信息
        JSONObject params = new JSONObject();
        super.setJSONObjectItem(params, "KEY_SCH_ID", schId);
        super.setJSONObjectItem(params, "KEY_STU_ID", stuId);
        super.setJSONObjectItem(params, "workDate", workDate);
        // The logged-in user's empNm from getCmpUserDto is sent as KEY_EMP_NM together with the
        // three values taken from the Intent.
        super.setJSONObjectItem(params, "KEY_EMP_NM", super.getCmpUserDto().empNm);

        WebServiceTool webServiceTool = new WebServiceTool(this, params, "we0040", "getSignInfo");
        webServiceTool.setOnResultReceivedListener(this);
        // The request runs on asyncThreadPool, so initData returns before any data arrives. Until
        // onResultReceived fills the time and place labels, they keep their layout text.
        asyncThreadPool.execute(webServiceTool);

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResultReceived(String result, String methodName) {

        // 异常错误判断
        if (methodName == null || StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }

        mTPrcWorkTime = WSHelper.getResData(result, TSchExtPrcWorkTime.class);
        // If parsing yields null, the labels are left as they were.
        if (mTPrcWorkTime != null) {
            // Times and places are shown exactly as the service sends them; unlike the date, they
            // are not reformatted.
            mtvBeginDate.setText(mTPrcWorkTime.beginTime);
            mtvCheckinPosNm.setText(mTPrcWorkTime.checkinPosNm);
            mtvEndDate.setText(mTPrcWorkTime.endTime);
            mtvCheckoutPosNm.setText(mTPrcWorkTime.checkoutPosNm);
        }

    }

}
