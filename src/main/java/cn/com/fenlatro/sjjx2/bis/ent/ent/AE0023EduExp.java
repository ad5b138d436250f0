/*
 * Lists every education entry of a résumé, handed over by AE0023 in the "eduExpIntentKey" extra.
 * initData turns each entry into a map of four display strings and binds them with a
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
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.we0020.We0020ResumeEduDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教育经历
 */
public class AE0023EduExp extends CmpBaseActivity implements AE002xConst {
	/** 头部:标题(TextView) */
	private TextView mtvTitle;
	/** 头部:返回键(ImageButton) */
	private ImageButton mibBackOrMenu;
	/** 头部:添加按钮(ImageButton) */
	private ImageButton mibAddOrEdit;

	/** 没有教育经历数据提示（TextView） */
	private TextView mtvNoData;
	/** 教育经历列表（ListView） */
	private ListView mlvEduExperience;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ae0023_edu_exp);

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
		mtvTitle.setText(getResources().getString(R.string.title_activity_ae0024_edu_exp));

		// 没有教育经历数据提示
		mtvNoData = (TextView) findViewById(R.id.tvNoData);
		// 教育经历列表
		mlvEduExperience = (ListView) findViewById(R.id.lvEduExp);

	}

	/*
	 * 初始化数据
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		// 接收教育经历list
		List<We0020ResumeEduDto> eduDtoList = (List<We0020ResumeEduDto>) getIntent().getSerializableExtra(
				"eduExpIntentKey");
		// The extra must hold a List of We0020ResumeEduDto as AE0023 sends it; listMap is filled
		// only in the non-empty branch.
		List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
		// 如果教育经历为空
		if (eduDtoList == null || eduDtoList.size() == 0) {
			// GONE takes the list out of the layout so the message takes its place.
			mlvEduExperience.setVisibility(View.GONE);
			mtvNoData.setVisibility(View.VISIBLE);
			// 没有教育经历数据
			mtvNoData.setText("暂时没有教育经历信息");
		} else {
			// 如果有教育经历数据
			mlvEduExperience.setVisibility(View.VISIBLE);
			mtvNoData.setVisibility(View.GONE);
			// 遍历所有的教育经历，放入listMap
			for (We0020ResumeEduDto eduDto : eduDtoList) {
				Map<String, String> map = new HashMap<String, String>();
				// The time column reads start and end joined with " ~ ", e.g. "S ~ E".
				map.put("eduTime", StringUtil.getJoinString(eduDto.startYm, " ", "~", " ", eduDto.endYm));
				map.put("schNm", eduDto.schNm);
				map.put("majorName", eduDto.majorNm);
				map.put("eduDegree", eduDto.subNm);
				// The cast holds because every map here is created as a HashMap.
				listMap.add((HashMap<String, String>) map);
			}

			// 列表项对应的键
			String[] key = { "eduTime", "schNm", "majorName", "eduDegree" };

			// Keys and view ids pair by position: "eduTime" fills tvEduTime, "schNm" fills
			// tvEduSchName and so on, so reordering one array without the other swaps the columns.
			SimpleAdapter simpleAdapter = new SimpleAdapter(this, listMap, R.layout.item_ae0023_resume_edu_experience,
					key, new int[] { R.id.tvEduTime, R.id.tvEduSchName, R.id.tvEduMajorName, R.id.tvEduDegree });

			// 设置适配器
			mlvEduExperience.setAdapter(simpleAdapter);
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
