/*
 * Shows the schools passed in through the starting Intent and returns the tapped school's id, name
 * and service URL to the caller. initData turns the "schList" extra into maps that both the
 * adapter and the item listener read by position. The "schId" extra marks the current choice with
 * a checkmark.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.EntConst;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE008xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.we0080.We0080SchDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择学校画面
 *
 */
public class AE0080ChooseSchool extends CmpBaseActivity implements AE008xConst,EntConst,AE008xConst.IntentKey,AE008xConst.StartActivityForResult{

	/** 返回或菜单 */
	private ImageButton mibBackOrMenu;
	/** 标题 */
	private TextView mtvTitle;
	/** 编辑按钮 */
	private ImageButton mibAddOrEdit;
	/** 已选择学校 */
	private String mSchId;
	/**学校列表**/
	private ListView mListView;
	/**学校名称**/
	private List<Map<String,String>> mListData;
	/**
	 * 页面数据初始化(取得选中学校)
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		//获取当前画面的Intent
		Intent intent = getIntent();
		//取得已選択學校ID
		mSchId = intent.getStringExtra("schId");
		//取得学校数据列
		mListData = getListData((List<We0080SchDto>) intent.getSerializableExtra("schList"));
		//设置学校列表适配器
		schListAdapter schlistadapter = new schListAdapter(this, mListData,
				R.layout.item_ae0080_choose_sch, new String[] { "schNm" },
				new int[] {R.id.tvAc0013SchNm });
		// mListView must already be bound here, which is why onIcCreate runs initView before
		// initData.
		mListView.setAdapter(schlistadapter);
	}

	/**
	 * 组件初始化
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		mListView = (ListView) findViewById(R.id.lvSchoolNm);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		// The title bar's add/edit button is hidden on this screen and gets no listener.
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle
		.setText(getResources().getText(R.string.title_activity_ae0080_choose_school));
	}

	/**
	 * 画面监听
	 */
	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		//选项选中
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from mListData by position, the same list the adapter renders, and returns
                // "schId", "schNm" and "schUrl" with result code 1.
                Intent intent = new Intent();
                intent.putExtra("schId",mListData.get(position).get("schId"));
                intent.putExtra("schNm",mListData.get(position).get("schNm"));
                intent.putExtra("schUrl", mListData.get(position).get("schUrl"));
                setResult(1, intent);
                finish();
            }
        });
	}

	/**
	 * 单击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibBackOrMenu:
			// Back leaves through onBackPressed without calling setResult.
			onBackPressed();
			break;
		}
	}

	/**
	 * 当调用Activity_onCreate时调用 处理逻辑
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// Views are bound first, then the list data and adapter are set, then the listeners are
		// attached to the bound views.
		setContentView(R.layout.activity_ae0080_choose_school);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	private List<Map<String,String>> getListData(List<We0080SchDto> schList)
	{
		List<Map<String,String>> listData = new ArrayList<Map<String,String>>();
		// schList must not be null, since the loop dereferences it directly. Each DTO's appWsUrl
		// is stored under "schUrl", the key the item listener returns.
		for(We0080SchDto dto:schList)
		{
			Map<String,String> map = new HashMap<String, String>();
			map.put("schId", dto.schId);
			map.put("schNm",dto.schNm);
			map.put("schUrl",dto.appWsUrl);
			listData.add(map);
		}
		return listData;
	}

	/**
	 * 学校列表的Adapter
	 */
	class schListAdapter extends SimpleAdapter {
		/**
		 * Keeps its own reference to the data so getView can read the "schId" value, which is not
		 * bound through the from/to arrays.
		 */
		private List<? extends Map<String, ?>> listData = null;
		private LayoutInflater inflater;
		private Map<String, View> positionMap = new HashMap<String, View>();
		public schListAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			listData = data;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			String strPosition = String.valueOf(position);

			final ViewCache viewCache;
			// A fresh row is inflated only when nothing is recycled. Its TextView is cached in a
			// ViewCache tag so that reused rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_ae0080_choose_sch, null);
				
				viewCache = new ViewCache();
				viewCache.tvAc0013SchNm = (TextView) convertView
						.findViewById(R.id.tvAc0013SchNm);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) convertView.getTag();
			}
			Map<String, ?> map = listData.get(position);
			viewCache.tvAc0013SchNm.setText(map.get("schNm").toString());
			// The checkmark is set or cleared on every call, so a recycled row never keeps the
			// previous school's mark.
			if(StringUtil.isEquals(mSchId,map.get("schId").toString())){
	        	viewCache.tvAc0013SchNm.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_orange_checkmark, 0);
	        } else {
	        	viewCache.tvAc0013SchNm.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
	        }
			// Records the view last returned for each position, keyed by the position as a string.
			// A later call for the same position replaces the entry.
			positionMap.put(strPosition, convertView);
			return convertView;
		}

		public final class ViewCache {
			public TextView tvAc0013SchNm;
		}
	}
	
}
