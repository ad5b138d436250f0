/*
 * Lists every work entry of a résumé, handed over by AE0023 in the "workExpIntentKey" extra.
 * initData turns each TResumeWork into a map of four display strings and binds them with a
 * SimpleAdapter, where the n-th key fills the n-th view id of the item layout. A missing or empty
 * list hides the list and shows a fixed no-data message instead. The screen sends no web request,
 * so its result callback does nothing.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE002xConst;
import cn.com.fenlatro.sjjx2.bis.ent.entity.TResumeWork;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工作经历
 */
public class AE0023WorkExp extends CmpBaseActivity implements AE002xConst {
	/** 头部:标题(TextView) */
	private TextView mtvTitle;
	/** 头部:返回键(ImageButton) */
	private ImageButton mibBackOrMenu;
	/** 头部:添加按钮(ImageButton) */
	private ImageButton mibAddOrEdit;

	/** 没有工作经历数据提示（TextView） */
	private TextView mtvNoData;
	/** 工作经历列表（ListView） */
	private ListView mlvWorkExperience;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ae0023_work_exp);

		// initView must come first: initData and setOnClickListener use the fields it assigns.
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	/*
	 * 初始化
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		// 头部：标题
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		// 头部：返回键（ImageButton）
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		// 头部：添加按钮（隐藏）
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		// INVISIBLE keeps the hidden add button's space in the layout.
		mibAddOrEdit.setVisibility(View.INVISIBLE);

		// 标题
		mtvTitle.setText(getResources().getString(R.string.title_activity_ae0024_work_exp));

		// 没有工作经历数据提示
		mtvNoData = (TextView) findViewById(R.id.tvNoData);
		// 工作经历列表
		mlvWorkExperience = (ListView) findViewById(R.id.lvWorkExp);

	}

	/*
	 * 初始化数据
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		// 接收工作经历list
		List<TResumeWork> workExpList = (List<TResumeWork>) getIntent().getSerializableExtra("workExpIntentKey");
		// The extra must hold a List of TResumeWork as AE0023 sends it; listMap is filled only in
		// the non-empty branch.
		List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
		// 如果工作经历为空
		if (workExpList == null || workExpList.size() == 0) {
			// GONE takes the list out of the layout so the message takes its place.
			mlvWorkExperience.setVisibility(View.GONE);
			mtvNoData.setVisibility(View.VISIBLE);
			// 没有工作经历数据
			mtvNoData.setText("暂时没有工作经历信息");
		} else {
			// 如果有工作经历数据
			mlvWorkExperience.setVisibility(View.VISIBLE);
			mtvNoData.setVisibility(View.GONE);
			// 遍历所有的工作经历，放入listMap
			for (TResumeWork workExp : workExpList) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("cmpNm", workExp.workCmpNm);
				// The time column reads start and end joined with " ~ ", e.g. "S ~ E".
				map.put("workTime", StringUtil.getJoinString(workExp.startYm, " ", "~", " ", workExp.endYm));
				map.put("positionNm", workExp.jobNm);
				map.put("jobDetail", workExp.workDepict);
				// The cast holds because every map here is created as a HashMap.
				listMap.add((HashMap<String, String>) map);
			}

			// 列表项对应的键
			String[] key = { "cmpNm", "workTime", "positionNm", "jobDetail" };

			// Keys and view ids pair by position: "cmpNm" fills tvCompanyName, "workTime" fills
			// tvWorkTime and so on, so reordering one array without the other swaps the columns.
			SimpleAdapter simpleAdapter = new SimpleAdapter(this, listMap, R.layout.item_ae0023_resume_work_experience,
					key, new int[] { R.id.tvCompanyName, R.id.tvWorkTime, R.id.tvJobName, R.id.tvJobDetail });

			// 设置适配器
			mlvWorkExperience.setAdapter(simpleAdapter);
		}
	}

	/*
	 * 设置监听器
	 */
	@Override
	public void setOnClickListener() {
		// 头部：返回
		mibBackOrMenu.setOnClickListener(this);
	}

	/*
	 * 事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 头部：返回键
		case R.id.ibBackOrMenu:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Empty because this screen starts no request.
	 */
	@Override
	public void onResultReceived(String result, String methodKey) {
	}
}
