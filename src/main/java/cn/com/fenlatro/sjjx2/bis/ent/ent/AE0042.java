/*
 * Shows one student's sign-in records on a calendar, a month at a time. On creation it reads the
 * student and school ids from the launching Intent and requests the current month's records from
 * the "we0040"/"getSignHistory" web service on the thread pool. The reply comes back through
 * onResultReceived, which fills the calendar. Picking another year and month in the calendar sends
 * the same request for that month. Tapping a day opens AE004A with that date and the same ids.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.calendar.CalendarView;
import cn.com.fenlatro.sjjx2.bis.ent.calendar.ClickDataListener;
import cn.com.fenlatro.sjjx2.bis.ent.calendar.ClickYmDataListener;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx2.bis.ent.entity.TSchExtPrcWorkTime;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 学生考勤
 */
public class AE0042 extends CmpBaseActivity implements AE004xConst {
	private ImageButton mibBackOrMenu;
	private TextView    mtvTitle;
	private ImageButton mibAddOrEdit;
	private CalendarView mCalendarview;

	/**签到对象*/
	private List<TSchExtPrcWorkTime> mTPrcWorkTime;
	/**学生ID*/
	private String mStuId;
	private String mSchId;

	/**
	 * Starts true so the first reply builds the calendar; the month listener sets it false and
	 * nothing sets it back, so every later reply only updates the record list.
	 */
	private boolean mIsInit = true;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up views, and initView must run before
		// initData, which writes the title, and before setOnClickListener, which registers on
		// those views.
		setContentView(R.layout.activity_ae0042);

		initView(savedInstanceState);

		initData(savedInstanceState);

		setOnClickListener();

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mtvTitle      = (TextView) findViewById(R.id.tvTitle);
		mibAddOrEdit  = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		mCalendarview = (CalendarView) findViewById(R.id.calendarview);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		mtvTitle.setText(R.string.title_activity_ae0042);
		Date dt = new Date();
		//可以方便地修改日期格式
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd");
		// The pattern "yyyy-M-dd" leaves the month unpadded, so splitting on "-" gives year, month
		// and day strings, and a month of "3" parses to 3.
		String time = dateFormat.format(dt);

		String[] newTimes = time.split("-");
		int year = Integer.parseInt(newTimes[0]);
		int month = Integer.parseInt(newTimes[1]);
		Intent i = getIntent();
		mStuId = i.getStringExtra("KEY_STU_ID");
		mSchId = i.getStringExtra("KEY_SCH_ID");
		JSONObject jsonObject = new JSONObject();
		super.setJSONObjectItem(jsonObject, "KEY_STU_ID", mStuId);
		super.setJSONObjectItem(jsonObject, "KEY_SCH_ID", mSchId);
		super.setJSONObjectItem(jsonObject, "KEY_WORK_DATE_MONTH", String.valueOf(month));
		super.setJSONObjectItem(jsonObject, "KEY_WORK_DATE_YEAR", String.valueOf(year));

		mTPrcWorkTime = new ArrayList<TSchExtPrcWorkTime>();
		// The request runs off the UI thread; its result arrives later in onResultReceived,
		// because this activity is set as the listener.
		WebServiceTool webServicetool = new WebServiceTool(this,jsonObject,"we0040","getSignHistory");
		webServicetool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(webServicetool);
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mCalendarview.setClickDataListener(new ClickDataListener() {
			@Override
			public void clickData(String year,String month,String day) {
				// Integer division by 10 is zero only for values 0 to 9, so a month of "3" becomes
				// "03" and a day of "7" becomes "07" before the parts are joined.
				if(Integer.valueOf(month)/10==0){
					month = "0"+month;
				}
				if(Integer.valueOf(day)/10==0){
					day = "0"+day;
				}
				Intent intent = new Intent(AE0042.this,AE004A.class);
				intent.putExtra("workDate",StringUtil.getJoinString(year,month,day));
				intent.putExtra("KEY_STU_ID", mStuId);
				intent.putExtra("KEY_SCH_ID", mSchId);
				startActivity(intent);
			}
		});

		mCalendarview.setClickYmDataListener(new ClickYmDataListener() {
			@Override
			public void clickYmData(String year, String month) {
				// The flag is cleared before the request is sent, so its reply updates the
				// existing calendar instead of rebuilding it.
				mIsInit = false;
				getWorkTime(year,month);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so it is the only id handled.
		switch (v.getId()){
		case R.id.ibBackOrMenu:
			onBackPressed();
			break;
		}
	}

	/**
	 * 按年月获取签到记录
	 * @param year
	 * @param month
	 */
	public void getWorkTime(String year,String month){
		JSONObject jsonObject = new JSONObject();
		// The list is replaced before the request is sent, and the ids set in initData are reused,
		// so this must not run before initData.
		mTPrcWorkTime = new ArrayList<TSchExtPrcWorkTime>();
		super.setJSONObjectItem(jsonObject, "KEY_STU_ID", mStuId);
		super.setJSONObjectItem(jsonObject, "KEY_WORK_DATE_MONTH", month);
		super.setJSONObjectItem(jsonObject, "KEY_WORK_DATE_YEAR", year);
		super.setJSONObjectItem(jsonObject, "KEY_SCH_ID", mSchId);
		WebServiceTool webServicetool = new WebServiceTool(this,jsonObject,"we0040","getSignHistory");
		webServicetool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(webServicetool);
	}

	@Override
	public void onResultReceived(String result, String methodName) {
		// A null method name or a "SYSTEM_ERR" result is ignored, which leaves the calendar and
		// its records as they were.
		if (methodName != null && !StringUtil.isEquals(result,
				"SYSTEM_ERR")) {
			//正常通信
			//ws通信用于传输数据,解析JSON
			mTPrcWorkTime = WSHelper.getResData(result, new TypeToken<List<TSchExtPrcWorkTime>>() {
			}.getType());
			// Only the first result after opening builds the calendar; results for a month picked
			// in the calendar go to setStuWorkTimeList.
			if (mIsInit) {
				//新建数据
				mCalendarview.initView(mTPrcWorkTime);
			} else {
				//修改数据
				mCalendarview.setStuWorkTimeList(mTPrcWorkTime);
			}
		}
	}

}
