/*
 * Lets the user pick one job type from a list loaded from the we0020 service and returns the
 * chosen code and name to the opener. initData reads the current choice from jobTypeIntentKey and
 * queues getJobTypeInfo. onResultReceived fills mPositionTypeList and, only when the list has
 * entries, attaches JobTypeAdapter and the item listener. The adapter marks the row matching
 * mStrFilterType. onItemClick records the tapped row's code, puts the code and name into mIntent
 * under jobTypeIntentKey and jobTypeTextIntentKey, and finishes with JOB_TYPE_REQ_CODE as the
 * result code.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Intent;
import android.os.Bundle;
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

public class AE0022FilterJobType extends CmpBaseActivity implements
		AE002xConst, AdapterView.OnItemClickListener {
	Intent mIntent = new Intent();
	private JobTypeAdapter mAdpter;
	private ImageButton mibAddOrEdit;
	private ImageButton mibBackOrMenu;
	private TextView mtvTitle;
	private ListView mlvJobType;
	/**
	 * The selected job type code: null until initData reads the extra, then replaced by the code
	 * of the tapped row.
	 */
	private String mStrFilterType = null;
	// 获取list数据
	private List<We0020MCodeSpinnerDto> mPositionTypeList;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.filter_ae0022_job_type);
		// 初始化视图组件
		initView(savedInstanceState);
		// 初始化取数据
		initData(savedInstanceState);
		// 为组件设置监听
		setOnClickListener();

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mlvJobType = (ListView) AE0022FilterJobType.this
				.findViewById(R.id.lvJobType);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		mtvTitle.setText(getResources().getString(R.string.ae0020_filter_jobType));
		mStrFilterType = getIntent().getStringExtra(
				"jobTypeIntentKey");

		// The request has an empty body, so getJobTypeInfo is sent without parameters, and its
		// reply is delivered to onResultReceived.
		JSONObject mSendJson = new JSONObject();
		WebServiceTool webServiceTool = new WebServiceTool(this, mSendJson, "we0020", "getJobTypeInfo");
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
		ImageView ivBeenChecked = (ImageView) view
				.findViewById(R.id.ivAe0020JobType);
		ivBeenChecked.setVisibility(View.VISIBLE);
		TextView tvJobTypeNo = (TextView) view
				.findViewById(R.id.tvAe0020JobTypeNo);
		TextView tvJobType = (TextView) view.findViewById(R.id.tvAe0020JobType);

		// The code comes from the row's number TextView, which getView fills with subCd, so it
		// matches the value the adapter compares against.
		mStrFilterType = tvJobTypeNo.getText().toString();
		// 实时刷新adpter，确认哪一项被选中
		mAdpter.notifyDataSetChanged();

		// 将岗位信息传回
		mIntent.putExtra("jobTypeIntentKey", mStrFilterType);
		// 传回岗位名称
		mIntent.putExtra("jobTypeTextIntentKey",
				tvJobType.getText().toString());
		// 回到筛选界面
		setResult(JOB_TYPE_REQ_CODE, mIntent);
		// finish closes the picker after setResult; the back button instead leaves through
		// onBackPressed, and this code sets no result on that path.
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
			case "getJobTypeInfo":
				if (!StringUtil.isEquals(response, "SYSTEM_ERR")) {
					mPositionTypeList = WSHelper
							.getResData(response,
									new TypeToken<List<We0020MCodeSpinnerDto>>() {
									}.getType());
					// A SYSTEM_ERR response, a null parse result or an empty list leaves no
					// adapter attached, so the list stays blank and onItemClick never runs.
					if(mPositionTypeList != null && mPositionTypeList.size() != 0){

						mAdpter = new JobTypeAdapter();
						mlvJobType.setAdapter(mAdpter);
						mlvJobType.setOnItemClickListener(this);
					}

				}
				break;

			default:
				break;
		}

	}

	private class JobTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPositionTypeList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPositionTypeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row instead of reusing convertView, so no view holder is
			// needed; the explicit GONE below still decides whether the mark shows.
			View view = View.inflate(AE0022FilterJobType.this,
					R.layout.filter_ae0022_job_type_item, null);
			TextView tvJobType = (TextView) view
					.findViewById(R.id.tvAe0020JobType);// 职位类型
			TextView tvJobTypeNo = (TextView) view
					.findViewById(R.id.tvAe0020JobTypeNo); // 职位类型编号
			ImageView ivBeenChecked = (ImageView) view
					.findViewById(R.id.ivAe0020JobType);

			tvJobType
					.setText(mPositionTypeList.get(position).subNm);
			tvJobTypeNo
					.setText(mPositionTypeList.get(position).subCd);
			// For example, with mStrFilterType "02" only the row whose subCd is "02" shows the
			// mark; with an empty filter, the row whose subCd is empty is marked instead.
			if (StringUtil.isEquals(mStrFilterType,
					mPositionTypeList.get(position).subCd)) {
				ivBeenChecked.setVisibility(View.VISIBLE);
			} else {
				if (StringUtil.isEmpty(mPositionTypeList.get(position).subCd) && StringUtil.isEmpty(mStrFilterType)) {
					// 全部列表和空筛选，默认全部选中
					ivBeenChecked.setVisibility(View.VISIBLE);
				} else {

					ivBeenChecked.setVisibility(View.GONE);
				}
			}

			return view;

		}
	}
}
