/*
 * Shows one student's internship details and opens that student's work-time, daily, weekly and
 * monthly report screens. initView binds the views and hides each report entry and its divider
 * line when the company user's matching submit flag is "0". initData reads the student and school
 * ids and term dates that AE0040 puts on the intent and asks the we0040 service's getStuInfo for
 * the details. The reply reaches onResultReceived, which parses it into a list and fills the views
 * through setStuInfo. onClick passes the stored ids and dates to the screen each button opens.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx2.bis.ent.dto.UserCmpDto;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0040.We0040StuInternshipInfoDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 功能：前提-】只有在前一个页面选择完学生的情况下才进入当前页面
 * 	在本画面能看到学生信息，工时，日志信息
 *
 */
public class AE0041 extends CmpBaseActivity implements AE004xConst{
	/**
	 * 页面控件
	 */
	// 学生 名字
	private TextView mtvWe0041StuName;
	// 学校
	private TextView mtvWe0041SchName;
	// 院系
	private TextView mtvWe0041DeptName;
	// 专业
	private TextView mtvWe0041MajorName;
	// 班级
	private TextView mtvWe0041ClassName;
	// 学校老师
	private TextView mtvWe0041SchTea;
	// 实习岗位
	private TextView mtvPrcStation;
	// 企业单位
	private TextView mtvCmpDepartment;
	// 企业指导老师
	private TextView mtvWe0041Persons;
	// 计划时间
	private TextView mtvWe0041TimeReserved;
	// 实际时间
	private TextView mtvWe0041TimeReal;
	// 工时
	private TextView mbtWe41WorkTime;
	// 日志
	private TextView mbtWe41Daily;
	/**
	 * Weekly and monthly report entries; like the daily one, each is hidden when its submit flag
	 * is "0".
	 */
	private TextView mbtWe41Weekly;
	private TextView mbtWe41Monthly;
	// 后退按钮
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;		// 用作占位
	// 标题
	private TextView mtvTitle;
	// 项目流程状态
    private TextView    mtvPrcStatus;
    // 横分割线：流程处理状态
    private LinearLayout mlyStatusDivider;
    // 终止理由一览画面项目
    private LinearLayout mllStopReason;
    // 终止理由
    private TextView     mtvStopReason;

