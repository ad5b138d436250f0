/*
 * Draws a month grid of day cells and colours each day by the attendance record found for it. A
 * record with a non-blank beginTime gets an orange background and white text; a record without one
 * gets red text. The constructor builds the header row, the weekday row and the day container
 * once, and showMonth rebuilds only the day rows whenever the month or the record list changes.
 * Prev and next move mMonth, clear the records, then report the new year and month. The caller can
 * then fetch that month's records and hand them back through setStuWorkTimeList.
 */
package cn.com.fenlatro.sjjx2.bis.ent.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.entity.TSchExtPrcWorkTime;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 考勤日历
 * <P>
 * 按月显示日期，有签到记录的日期加底色标记，有记录但未签到的日期为红字；
 * 点击日期通知ClickDataListener，切换月份通知ClickYmDataListener
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

    private final TextView mtvPrev;                               // 上一月
    private final TextView mtvMonth;                              // 年月
    private final TextView mtvNext;                               // 下一月
    private final LinearLayout mllDays;                           // 日期
    /**
     * Kept on day 1 so DAY_OF_WEEK gives the weekday of the month's first day. It also means
     * adding months never clamps the day, as moving forward from day 31 would.
     */
    private final Calendar mMonth = Calendar.getInstance();       // 显示中的年月(1日)
    private List<TSchExtPrcWorkTime> mWorkTimeList = new ArrayList<>();
    private ClickDataListener mClickDataListener;
    private ClickYmDataListener mClickYmDataListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout head = row();
        head.addView(mtvPrev = cell("<", true));
        head.addView(mtvMonth = cell("", false));
        head.addView(mtvNext = cell(">", true));
        addView(head);
        LinearLayout week = row();
        for (String w : new String[] {"日", "一", "二", "三", "四", "五", "六"}) {
            week.addView(cell(w, false));
        }
        addView(week);
        mllDays = new LinearLayout(context);
        mllDays.setOrientation(VERTICAL);
        addView(mllDays);
        showMonth();
    }

    public void setClickDataListener(ClickDataListener listener) {
        mClickDataListener = listener;
    }

    public void setClickYmDataListener(ClickYmDataListener listener) {
        mClickYmDataListener = listener;
    }

    /** 首次显示：当月的签到记录 */
    public void initView(List<TSchExtPrcWorkTime> workTimeList) {
        setStuWorkTimeList(workTimeList);
    }

    /** 切换月份后：显示中月份的签到记录 */
    public void setStuWorkTimeList(List<TSchExtPrcWorkTime> workTimeList) {
        // Null becomes an empty list so find can loop without a check; in either case the grid is
        // redrawn.
        mWorkTimeList = workTimeList == null ? new ArrayList<TSchExtPrcWorkTime>() : workTimeList;
        showMonth();
    }

    @Override
    public void onClick(View v) {
        if (v == mtvPrev || v == mtvNext) {
            mMonth.add(Calendar.MONTH, v == mtvPrev ? -1 : 1);
            // Old records are dropped so the new month draws unmarked until the caller supplies
            // its records.
            mWorkTimeList = new ArrayList<>();
            showMonth();
            if (mClickYmDataListener != null) {
                mClickYmDataListener.clickYmData(String.valueOf(mMonth.get(Calendar.YEAR)),
                        String.valueOf(mMonth.get(Calendar.MONTH) + 1));
            }
        } else if (mClickDataListener != null) {
            // Besides prev and next, only day cells have click listeners, so the tag here is the
            // Integer day set in showMonth. Day 5 is reported as "5", and the month is unpadded as
            // well.
            mClickDataListener.clickData(String.valueOf(mMonth.get(Calendar.YEAR)),
                    String.valueOf(mMonth.get(Calendar.MONTH) + 1), String.valueOf(v.getTag()));
        }
    }

    /** 重画显示中月份的日期 */
    private void showMonth() {
        mtvMonth.setText(mMonth.get(Calendar.YEAR) + "年" + (mMonth.get(Calendar.MONTH) + 1) + "月");
        mllDays.removeAllViews();
        // Counts the blank cells before day 1. Calendar.SUNDAY is 1, so a month that starts on
        // Wednesday (4) gives offset 3.
        int offset = mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        // The cell count is offset plus days, rounded up to whole weeks. Offset 3 and 31 days give
        // (3+31+6)/7*7 = 35 cells in five rows, with day 1 at i=3, day 31 at i=33 and i=34 blank.
        for (int i = 0; i < (offset + days + 6) / 7 * 7; i++) {
            if (i % 7 == 0) {
                mllDays.addView(week = row());
            }
            int day = i - offset + 1;
            // Padding before day 1 and after the last day stays blank and unclickable, so it never
            // reaches onClick.
            if (day < 1 || day > days) {
                week.addView(cell("", false));
                continue;
            }
            TextView tv = cell(String.valueOf(day), true);
            tv.setTag(day);
            week.addView(tv);
            TSchExtPrcWorkTime workTime = find(day);
            if (workTime != null && !StringUtil.isBlank(workTime.beginTime)) {
                // 已签到
                tv.setBackgroundColor(ColorUtil.getColor(getContext(), R.color.text_rgb_orange));
                tv.setTextColor(Color.WHITE);
            } else if (workTime != null) {
                // 有记录未签到
                tv.setTextColor(ColorUtil.getColor(getContext(), R.color.red));
            }
        }
    }

    /** 显示中月份某日的签到记录(workDate 以 yyyy-MM-dd 开头) */
    private TSchExtPrcWorkTime find(int day) {
        // Builds a zero-padded prefix: month 3, day 5 gives "<year>-03-05". The first record whose
        // workDate starts with it wins, and a record with a null workDate is skipped.
        String date = String.format(Locale.US, "%04d-%02d-%02d", mMonth.get(Calendar.YEAR), mMonth.get(Calendar.MONTH) + 1, day);
        for (TSchExtPrcWorkTime workTime : mWorkTimeList) {
            if (workTime.workDate != null && workTime.workDate.startsWith(date)) {
                return workTime;
            }
        }
        return null;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView cell(String text, boolean clickable) {
        TextView tv = new TextView(getContext());
        // Zero width with weight 1 splits each row into equal columns.
        tv.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 24, 0, 24);
        tv.setText(text);
        if (clickable) {
            tv.setOnClickListener(this);
        }
        return tv;
    }
}
