/*
 * A date-range screen that returns a begin and an end work date to its caller. The pre-set bounds
 * come in as extras and are shown in hyphenated form. Tapping either field opens a
 * DayPickerDialog, and the date picked is clamped to the term begin and end dates passed in. OK
 * converts both labels with fromHyphenToYmd, refuses a begin date later than the end date, and
 * otherwise returns both with result code KBN_DATE and finishes. Reset only clears the labels, and
 * this screen makes no web-service call.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.DateUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 工作日期筛选页面
 * <P>
 * 选择工作日期的开始日和结束日，并返回给列表画面
 */
public class AE0049FilterDate extends CmpBaseActivity implements AE004xConst {

	/** 工具条图标 */
	// 后退返回
	private ImageButton mibBackOrMenu;

	/**
	 * Hidden in initView, because this screen has no add or edit action.
	 */
	private ImageButton mibAddOrEdit;

	// 最上边文字的抬头
	private TextView mtvTitle;

	/** 工作日期 */
	// 工作日期开始
	private TextView mtvReportDailyF;

	// 工作日期结束
	private TextView mtvReportDailyT;

	// 确认
	private TextView mtvReportDailyOk;

	// 重置
	private TextView mtvReportDailyReset;

	/** 学期开始 */
	private String mTermBeginDate;

	/** 学期结束 */
	private String mTermEndDate;

	/** 日 */
	private String mDay;

	/** 月 */
	private String mMonth;

	/** 年 */
	private String mYear;

	/**
	 * The views must exist before initData fills them and before listeners are attached to them.
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// 画面布局
		setContentView(R.layout.activity_ae0043_filter_daily);
		// 初期化view
		initView(savedInstanceState);
		// 初期化数据
		initData(savedInstanceState);
		// 设定监听
		setOnClickListener();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// 头部编辑按钮
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		// 不显示该图标按钮(因为这个画面没有该功能)
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		// 头部返回按钮
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		// 头部文字
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		// 工作日期开始
		mtvReportDailyF = (TextView) findViewById(R.id.tvReportDailyF);
		// 工作日期结束
		mtvReportDailyT = (TextView) findViewById(R.id.tvReportDailyT);
		// 确认
		mtvReportDailyOk = (TextView) findViewById(R.id.tvReportDailyOk);
		// 重置
		mtvReportDailyReset = (TextView) findViewById(R.id.tvReportDailyReset);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// 修改头部文字
		mtvTitle.setText(getResources().getString(R.string.ae0049FilterWorkDate));
		// 取得意图
		Intent intent = getIntent();
		// 学期开始
		mTermBeginDate = intent.getStringExtra("termBeginDate");
		// 学期结束
		mTermEndDate = intent.getStringExtra("termEndDate");
		// 已设定的筛选开始日
		String beginTime = intent.getStringExtra("beginTime");
		// 已设定的筛选结束日
		String endTime = intent.getStringExtra("endTime");
		// An unset bound leaves its label empty, and an empty label is what OK and selectDate
		// treat as no date.
		if (!StringUtil.isEmpty(beginTime)) {
			mtvReportDailyF.setText(DateUtil.changeDisplayDate(beginTime, "-"));
		}
		// Fills the end field the same way as the begin field, only when a value was passed in.
		if (!StringUtil.isEmpty(endTime)) {
			mtvReportDailyT.setText(DateUtil.changeDisplayDate(endTime, "-"));
		}
	}

	@Override
	public void setOnClickListener() {
		// 返回按钮
		mibBackOrMenu.setOnClickListener(this);
		// 工作日期开始
		mtvReportDailyF.setOnClickListener(this);
		// 工作日期结束
		mtvReportDailyT.setOnClickListener(this);
		// 确认
		mtvReportDailyOk.setOnClickListener(this);
		// 重置
		mtvReportDailyReset.setOnClickListener(this);
	}

	/** 点击事件 */
	@Override
	public void onClick(View v) {
		// 意图
		Intent intent = new Intent();
		// All five listeners are this class, so each click is routed here by view id.
		if (v.getId() == R.id.ibBackOrMenu) {
			onBackPressed();
		} else if (v.getId() == R.id.tvReportDailyF) {
			// 开始日
			selectDate(mtvReportDailyF);
		} else if (v.getId() == R.id.tvReportDailyT) {
			// Opens the same picker for the end field; the clamping to term dates applies to both
			// fields.
			selectDate(mtvReportDailyT);
		} else if (v.getId() == R.id.tvReportDailyOk) {
			// 取得数据
			String beginTime = DateUtil.fromHyphenToYmd(mtvReportDailyF.getText().toString());
			// Converts the hyphenated label back to the compact form the caller stores and sends
			// on.
			String endTime = DateUtil.fromHyphenToYmd(mtvReportDailyT.getText().toString());
			// The error applies only when both bounds are set; a single bound, or none, is always
			// accepted.
			if (!StringUtil.isEmpty(endTime) && !StringUtil.isEmpty(beginTime) && DateUtil.compareToDateString(beginTime, endTime)) {
				// 错误信息提示
				super.showErrorMsg("开始日不能晚于结束日");
			} else {
				// 传送数据
				intent.putExtra("beginTime", beginTime);
				// Both values are returned even when empty; AE0049 turns empty values into the
				// open-ended or "all" label.
				intent.putExtra("endTime", endTime);
				// 结束画面并返回上一个画面
				setResult(KBN_DATE, intent);
				// Finishes at once so that the caller's onActivityResult receives KBN_DATE.
				finish();
			}
		} else if (v.getId() == R.id.tvReportDailyReset) {
			// 重置
			mtvReportDailyF.setText(null);
			// Only the labels are cleared; the caller sees the change only after OK is tapped.
			mtvReportDailyT.setText(null);
		}
	}

