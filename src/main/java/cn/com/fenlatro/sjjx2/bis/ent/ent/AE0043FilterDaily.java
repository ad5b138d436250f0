/*
 * Lets the user choose a from/to date range for a daily report and hands it back to the activity
 * that launched it. The two date fields start from the "beginTime"/"endTime" extras of the
 * launching intent. Tapping either field opens a DayPickerDialog limited to 2014-01-01 through
 * now, and the picked date is written into that field. OK converts both fields back with
 * DateUtil.fromHyphenToYmd, checks their order, and returns them with result code KBN_DATE. Reset
 * clears both fields.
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
import java.util.Locale;

public class AE0043FilterDaily extends CmpBaseActivity implements AE004xConst {

    private TextView mtvTitle;
    private ImageButton mibBackOrMenu,mibAddOrEdit;
    private TextView mtvReportDailyF;
    private TextView mtvReportDailyT;
    private TextView mtvReportDailyOk;
    private TextView mtvReportDailyReset;
    private String mTermBeginDate;
    private String mTermEndDate;
    private String mYear;
    private String mMonth;
    private String mDay;
    private String mdateString;
    /**
     * Replaced with a new dialog each time selectDate runs.
     */
    private DayPickerDialog customDatePicker;

    /**
     *
     * Description: activity创建
     *
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0043_filter_daily);
        // The view lookups must come first, because initData and setOnClickListener use the fields
        // they fill.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Description: 初始化控件方法
     *
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // Only the back button of the title bar is used here, so the add/edit button is hidden but
        // keeps its space.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvReportDailyF = (TextView)findViewById(R.id.tvReportDailyF);
        mtvReportDailyT = (TextView)findViewById(R.id.tvReportDailyT);
        mtvReportDailyOk = (TextView)findViewById(R.id.tvReportDailyOk);
        mtvReportDailyReset = (TextView)findViewById(R.id.tvReportDailyReset);
    }

    /**
     * Description: 初始化数据方法
     *
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0043_filter_daily));
        Intent intent = getIntent();
        String beginTime = intent.getStringExtra("beginTime");
        String endTime = intent.getStringExtra("endTime");
        mTermBeginDate = intent.getStringExtra("termBeginDate");
        mTermEndDate = intent.getStringExtra("termEndDate");
        // When an extra is missing or empty, the field keeps its layout text. Otherwise the date
        // is shown in hyphenated form, which the OK branch turns back with fromHyphenToYmd.
        if(!StringUtil.isEmpty(beginTime)){
            mtvReportDailyF.setText(DateUtil.changeDisplayDate(beginTime,"-"));
        }
        if(!StringUtil.isEmpty(endTime)){
            mtvReportDailyT.setText(DateUtil.changeDisplayDate(endTime,"-"));
        }
    }

    /**
     * Description: 设置点击事件监听器
     *
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvReportDailyF.setOnClickListener(this);
        mtvReportDailyT.setOnClickListener(this);
        mtvReportDailyOk.setOnClickListener(this);
        mtvReportDailyReset.setOnClickListener(this);
    }

    /**
     *
     * Description: 监听函数
     *
     */
    @Override
    public void onClick(View v) {
        // Created on every click, but only the OK branch fills and returns it.
        Intent intent = new Intent();
        // These are separate ifs rather than else-ifs, but the view ids differ, so at most one
        // branch runs per click.
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
        if (v.getId() == R.id.tvReportDailyF) {
            selectDate(mtvReportDailyF);
        }
        if (v.getId() == R.id.tvReportDailyT) {
            selectDate(mtvReportDailyT);
        }
        if (v.getId() == R.id.tvReportDailyOk) {
            String beginTime = DateUtil.fromHyphenToYmd(mtvReportDailyF.getText().toString());
            String endTime = DateUtil.fromHyphenToYmd(mtvReportDailyT.getText().toString());
            // The order check runs only when both dates are non-empty. A range with one side or
            // neither side set is returned without validation.
            if(!StringUtil.isEmpty(endTime)&&!StringUtil.isEmpty(beginTime)&&DateUtil.compareToDateString(beginTime,endTime)){
                super.showErrorMsg("开始日不能晚于结束日");
                // Returning early keeps the screen open so the user can correct the dates.
                return;
            }
            intent.putExtra("beginTime", beginTime);
            intent.putExtra("endTime", endTime);
            setResult(KBN_DATE, intent);
            finish();
        }
        if(v.getId() == R.id.tvReportDailyReset){
            // After a reset, OK returns whatever fromHyphenToYmd makes of empty text.
            mtvReportDailyF.setText(null);
            mtvReportDailyT.setText(null);
        }
    }

    /**
     * Description: Radio响应方法
     *
     */
    @Override
    public void onResultReceived(String result, String methodName) {
    }

    private void selectDate(final TextView tv) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String currentTime = sdf.format(new Date());
        // The tapped field shows today at once, before the dialog appears. Cancelling the dialog
        // therefore still leaves today's date in it. Splitting the "yyyy-MM-dd HH:mm" text at its
        // space keeps only the date part.
        tv.setText(currentTime.split(" ")[0]);
        // The current moment sets both the dialog's first selection and its upper bound.
        final Calendar calendar = Calendar.getInstance();
        customDatePicker = new DayPickerDialog(AE0043FilterDaily.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based; the date is shown as "yyyy-MM-dd".
                mdateString = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                tv.setText(mdateString);
                // The field keeps a copy without hyphens, while the TextView keeps the hyphenated
                // form.
                mdateString = mdateString.replace("-","");
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // 可选范围: 2014-01-01 ~ 今天
        customDatePicker.getDatePicker().setMinDate(strToDate("yyyy-MM-dd HH:mm", "2014-01-01 00:00").getTime());
        // The upper bound is the current moment, so no future day can be picked.
        customDatePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        customDatePicker.show();
    }

    /**
     * Parses with the default locale.
     */
    public static Date strToDate(String format, String str) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            return sdf.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
            // When parsing fails, the current time is returned. Used as the minimum date, that
            // would leave today as the only day that can be picked.
            return new Date();
        }
    }

    /**
     * Description: 自定义DayPickerDialog
     *
     */
    public class DayPickerDialog extends DatePickerDialog {
        public DayPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            // The picker's month is 0-based, so one is added for the title.
            this.setTitle(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
            super.onDateChanged(view, year, month, dayOfMonth);
            // Rebuilds the title on every change so it always shows the date the user is currently
            // on.
            this.setTitle(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
        }
    }
}