    /**
     * 成员变量定义
     */
    private String mStuId;
    /**
     * School id from the list screen, sent with the info request and passed to every report
     * screen.
     */
    private String mSchId;
    /**
     * Term dates from the list screen; they are passed on only to the daily and monthly report
     * screens.
     */
    private String mTermBeginDate;                       // 学校实习开始时间
    private String mTermEndDate;                         // 学校的实习结束时间

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// initView must run before initData, which sets mtvTitle, and the listeners are attached
		// last, to the bound views.
		setContentView(R.layout.activity_ae0041);
		//页面显示
        initView(savedInstanceState);
		//页面数据
        initData(savedInstanceState);
        //设置控件监听器
        this.setOnClickListener();
	}

	/**
	 * <pre>
     * 描述：获取画面相关的控件实例对象
     * </pre>
     */
	@Override
	public void initView(Bundle savedInstanceState) {
		// 去界面上绑定所有控件
		mtvWe0041StuName = (TextView) findViewById(R.id.tv_We041_StuName);
		mtvWe0041SchName = (TextView) findViewById(R.id.tv_We0041_SchName);
		mtvWe0041DeptName = (TextView) findViewById(R.id.tv_We0041_DeptName);
		mtvWe0041MajorName = (TextView) findViewById(R.id.tv_We0041_MajorName);
		mtvWe0041ClassName = (TextView) findViewById(R.id.tv_We0041_ClassName);
		mtvWe0041SchTea = (TextView) findViewById(R.id.tv_We0041_Sch_Tea);
		mtvWe0041Persons = (TextView) findViewById(R.id.tv_We0041_Persons);
		mtvWe0041TimeReserved = (TextView) findViewById(R.id.tv_We0041_Time_Reserved);

		mtvPrcStation    = (TextView) findViewById(R.id.tvPrcStation);
		mtvCmpDepartment = (TextView) findViewById(R.id.tvCmpDepartment);

		mtvWe0041TimeReal = (TextView) findViewById(R.id.tv_We0041_Time_Real);

		mtvPrcStatus = (TextView) findViewById(R.id.tvPrcStatus);
		mlyStatusDivider = (LinearLayout) findViewById(R.id.lyStatusDivider);

		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		// 编辑按钮仅用作占位，设为不可见
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);

		mbtWe41WorkTime = (TextView) findViewById(R.id.btWe41_WorkTime);
		mbtWe41Daily = (TextView) findViewById(R.id.btWe41_Daily);
		mbtWe41Weekly = (TextView) findViewById(R.id.btWe41_Weekly);
		mbtWe41Monthly = (TextView) findViewById(R.id.btWe41_Monthly);

		// 学校 启用日志发表与否
        UserCmpDto userCmpDto = super.getCmpUserDto();

        // 日报 发送
        if (StringUtil.isEquals(userCmpDto.dailyRptSubmitFlg, "0")) {

            mbtWe41Daily.setVisibility(View.GONE);
            (findViewById(R.id.dailyLine)).setVisibility(View.GONE);
        }

        // 周报 发送
        if (StringUtil.isEquals(userCmpDto.weeklyRptSubmitFlg, "0")) {

            mbtWe41Weekly.setVisibility(View.GONE);
            (findViewById(R.id.weeklyLine)).setVisibility(View.GONE);
        }

        // 月报 发送
        if (StringUtil.isEquals(userCmpDto.monthlyRptSubmitFlg, "0")) {

            mbtWe41Monthly.setVisibility(View.GONE);
            (findViewById(R.id.monthlyLine)).setVisibility(View.GONE);
        }

        // 实习状态 终止理由
        mllStopReason  = (LinearLayout) findViewById(R.id.llStopReason);
        mtvStopReason  = (TextView) findViewById(R.id.tvStopReason);
	}

	/**
	 * <pre>
	 * 描述：设置界面各控件的显示内容
	 * </pre>
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		mtvTitle.setText(R.string.title_activity_ae0041);
		// 参数 bean
		JSONObject params = new JSONObject();
		// The extras use the keys AE0040 puts on its intent; a missing one is read as null.
		Intent intent = getIntent();
		// 学号信息（保持为字符串，直接传递）
		mStuId = intent.getStringExtra("KEY_STU_ID");
		// 学校编号(获取正确的工时信息)
		mSchId= intent.getStringExtra("KEY_SCH_ID");
		// 获取项目的开始时间
		mTermBeginDate = intent.getStringExtra("termBeginDate");
		// 获取项目的结束时间
		mTermEndDate = intent.getStringExtra("termEndDate");
		// 学生ID
		super.setJSONObjectItem(params, "KEY_STU_ID", mStuId);
		// 学校ID
		super.setJSONObjectItem(params, "KEY_SCH_ID", mSchId);

		// 移交 WS 数据
		WebServiceTool wsTool = new WebServiceTool(this, params, "we0040", "getStuInfo");
		// The reply comes back through this activity's onResultReceived.
		wsTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(wsTool);
	}
	/**
	 * 函数说明：
	 * 注册控件的事件响应
	 */
	@Override
	public void setOnClickListener() {
		mbtWe41WorkTime.setOnClickListener(this);
		mbtWe41Daily.setOnClickListener(this);
		mbtWe41Weekly.setOnClickListener(this);
		mbtWe41Monthly.setOnClickListener(this);
		mibBackOrMenu.setOnClickListener(this);
	}
	/**
	 * 函数说明：
	 * 控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Every report screen gets the student and school ids. Daily, weekly and monthly also get
		// KEY_KBN STUDENT, and only daily and monthly get the term dates.
		if (v.getId() == R.id.btWe41_WorkTime) {
			Intent intent = new Intent(this, AE0042.class);
			intent.putExtra("KEY_STU_ID", mStuId);
			intent.putExtra("KEY_SCH_ID",mSchId);
			startActivity(intent);
		} else if (v.getId() == R.id.btWe41_Daily) {
			Intent intent = new Intent(this, AE0043.class);
			intent.putExtra("KEY_STU_ID", mStuId);
			intent.putExtra("KEY_SCH_ID", mSchId);
			intent.putExtra("KEY_KBN", "STUDENT");
			// 发送项目的开始时间
			intent.putExtra("termBeginDate", mTermBeginDate);
			// 发送项目的结束时间
			intent.putExtra("termEndDate", mTermEndDate);
			startActivity(intent);
		} else if (v.getId() == R.id.btWe41_Weekly) {
			Intent intent = new Intent(this, AE0044.class);
			intent.putExtra("KEY_STU_ID", mStuId);
			intent.putExtra("KEY_SCH_ID", mSchId);
			intent.putExtra("KEY_KBN", "STUDENT");
			startActivity(intent);
		} else if (v.getId() == R.id.btWe41_Monthly) {
			Intent intent = new Intent(this, AE0045.class);
			intent.putExtra("KEY_STU_ID", mStuId);
			intent.putExtra("KEY_SCH_ID", mSchId);
            intent.putExtra("termBeginDate", mTermBeginDate);
            intent.putExtra("termEndDate", mTermEndDate);
			intent.putExtra("KEY_KBN", "STUDENT");
			startActivity(intent);
		} else if (v.getId() == R.id.ibBackOrMenu){
			// 返回上一个页面
			onBackPressed();
		}
	}
	/**
	 * <pre>
     * 将学生信息显示出来，包括名字，学校，老师的名字等等
     * </pre>
     * @param infoList
     *            学生实习信息列表
     */
	private void setStuInfo(List<We0040StuInternshipInfoDto> infoList) {
		// Every entry writes the same views, so with several entries the last one's values remain;
		// an empty list leaves the views as laid out.
		for (We0040StuInternshipInfoDto info : infoList) {
			// 学生姓名
			mtvWe0041StuName.setText(info.name);
			// 学校名
			mtvWe0041SchName.setText(info.schNm);
			// 院系名称
			mtvWe0041DeptName.setText(info.deptNm);
			// 专业名称
			mtvWe0041MajorName.setText(info.majorNm);
			// 实习岗位
			mtvPrcStation.setText(info.prcStation);
			// 企业指导老师名
			mtvWe0041Persons.setText(info.cmpCoachTeaNm);
			// 班级名称
			mtvWe0041ClassName.setText(info.classNm);
			// 学校老师名
			mtvWe0041SchTea.setText(info.teaNm);
			// 企业单位
            mtvCmpDepartment.setText(info.cmpDept);
			// 实际时间
			if (StringUtil.isEmpty(info.actualPrcStartDate)
					&& StringUtil.isEmpty(info.actualPrcEndDate)) {
				// Blank only when both actual dates are empty; otherwise the two dates are joined
				// with "~" as start~end, like the planned time below.
				mtvWe0041TimeReal.setText("");
			} else {
				// 实际时间:开始日~结束日
                mtvWe0041TimeReal.setText(StringUtil.getJoinString(info.actualPrcStartDate, "~",
                        info.actualPrcEndDate));
			}
			// 计划时间
            mtvWe0041TimeReserved.setText(StringUtil.getJoinString(info.schePrcStartDate, "~",
                    info.schePrcEndDate));
			// 项目流程状态
            mtvPrcStatus.setText(info.processStatus);

            // The stop reason and its divider line appear only when the status category equals
            // STOP_FLG and are hidden otherwise, so each entry sets both ways.
            if (StringUtil.isEquals(info.prcStatusCtg, STOP_FLG)) {
                mllStopReason.setVisibility(View.VISIBLE);
                // 项目流程终止理由
                mtvStopReason.setText(info.prcStopReason);
                // 流程处理状态：分割线
                mlyStatusDivider.setVisibility(View.VISIBLE);
            } else {
                mllStopReason.setVisibility(View.GONE);
                // 流程处理状态：分割线
                mlyStatusDivider.setVisibility(View.GONE);
            }
		}
	}
	
	  /**
     * <pre>
     * Web Service 请求返回数据取得
     * </pre>
     * @param result
     *            请求返回参数
     * @param methodName
     *            Action Id
     */
	@Override
	public void onResultReceived(String result, String methodName) {

        // The only request this class sends is getStuInfo, so any non-null method name is treated
        // as its reply; a SYSTEM_ERR reply leaves the screen as laid out.
        if (null == methodName) return;
        // 异常判定
        if (StringUtil.isEquals(result, "SYSTEM_ERR"))return;
        // The reply is a JSON list of info DTOs, which setStuInfo writes to the views.
        java.lang.reflect.Type jsonType = new TypeToken<List<We0040StuInternshipInfoDto>>() {}.getType();
        List<We0040StuInternshipInfoDto> stuInfoDtoList = WSHelper.getResData(result, jsonType);
        setStuInfo(stuInfoDtoList);
	}
}
