/*
 * Screen for picking the start and end month of a monthly report filter. It reads the current
 * range and the term dates from the launching Intent and shows the range as hyphenated months.
 * Tapping either month field opens a month-only picker that cannot go past today and writes the
 * chosen month back into that field. Confirming converts both fields back, rejects a start after
 * the end, and returns them under KBN_DATE. Reset clears both fields.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
 * 月度报表筛选
 */
public class AE0045FilterMonthly extends CmpBaseActivity implements
        AE004xConst {

    /** 返回图标 */
    private ImageButton mibBackOrMenu;

    /** 編輯 ImageButton */
    private ImageButton mibAddOrEdit;

    /** TITLE */
    private TextView mtvTitle;

    /** 开始 TextView */
    private TextView mtvReportMonthlyF;

    /** 结束 TextView */
    private TextView mtvReportMonthlyT;

    /** 确定 TextView */
    private TextView mtvReportMonthlyOk;

    /** 重置 TextView */
    private TextView mtvReportMonthlyReset;

    /** 学期开始时间 */
    private String mTermBeginDate;

    /** 学期结束时间 */
    private String mTermEndDate;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initView looks up its views.
        setContentView(R.layout.activity_ae0045_filter_monthly);

        // initView must run first, because initData and setOnClickListener both use the view
        // fields it assigns.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 编辑按钮
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE hides the edit button but keeps its space in the title bar.
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        // 返回
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

        // TITLE
        mtvTitle = (TextView) findViewById(R.id.tvTitle);

        // 开始
        mtvReportMonthlyF = (TextView) findViewById(R.id.tvReportMonthlyF);

        // 结束
        mtvReportMonthlyT = (TextView) findViewById(R.id.tvReportMonthlyT);

        // 确定
        mtvReportMonthlyOk = (TextView) findViewById(R.id.tvReportMonthlyOk);

        // 重置
        mtvReportMonthlyReset = (TextView) findViewById(R.id.tvReportMonthlyReset);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // title
        mtvTitle.setText(getResources().getString(
                R.string.title_activity_ae0045_filter_monthly));

        Intent intent = getIntent();
        // Either extra may be absent. The matching field is then left empty, and the result will
        // carry an empty value unless the user picks a month.
        String beginTime = intent.getStringExtra("beginTime");
        String endTime = intent.getStringExtra("endTime");
        mTermBeginDate = intent
                .getStringExtra("termBeginDate");
        mTermEndDate = intent.getStringExtra("termEndDate");
        if (!StringUtil.isEmpty(beginTime)) {
            // The incoming value is reformatted with "-" as separator. onClick reverses this with
            // fromHyphenToYmd before returning it.
            mtvReportMonthlyF.setText(DateUtil.changeDisplayDate(beginTime,
                    "-"));
        }
        if (!StringUtil.isEmpty(endTime)) {
            mtvReportMonthlyT.setText(DateUtil.changeDisplayDate(endTime, "-"));
        }
    }

    @Override
    public void setOnClickListener() {
        // Every listener is this activity, so onClick tells the source apart by view id.
        mibBackOrMenu.setOnClickListener(this);
        mtvReportMonthlyF.setOnClickListener(this);
        mtvReportMonthlyT.setOnClickListener(this);
        mtvReportMonthlyOk.setOnClickListener(this);
        mtvReportMonthlyReset.setOnClickListener(this);
    }

    @Override
    public void onResultReceived(String result, String methodName) {
    }

    @Override
    public void onClick(View view) {
        // A fresh result Intent is built on each click, but only the confirm branch uses it.
        Intent intent = new Intent();
        if (view.getId() == R.id.ibBackOrMenu) {
            // Back returns at once, without setting a result.
            onBackPressed();
            return;
        } else if (view.getId() == R.id.tvReportMonthlyF) {
            selectDate(mtvReportMonthlyF);
        } else if (view.getId() == R.id.tvReportMonthlyT) {
            selectDate(mtvReportMonthlyT);
        } else if (view.getId() == R.id.tvReportMonthlyOk) {
            String beginDate = DateUtil.fromHyphenToYmd(mtvReportMonthlyF
                    .getText().toString());
            String endDate = DateUtil.fromHyphenToYmd(mtvReportMonthlyT
                    .getText().toString());

            // The order check runs only when both months are filled in. If either is empty, it is
            // skipped and the values are returned as they are.
            if (!StringUtil.isEmpty(endDate) && !StringUtil.isEmpty(beginDate)
                    && DateUtil.compareToDateString(beginDate, endDate)) {
                // The screen stays open so the user can correct the range.
                super.showErrorMsg("开始月不能晚于结束月");
                return;
            }
            intent.putExtra("beginTime", beginDate);
            intent.putExtra("endTime", endDate);
            // KBN_DATE is the result code the caller receives along with the beginTime and endTime
            // extras.
            setResult(KBN_DATE, intent);
            finish();
        } else if (view.getId() == R.id.tvReportMonthlyReset) {
            // The cleared text makes the next picker open on the current month.
            mtvReportMonthlyF.setText(null);
            mtvReportMonthlyT.setText(null);
        }

    }

    /**
     * 选择日期
     * @param tv TextView
     */
    private void selectDate(final TextView tv) {
        // The one Calendar seeds the picker and is updated by the callback.
        final Calendar localCalendar = Calendar.getInstance();

        // Empty text (after reset or with no passed value) or text not matching yyyy-MM makes
        // strToDate return the current date, so the picker then opens on today.
        localCalendar.setTime(strToDate("yyyy-MM", tv.getText().toString()));
        MonPickerDialog localDatePickerDialog = new MonPickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker,
                            int year, int monthOfYear,
                            int dayOfMonth) {

                        // The picker's month is zero-based, so the calendar takes it unchanged
                        // before it is shifted for display.
                        localCalendar.set(Calendar.YEAR, year);
                        localCalendar.set(Calendar.MONTH, monthOfYear);
                        // Shifting to one-based and padding gives two digits, for example 2
                        // becomes 3 and then "03", while 11 becomes 12 and stays "12" because 12 /
                        // 10 is 1.
                        monthOfYear += 1;
                        // 月份补零为两位
                        String str = monthOfYear / 10 == 0 ? "0"
                                + monthOfYear : String
                                .valueOf(monthOfYear);
                        // The year digits followed by the two month digits are turned into the
                        // hyphenated display form.
                        str = DateUtil.changeDisplayDate(year + str, "-");
                        tv.setText(str);
                    }
                },
                localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH),
                localCalendar.get(Calendar.DAY_OF_MONTH));

        Calendar calendar = Calendar.getInstance();
        // Capping at the current time stops the user from choosing a month later than the present
        // one.
        localDatePickerDialog.getDatePicker().setMaxDate(calendar.getTime().getTime());

        localDatePickerDialog.show();
    }

    /**
     * 字符转成日期
     * @param pattern
     *        如yyyy/MM/dd HH:mm:ss
     * @param date
     *        date
     * @return 日期
     */
    public static Date strToDate(String pattern, String date) {

        // Any parse failure, including null input, is caught below and falls back to the current
        // time, so callers never get null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        try {
            return simpleDateFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Date();

    }

    /**
     * A DatePickerDialog that shows only year and month, and keeps its title in step with the
     * selection.
     */
    private class MonPickerDialog extends DatePickerDialog {

        @SuppressWarnings("deprecation")
        public MonPickerDialog(Context context,
                OnDateSetListener listener, int year, int monthOfYear,
                int dayOfMonth) {
            // The day is still passed in, so the underlying picker holds a full valid date even
            // though the day column is hidden.
            super(context, listener, year, monthOfYear, dayOfMonth);
            // monthOfYear is zero-based, so 1 is added for the title.
            setTitle(year + "年" + (monthOfYear + 1) + "月");

            // 隐藏日选择
            ((ViewGroup) ((ViewGroup) getDatePicker().getChildAt(0))
                    .getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }

        /**
         * The title is refreshed as the user scrolls. The super call keeps the dialog's own
         * date-change handling.
         */
        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            setTitle(year + "年" + (month + 1) + "月");
        }
    }
}
