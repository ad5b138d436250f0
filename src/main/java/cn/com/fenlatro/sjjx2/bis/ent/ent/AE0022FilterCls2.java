/*
 * Shows a single-choice list of cls2 codes fetched from the we0020 service and hands the picked
 * code and name back to the screen that opened it. onIcCreate runs initView, initData and
 * setOnClickListener in that order, because initData writes to the title view that initView looks
 * up. initData reads the current selection from the cls2IntentKey extra and queues the getCls2Info
 * request. onResultReceived parses the reply into mCls2List and only then attaches Cls2Adapter and
 * the item listener. A tap stores the row's code in mStrFilterType, puts the code and name into
 * mIntent, sets the result and finishes.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE002xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0020.We0020MCodeSpinnerDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class AE0022FilterCls2 extends CmpBaseActivity implements AE002xConst,
		AdapterView.OnItemClickListener {
	/**
	 * Result intent that is sent back to the caller; it starts empty and gets its two extras only
	 * in onItemClick.
	 */
	Intent mIntent = new Intent();
	private Cls2Adapter mAdpter;
	private ImageButton mibAddOrEdit;
	private ImageButton mibBackOrMenu;
	private TextView mtvTitle;
	private ListView mlvCls2;
	// 过滤条件
	private String mStrFilterType;
	// 获取list数据
	private List<We0020MCodeSpinnerDto> mCls2List;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.filter_ae0022_cls2);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mlvCls2 = (ListView) AE0022FilterCls2.this.findViewById(R.id.lvCls2);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		mtvTitle.setText(getResources().getString(R.string.ae0020_filter_cls2));
		// The caller's current selection, or null when the extra is absent; getView compares each
		// row's code with this value to place the check mark.
		mStrFilterType = getIntent().getStringExtra("cls2IntentKey");

		// The request body is an empty JSON object, so getCls2Info is sent with no parameters; the
		// reply reaches onResultReceived because this activity is registered as the listener.
		JSONObject mSendJson = new JSONObject();
		WebServiceTool webServiceTool = new WebServiceTool(this, mSendJson,
				"we0020", "getCls2Info");
		webServiceTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(webServiceTool);

	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ibBackOrMenu) {
			onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The code and name are read from the tapped row's views rather than from mCls2List, so
		// they are the subCd and subNm strings that getView wrote there.
		ImageView ivBeenChecked = (ImageView) view
				.findViewById(R.id.ivAe0023Cls2);
		TextView tvCls2No = (TextView) view
				.findViewById(R.id.tvAe0023Cls2No);
		TextView tvCls2 = (TextView) view
				.findViewById(R.id.tvAe0023Cls2);
		ivBeenChecked.setVisibility(View.VISIBLE);

		// mAdpter is non-null here, because the item listener is attached only in
		// onResultReceived, right after the adapter is created.
		mStrFilterType = tvCls2No.getText().toString();
		mAdpter.notifyDataSetChanged();

		// 将所选编号传回
		mIntent.putExtra("cls2IntentKey", mStrFilterType);
		// 传回所选名称
		mIntent.putExtra("cls2TextIntentKey",
				tvCls2.getText().toString());
		// 回到筛选界面
		setResult(CLS2_REQ_CODE, mIntent);
		// Closing right after setResult returns mIntent to the opener, with CLS2_REQ_CODE as the
		// result code that identifies this picker.
		finish();

	}

	/**
	 * ws返回
	 */
	@Override
	public void onResultReceived(String response, String methodName) {
		if (methodName == null) {
			return;
		}
		switch (methodName) {
			case "getCls2Info":
				if (!StringUtil.isEquals(response, "SYSTEM_ERR")) {
					mCls2List = WSHelper.getResData(response,
							new TypeToken<List<We0020MCodeSpinnerDto>>() {
							}.getType());
					// A SYSTEM_ERR response, a null parse result or an empty list leaves the list
					// without an adapter or item listener, so nothing can be tapped.
					if (mCls2List != null && mCls2List.size() != 0) {

						mAdpter = new Cls2Adapter();
						mlvCls2.setAdapter(mAdpter);
						// 监听子项点击
						mlvCls2.setOnItemClickListener(this);
					}

				}
				break;
			default:
				break;
		}

	}

	/**
	 * Reads mCls2List on every call, so it is only used after onResultReceived has stored a
	 * non-empty list.
	 */
	private class Cls2Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCls2List.size();
		}

		@Override
		public Object getItem(int position) {
			return mCls2List.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewCache cache;

			// Rows are recycled. A new row is inflated and its child views are cached in a
			// ViewCache tag, while a reused row gets its cache back from the tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.filter_ae0022_cls2_item, null);
				cache = new ViewCache();
				cache.cls2 = (TextView) convertView
						.findViewById(R.id.tvAe0023Cls2);
				cache.cls2No = (TextView) convertView
						.findViewById(R.id.tvAe0023Cls2No);
				cache.cls2Mark = (ImageView) convertView
						.findViewById(R.id.ivAe0023Cls2);
				convertView.setTag(cache);

			} else {
				cache = (ViewCache) convertView.getTag();
			}

			// A position beyond the current list size leaves the row's contents as they are.
			if (position < mCls2List.size()) {
				// The name goes into the visible text and the code into the cls2No view, which
				// onItemClick reads back.
				cache.cls2.setText(mCls2List.get(position).subNm);
				cache.cls2No.setText(mCls2List.get(position).subCd);

				// 根据筛选条件给被选中项打上勾
				if (StringUtil.isEquals(mStrFilterType, mCls2List.get(position).subCd)) {
					// The row is checked when its code equals mStrFilterType; for example, filter
					// "03" checks only the row whose subCd is "03".
					cache.cls2Mark.setVisibility(View.VISIBLE);
				} else {
					// An empty filter matches the row whose code is empty, so when no selection is
					// passed in, that row is the one checked.
					if (StringUtil.isEmpty(mCls2List.get(position).subCd) && StringUtil.isEmpty(mStrFilterType)) {
						// 全部列表和空筛选，默认全部选中
						cache.cls2Mark.setVisibility(View.VISIBLE);
					} else {

						// GONE must be set explicitly, because a recycled row may still show the
						// mark from the position it held before.
						cache.cls2Mark.setVisibility(View.GONE);
					}
				}

			}
			return convertView;

		}

	}

	/**
	 * Holds one row's child views so that recycled rows skip findViewById.
	 */
	private final class ViewCache {
		public TextView cls2;
		public TextView cls2No;
		public ImageView cls2Mark;
	}

}
