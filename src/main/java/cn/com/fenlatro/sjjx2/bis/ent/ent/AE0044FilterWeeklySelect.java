/*
 * Week picker that lists one row per week of the single term passed in the "week" extra and marks
 * the current choice with a check. The caller sends either beginTime or endTime, and the non-blank
 * one, checked beginTime first, becomes the preselected week. Tapping a row returns its 1-based
 * week number as "week" with RESULT_OK and finishes.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.we0040.We0040TermWeeksDto;

/**
*企业管理员 - 周报 - 筛选 - 周选择 
*/
public class AE0044FilterWeeklySelect extends CmpBaseActivity implements
    AE004xConst, AdapterView.OnItemClickListener {

    /** 返回或菜单 */
    private ImageButton       mibBackOrMenu;
    /** 标题 */
    private TextView          mtvTitle;
    /** 周列表 */
    private ListView          mlvBeginWeek;
    /** 操作按钮区 */
    private ImageButton       mibAddOrEdit;
    /** 起始 */
    private String            mBeginWeek;
    /** 终止 */
    private String            mEndWeek;

    /** 选择的某个学期所有的周的信息 */
    private We0040TermWeeksDto        mTermWeeksInfo;
    /** 适配器 */
    private WeekAdapter       mAdapter;

    /** 选中的周标识 */
    private String            mSelectedWeek;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mBeginWeek = intent.getStringExtra("beginTime");
        mEndWeek = intent.getStringExtra("endTime");

        // If both extras were non-blank, beginTime would win; AE0044FilterWeekly sends only one of
        // them per launch.
        if (!StringUtil.isBlank(mBeginWeek)) {
            mSelectedWeek = mBeginWeek;
        } else if (!StringUtil.isBlank(mEndWeek)) {
            mSelectedWeek = mEndWeek;
        }
        // Must be read before the adapter is attached, because getCount parses its weeks field.
        mTermWeeksInfo = (We0040TermWeeksDto) intent.getSerializableExtra("week");
        mAdapter = new WeekAdapter();
        mlvBeginWeek.setAdapter(mAdapter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0044_filter_weekly));
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mlvBeginWeek = (ListView) findViewById(R.id.lvBeginWeek);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {// 返回
            AE0044FilterWeeklySelect.this.onBackPressed();
        }
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView has to run first so that mlvBeginWeek exists when initData attaches the
        // adapter.
        setContentView(R.layout.activity_ae0044_filter_weekly_select);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        setOnClickListener();
        mlvBeginWeek.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions start at 0, so the third row returns "3"; this path never returns "0".
        mSelectedWeek = String.valueOf(position + 1);
        if (mAdapter != null) {
            // Redraws the rows so the checkmark moves to the tapped row before the screen
            // finishes.
            mAdapter.notifyDataSetChanged();
        }
        Intent intent = new Intent();
        intent.putExtra("week", mSelectedWeek);
        AE0044FilterWeeklySelect.this.setResult(Activity.RESULT_OK, intent);
        AE0044FilterWeeklySelect.this.finish();
    }

    private class WeekAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count is the term's weeks string parsed as an int, so "18" gives 18 rows; a
            // non-numeric value throws NumberFormatException.
            return Integer.parseInt(mTermWeeksInfo.weeks);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            TextView tvWeek;
            // Inflates a row only when there is no view to recycle, and stores its TextView in the
            // tag so recycled rows skip findViewById.
            if (view == null) {
                view = AE0044FilterWeeklySelect.this.getActivity().getLayoutInflater()
                        .inflate(R.layout.item_at0044_filter_weekly_select, null);
                tvWeek = (TextView) view.findViewById(R.id.tvWeek);
                view.setTag(tvWeek);
            } else {
                tvWeek = (TextView) view.getTag();
            }

            tvWeek.setText(new StringBuilder(mTermWeeksInfo.termNm)
                    .append("第").append(position + 1).append("周"));

            // The mark is set or cleared only when a week is selected, so a recycled row does not
            // keep a stale checkmark; when nothing is selected, no row is marked.
            if (!StringUtil.isBlank(mSelectedWeek)) {
                if (Integer.parseInt(mSelectedWeek) == (position + 1)) {
                    tvWeek
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                                    R.drawable.common_icon_orange_checkmark, 0);
                } else {
                    tvWeek
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            return view;
        }
    }
}
