/*
 * Filter screen where the user picks a start and end week for the weekly-report list and hands
 * both back to the screen that opened it. On create it reads the weeks chosen earlier from the
 * launching intent. It then asks the "we0040" service's "getTermWeeks" for the term weeks on a
 * background pool, and the reply fills mTermWeeksInfo through onResultReceived. Tapping the begin
 * or end row opens AE0044FilterWeeklySelect with the first term entry, and onActivityResult stores
 * the returned week number and its label. Confirm checks that the start week is not after the end
 * week, returns both weeks and the term name, and finishes; reset clears both choices.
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
import cn.com.fenlatro.sjjx2.bis.ent.constants.web_method.WE0040Method;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0040.We0040TermWeeksDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;

/**
*企业管理员 - 周报 - 筛选
*/
public class AE0044FilterWeekly extends CmpBaseActivity implements AE004xConst,
    WE0040Method {

    /** 返回或菜单 */
    private ImageButton     mibBackOrMenu;
    /** 标题 */
    private TextView        mtvTitle;
    /** 周报周段-开始 */
    private TextView        mspReportWeeklyF;
    /** 周报周段-结束 */
    private TextView        mspReportWeeklyT;
    /** 确定按钮 */
    private TextView        mtvReportWeeklyOk;
    /** 重置按钮 */
    private TextView        mtvReportWeeklyReset;
    /** 操作按钮区 */
    private ImageButton     mibAddOrEdit;
    /** 起始周 */
    private LinearLayout    mllBeginWeek;
    /** 终止周 */
    private LinearLayout    mllEndWeek;

    /** 起始周 */
    private String          mStrBeginWeek;
    /** 终止周 */
    private String          mStrEndWeek;

    /**
     * Term-week list parsed from the getTermWeeks reply; null until that reply arrives, and only
     * its first entry is ever read, for the term name and for the week picker.
     */
    private List<We0040TermWeeksDto>        mTermWeeksInfo;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Order matters: initView must bind the views before initData writes the title, and
        // listeners are attached last, once every view field is set.
        setContentView(R.layout.activity_ae0044_filter_weekly);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void onResultReceived(String data, String methodName) {
        // A "SYSTEM_ERR" reply is ignored, so mTermWeeksInfo stays null, the week rows stay inert
        // and confirm sends a null term name.
        if (!StringUtil.isEquals(data, "SYSTEM_ERR")) {
            switch (methodName) {
                case "getTermWeeks":
                    // The anonymous TypeToken subclass keeps the generic List type, so Gson builds
                    // We0040TermWeeksDto elements rather than plain maps.
                    mTermWeeksInfo = WSHelper.getResData(data, new TypeToken<List<We0040TermWeeksDto>>() {
                    }.getType());
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mspReportWeeklyF = (TextView) findViewById(R.id.spReportWeeklyF);
        mspReportWeeklyT = (TextView) findViewById(R.id.spReportWeeklyT);
        mtvReportWeeklyOk = (TextView) findViewById(R.id.tvReportWeeklyOk);
        mtvReportWeeklyReset = (TextView) findViewById(R.id.tvReportWeeklyReset);
        mllBeginWeek = (LinearLayout) findViewById(R.id.llBeginWeek);
        mllEndWeek = (LinearLayout) findViewById(R.id.llEndWeek);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0044_filter_weekly));
        // The weeks arrive as numeric strings, or null when nothing was chosen; "0" stands for all
        // weeks, as onActivityResult shows.
        Intent intent = getIntent();
        // 起始周按照前页面选择的显示
        mStrBeginWeek = intent.getStringExtra("beginTime");
        // 结束周按照前页面选择的显示
        mStrEndWeek = intent.getStringExtra("endTime");

        // The request body is empty and the call runs on asyncThreadPool, so the screen shows
        // before the term weeks arrive, and until then taps on the week rows do nothing.
        JSONObject termWeeksReq = new JSONObject();
        WebServiceTool wst = new WebServiceTool(AE0044FilterWeekly.this.getActivity(), termWeeksReq,
            "we0040", "getTermWeeks");
        wst.setOnResultReceivedListener(AE0044FilterWeekly.this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvReportWeeklyOk.setOnClickListener(this);
        mtvReportWeeklyReset.setOnClickListener(this);
        mllBeginWeek.setOnClickListener(this);
        mllEndWeek.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new Intent is built for each click and serves as the result data on confirm or as the
        // launch intent for the picker.
        Intent intent = new Intent();
        if (v.getId() == R.id.ibBackOrMenu) {// 返回
            AE0044FilterWeekly.this.onBackPressed();

        } else if (v.getId() == R.id.tvReportWeeklyOk) {// 确定
            // The order check runs only when both weeks are set and uses numeric comparison; begin
            // "5" with end "3" shows the error and keeps the screen open, and so does begin "3"
            // with end "0" (all), since 3 > 0.
            if (!StringUtil.isBlank(mStrBeginWeek)
                && !StringUtil.isBlank(mStrEndWeek)) {
                if (Integer.parseInt(mStrBeginWeek) > Integer
                    .parseInt(mStrEndWeek)) {
                    super.showErrorMsg("开始周不能大于结束周");
                    return;
                }
            }
            // Blank or null weeks are sent as "", so the caller always receives non-null beginTime
            // and endTime extras.
            if (!StringUtil.isBlank(mStrBeginWeek)) {
                intent.putExtra("beginTime", mStrBeginWeek);
            } else {
                intent.putExtra("beginTime", "");
            }
            if (!StringUtil.isBlank(mStrEndWeek)) {
                intent.putExtra("endTime", mStrEndWeek);
            } else {
                intent.putExtra("endTime", "");
            }
            // 学期名（学期周未取得时为空）
            intent.putExtra("termNm", mTermWeeksInfo == null || mTermWeeksInfo.isEmpty() ? null
                : mTermWeeksInfo.get(0).termNm);
            // The result code is KBN_DATE from AE004xConst, not RESULT_OK, so the caller has to
            // test for that value.
            AE0044FilterWeekly.this.setResult(KBN_DATE, intent);
            AE0044FilterWeekly.this.finish();
        } else if (v.getId() == R.id.tvReportWeeklyReset) {// 重置

            // Reset only clears the labels and fields; nothing is returned until the user presses
            // confirm.
            mspReportWeeklyF.setText(null);
            mStrBeginWeek = null;

            mspReportWeeklyT.setText(null);
            mStrEndWeek = null;
        } else if (v.getId() == R.id.llBeginWeek && mTermWeeksInfo != null
            && !mTermWeeksInfo.isEmpty()) { // 起始周点击事件（学期周取得后）

            // Reached only after the term weeks have loaded. Only beginTime is sent, so the picker
            // preselects the start week, and the DTO travels as a Serializable extra.
            intent.setClass(this.getActivity(), AE0044FilterWeeklySelect.class);
            intent.putExtra("beginTime", mStrBeginWeek);
            // 选择的某个学期所有的周的信息
            intent.putExtra("week", mTermWeeksInfo.get(0));
            startActivityForResult(intent, StartActivityForResult.REQUEST_SELECT_BEGIN_WEEK);
        } else if (v.getId() == R.id.llEndWeek && mTermWeeksInfo != null
            && !mTermWeeksInfo.isEmpty()) { // 终止周点击事件（学期周取得后）

            intent.setClass(this.getActivity(), AE0044FilterWeeklySelect.class);
            // Only endTime is sent here, so the picker preselects the end week instead.
            intent.putExtra("endTime", mStrEndWeek);
            // 选择的某个学期所有的周的信息
            intent.putExtra("week", mTermWeeksInfo.get(0));
            startActivityForResult(intent, StartActivityForResult.REQUEST_SELECT_END_WEEK);
        }
    }

    /**
     * 根据年份和周数算出起始日期
     */
    public static String getStartDayOfWeekNo(int year, int week) {
        // Starts at 1 January of the given year in the default time zone; the time of day stays at
        // the current time but is not formatted.
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DATE, 1);

        Calendar cal1 = (GregorianCalendar) cal.clone();
        // Moves forward seven days per week after the first; for example, week 3 gives 1 January
        // plus 14 days, which is 15 January.
        cal1.add(Calendar.DATE, (week - 1) * 7);

        // 获取第几周第一天是周几
        Calendar cal2 = new GregorianCalendar();
        // Monday is set as the first day before the date is applied, so the week holding that date
        // runs Monday to Sunday. Setting DAY_OF_WEEK to Monday then moves back to it; a Wednesday
        // goes back two days, and for week 1 the result can fall in the previous year.
        cal2.setFirstDayOfWeek(Calendar.MONDAY);
        cal2.setTime(cal1.getTime());
        cal2.set(Calendar.DAY_OF_WEEK, cal2.getFirstDayOfWeek());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // A new SimpleDateFormat is made on each call, and the output is a "yyyy-MM-dd" string.
        return format.format(cal2.getTime());
    }

    /**
     * 根据年份和周数算出终止日期
     */
    public static String getEndDayOfWeekNo(int year, int week) {
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DATE, 1);

        Calendar cal1 = (GregorianCalendar) cal.clone();
        // Uses the same seven-days-per-week step as the start-day method, counted from 1 January.
        cal1.add(Calendar.DATE, (week - 1) * 7);

        // 获取第几周最后一天是周几
        Calendar cal2 = new GregorianCalendar();
        cal2.setFirstDayOfWeek(Calendar.MONDAY);
        cal2.setTime(cal1.getTime());
        // Calendar.MONDAY is 2, so this passes 8, one past Saturday's 7; the default lenient
        // calendar resolves it to the Sunday that closes the Monday-started week.
        cal2.set(Calendar.DAY_OF_WEEK, cal2.getFirstDayOfWeek() + 6);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(cal2.getTime());
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the user backs out of the picker, and then neither week changes; the
        // result code itself is not checked.
        if (data != null) {
            String week = data.getStringExtra("week");

            switch (requestCode) {
                case StartActivityForResult.REQUEST_SELECT_BEGIN_WEEK:// 起始周
                    // The week must be numeric, or parseInt throws. A week of "0" shows the shared
                    // "all" label, and any other value shows the term name plus the week, such as
                    // "3" giving term name + 第3周.
                    if (Integer.parseInt(week) == 0) {// 全部
                        mspReportWeeklyF.setText(this.getString(R.string.common_all));
                    } else {
                        mspReportWeeklyF.setText(new StringBuffer(mTermWeeksInfo.get(0).termNm).append("第")
                            .append(week).append("周").toString());
                    }
                    // The raw string is kept, and confirm later compares it numerically and
                    // returns it as is.
                    mStrBeginWeek = week;
                    break;
                case StartActivityForResult.REQUEST_SELECT_END_WEEK:// 终止周

                    if (Integer.parseInt(week) == 0) {// 全部
                        mspReportWeeklyT.setText(this.getString(R.string.common_all));
                    } else {
                        mspReportWeeklyT.setText(new StringBuffer(mTermWeeksInfo.get(0).termNm).append("第")
                            .append(week).append("周").toString());
                    }

                    mStrEndWeek = week;
                    break;
                default:
                    break;
            }
        }
    }
}