	/**
	 * 时间选择
	 * @param textView 显示所选日期的控件
	 */
	private void selectDate(final TextView textView) {
		final Calendar localCalendar = Calendar.getInstance();
		// An empty or unparseable label makes strToDate return the current time, so the picker
		// opens at today.
		localCalendar.setTime(strToDate("yyyy-MM-dd", textView.getText().toString()));
		// 选择日期的弹出页面控制
		new DayPickerDialog(this,
				// 点击确认之后开始调用的事件
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
						// 进行日期保存和月份保存
						localCalendar.set(Calendar.YEAR, year);
						// Calendar months and the picker's months are both zero-based, so month is
						// stored unchanged here.
						localCalendar.set(Calendar.MONTH, month);
						localCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						// 选择的年月日数据保存
						mYear = String.valueOf(year);
						// Adds one to turn the zero-based month into a calendar month for the
						// string.
						month = month + 1;
						// Integer division by 10 is zero only for one-digit values; for example, 3
						// becomes "03" while 11 stays "11".
						if (month/10==0) {
							mMonth = "0" + month;
						} else {
							mMonth = String.valueOf(month);
						}
						// Pads the day the same way, giving a fixed eight-digit yyyyMMdd string.
						if (dayOfMonth/10==0) {
							mDay = "0" + dayOfMonth;
						} else {
							mDay = String.valueOf(dayOfMonth);
						}
						// The fixed width makes the string comparisons below follow date order,
						// provided the term dates use the same eight-digit form.
						String strDate = new StringBuilder().append(mYear).append(mMonth).append(mDay).toString();
						// 判断开始日与学期的比较
						if(strDate.compareTo(mTermBeginDate) < 0){
							// A date before the term start is replaced by the term start itself.
							strDate = DateUtil.changeDisplayDate(mTermBeginDate,"-");
						}else if(strDate.compareTo(mTermEndDate) > 0){
							// A date after the term end is replaced by the term end.
							strDate = DateUtil.changeDisplayDate(mTermEndDate,"-");
						}else{
							strDate = DateUtil.changeDisplayDate(strDate,"-");
						}
						// Writes the hyphenated form, which OK and the next selectDate parse back.
						textView.setText(strDate);
					}
					// 这里可以进行初始值的设定,当前时间的年月日
				}, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * String类型转化成date类型，转化失败时返回当前时间
	 * @param format
	 *            日期类型
	 * @param dateStr
	 *            要转化的时间
	 * @return Date 返回类型为date
	 */
	public static Date strToDate(String format, String dateStr) {
		// Parses with the given pattern; any exception is printed and the current time is
		// returned, so callers always get a Date.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date returnDate = null;
		try {
			returnDate = sdf.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
			returnDate = new Date();
		}
		return returnDate;
	}

	/**
	 * ws连接成功后的回调方法
	 * @param result
	 *            返回消息 实际返回消息，json格式
	 * @param methodName
	 *            ws方法名
	 */
	@Override
	public void onResultReceived(String result, String methodName) {

	}

	/**
	 * 标题显示所选年月日的日期选择对话框
	 */
	public class DayPickerDialog extends DatePickerDialog {
		/**
		 * Sets the title when the dialog opens and again on each scroll, showing year年month月day日
		 * with the zero-based month raised by one.
		 */
		public DayPickerDialog(Context context, DatePickerDialog.OnDateSetListener listener, int year, int month, int dayOfMonth) {
			super(context, listener, year, month, dayOfMonth);
			
			this.setTitle(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
		}

		public void onDateChanged(DatePicker picker, int year, int month, int dayOfMonth) {
			// Keeps the picker's own date handling before the title is updated.
			super.onDateChanged(picker, year, month, dayOfMonth);
			this.setTitle(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
		}
	}
}
