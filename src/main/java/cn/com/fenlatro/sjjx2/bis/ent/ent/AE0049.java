/*
 * Shows a paged list of students' work sign-in records, fetched from the "we0040" web service
 * method "getSignInfoList", and lets the user narrow it by work-date range and sign status.
 * initData reads the term dates and calls getWorkInfo. getWorkInfo writes paging fields into the
 * shared param JSON and runs a WebServiceTool on asyncThreadPool, and onResultReceived parses the
 * reply into the list and manages the load-more footer. The filter popup opens AE0049FilterDate or
 * AE0049FilterSign, and onActivityResult copies their values into param. The query is re-run only
 * from the popup's OK or the order item, both of which reset paging and set mIsListInited so the
 * next reply replaces the list instead of appending to it.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.DateUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0040.We0040StuInfoDto;
import cn.com.fenlatro.sjjx2.bis.ent.we0040.We0040StuPagingInfoDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 企业进行进度查看页面
 * <P>
 * 功能IDE0049：公司提供给工作资料根据条件进行动态查询，查询出对应条件的资料他们可以进行浏览
 * 根据公司ID和条件去数据库查询资料并且以列表展示，点击后可以进行浏览
 */
public class AE0049 extends CmpBaseActivity implements AE004xConst {
	// 画面跳转用的意图
	private Intent mIntent;
	// 请求参数
	private JSONObject param = new JSONObject();

	// 过滤按钮超链接
	private TextView mtvFilter;
	// 排序按钮超链接
	private TextView mtvOrder;
	// 过滤按钮隐藏超链接
	private RelativeLayout mrlFilter;
	// 排序按钮隐藏超链接
	private RelativeLayout mrlOrder;

	// 按创建时间排序超链接
	private TextView mtvAe0049OrderNew;

	// 工具条图标
	// 后退返回
	private ImageButton mibBackOrMenu;

	// 最上边文字的抬头
	private TextView mtvTitle;
	// 增加图标
	private ImageButton mibAddOrEdit;

	// 过滤里面IF签到状态
	private LinearLayout mllAe0049FilterWorkStatus;
	/**
	 * Label inside the filter popup; onActivityResult sets it to the text for the chosen status.
	 */
	private TextView mtvAe0049FilterWorkStatus;

	// 过滤里面IF工作日期
	private LinearLayout mllAe0049FilterWorkDate;
	/**
	 * Label inside the filter popup; onActivityResult sets it to the chosen range, an open-ended
	 * bound, or the "all" text.
	 */
	private TextView mtvAe0049FilterWorkDate;

	// 点击编辑关闭过滤编辑框
	private TextView mtvAe0049Ok;

	/** 列表显示 */
	private ListView listView;
	// 加载更多的页脚显示内容
	private View mFooter;

	// 筛选工作日期起
	private String mBeginDate;

	// 筛选工作日期终
	private String mEndDate;

	// 学期开始
	private String mTermBeginDate;

	// 学期结束
	private String mTermEndDate;

	/** 签到状态 */
	private String mWorkStatus;

	// WEDB取得的信息
	private List<We0040StuInfoDto> mWorklistInfo;

	// 最终结果
	private List<We0040StuInfoDto> mFinalWorklistInfo = new ArrayList<We0040StuInfoDto>();

	// 没有数据时的显示
	private TextView mtvNoData;

	// 简单适配器
	private SimpleAdapter mAdapter;

	// 适配器数据来源
	private List<Map<String, Object>> mListData = new ArrayList<Map<String, Object>>();

	// 过滤条件面板
	private PopupWindow mPopupFilter;

	// 排序条件面板
	private PopupWindow mPopupOrder;

	// 总页数
	private int mTotalPages = 0;

	// 当前页
	private int mCurrentPageNo = 1;

	// 是否是新的列表
	private boolean mIsListInited;

	/**
	 * The order matters: the views must be found before initData starts the first fetch, whose
	 * reply fills them, and listeners can only be attached once initView has assigned every view.
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// 画面布局
		setContentView(R.layout.activity_ae0049);
		// 初始化view
		initView(savedInstanceState);
		// 初期化数据
		initData(savedInstanceState);
		// 设定监听
		setListeners();
	}

	/**
	 * 初始化view
	 * @param savedInstanceState
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		// 将RelativeLayout赋值给rlOrder
		mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
		// 将RelativeLayout赋值给rlFilter
		mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
		// 搜索内容的显示LISTVIEW
		listView = (ListView) findViewById(R.id.lvWorkTimeList);
		// 没有数据时候的显示
		mtvNoData = (TextView) findViewById(R.id.tvNoData);
		// 头部返回按钮
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

		// 最上边文字的抬头
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		// 头部文字的修改
		mtvTitle.setText(getResources().getString(R.string.title_activity_ae0049));
		// 工具条图标
		// 移除头部显示的添加或者编辑
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		// 将显示重设。不显示（后面可以显示）
		mibAddOrEdit.setVisibility(View.INVISIBLE);

		// 页脚文件显示(把加载更多关联进去)
		mFooter = View.inflate(this, R.layout.list_footer, null);

		// 按创建时间排序的布局
		View viewOrder = getLayoutInflater().inflate(R.layout.popup_ae0049_order, null);
		// 排序的浮动布局
		mPopupOrder = new PopupWindow(viewOrder, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// 设置PopupWindow是否能响应点击事件
		mPopupOrder.setTouchable(true);
		// 设置PopupWindow是否能响应外部点击
		mPopupOrder.setOutsideTouchable(true);
		// 为PopupWindow设置一个背景，没有背景点击外部或者点击返回键则无法退出PopupWindow
		mPopupOrder.setBackgroundDrawable(new ColorDrawable(0));
		// 动画效果
		mPopupOrder.setAnimationStyle(R.style.popwindow_drop_down_style);
		// 绑定退出事件，用来设置按钮的样式
		mPopupOrder.setOnDismissListener(new orderDismissListener());

		// 过滤面板的布局
		View viewFilter = getLayoutInflater().inflate(R.layout.popup_ae0049_filter, null);
		// 过滤的浮动布局
		mPopupFilter = new PopupWindow(viewFilter, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// 设置PopupWindow是否能响应点击事件
		mPopupFilter.setTouchable(true);
		// 设置PopupWindow是否能响应外部点击
		mPopupFilter.setOutsideTouchable(true);
		// 为PopupWindow设置一个背景，没有背景点击外部或者点击返回键则无法退出PopupWindow
		mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
		// 动画效果
		mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
		// 绑定退出事件，用来设置按钮的样式
		mPopupFilter.setOnDismissListener(new filterDismissListener());
		// 过滤
		mtvFilter = (TextView) findViewById(R.id.tvFilter);
		// 排序
		mtvOrder = (TextView) findViewById(R.id.tvOrder);
		// 按创建时间排序
		mtvAe0049OrderNew = (TextView) viewOrder.findViewById(R.id.tvAe0049OrderNew);
		// IF签到状态
		mtvAe0049FilterWorkStatus = (TextView) viewFilter.findViewById(R.id.tvAe0049FilterWorkStatus);
		// IF工作日期
		mtvAe0049FilterWorkDate = (TextView) viewFilter.findViewById(R.id.tvAe0049FilterWorkDate);
		// IF签到状态
		mllAe0049FilterWorkStatus = (LinearLayout) viewFilter.findViewById(R.id.llAe0049FilterWorkStatus);
		// IF工作日期
		mllAe0049FilterWorkDate = (LinearLayout) viewFilter.findViewById(R.id.llAe0049FilterWorkDate);
		// IF确认ok
		mtvAe0049Ok = (TextView) viewFilter.findViewById(R.id.tvAe0049Ok);
	}

	// 初期化数据
	@Override
	public void initData(Bundle savedInstanceState) {
		// 取得意图
		Intent intent = getIntent();
		// 接受学期开始
		mTermBeginDate = intent.getStringExtra("termBeginDate");
		// 接受学期结束
		mTermEndDate = intent.getStringExtra("termEndDate");
		// 列表初始化
		mIsListInited = true;
		// 全部的学生信息取得
		getWorkInfo();
	}

	/**
	 * 设定监听
	 */
	public void setListeners() {
		// 设定监听
		setOnClickListener();
	}

	/**
	 * 设定监听
	 */
	@Override
	public void setOnClickListener() {
		// 返回按钮
		mibBackOrMenu.setOnClickListener(this);
		// 排序
		mtvOrder.setOnClickListener(this);
		// 过滤
		mtvFilter.setOnClickListener(this);
		// 按创建时间排序
		mtvAe0049OrderNew.setOnClickListener(this);
		// IF签到状态
		mllAe0049FilterWorkStatus.setOnClickListener(this);
		// IF工作日期
		mllAe0049FilterWorkDate.setOnClickListener(this);
		// IF OK
		mtvAe0049Ok.setOnClickListener(this);
		// 点击列表某一个条目超链接画面跳转
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// position indexes mFinalWorklistInfo directly, so that list must stay in the same
			// order and length as mListData, which backs the rows.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 界面跳转
				mIntent = new Intent(AE0049.this, AE004A.class);
				// 把学生ID、工作日期和学校ID传递到AE004A的画面上
				mIntent.putExtra("KEY_STU_ID", mFinalWorklistInfo.get(position).stuId);
				// Passes only the first ten characters of workDate, the hyphenated date part,
				// through fromHyphenToYmd before handing it on.
				mIntent.putExtra("workDate", DateUtil.fromHyphenToYmd(mFinalWorklistInfo.get(position).workDate.substring(0, 10)));
				mIntent.putExtra("KEY_SCH_ID", mFinalWorklistInfo.get(position).schId);
				// 画面跳转
				startActivity(mIntent);
			}
		});

		// 点击加载更多时取得下一页
		mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {
			// 更多点击后的触发事件
			@Override
			public void onClick(View v) {
				// The page number is raised before the fetch so that getWorkInfo sends the next
				// page; if that request fails, onResultReceived lowers it again and re-adds the
				// footer.
				mCurrentPageNo++;
				// 取得信息
				getWorkInfo();
				// 把点击更多的按钮给移除
				listView.removeFooterView(mFooter);
			}
		});

	}

	/**
	 * 点击事件
	 * @param v
	 *            被点击的view
	 */
	@Override
	public void onClick(View v) {
		// 判断传入画面的ID
		switch (v.getId()) {
		// 工具条图标
		// 返回按钮点击事件
		case R.id.ibBackOrMenu:
			// 返回上一个画面
			onBackPressed();
			// Only the back button, the two filter rows, OK, the order item and the two tabs are
			// registered with this handler; any other id falls to default.
			break;
		// IF工作日期
		case R.id.llAe0049FilterWorkDate:
			// 界面跳转 -- 工作时间
			mIntent = new Intent(AE0049.this, AE0049FilterDate.class);
			// 把筛选日期传递到AE0049FilterDate的画面上
			mIntent.putExtra("beginTime", mBeginDate);
			// Sends the current bounds so the date screen opens pre-filled; both are null until a
			// date result has come back.
			mIntent.putExtra("endTime", mEndDate);
			// 学期开始
			mIntent.putExtra("termBeginDate", mTermBeginDate);
			// 学期结束
			mIntent.putExtra("termEndDate", mTermEndDate);
			// 画面跳转
			startActivityForResult(mIntent, KBN_DATE);
			// The date screen returns its values with setResult(KBN_DATE, ...), which
			// onActivityResult matches against the result code.
			break;
		// IF签到状态
		case R.id.llAe0049FilterWorkStatus:
			// 界面跳转
			mIntent = new Intent(AE0049.this, AE0049FilterSign.class);
			// 把签到状态传递到AE0049FilterSign的画面上
			mIntent.putExtra("status", mWorkStatus);
			// 画面跳转
			startActivityForResult(mIntent, KBN_WORK_STATUS);
			// The status screen's reply is matched by result code KBN_WORK_STATUS in
			// onActivityResult.
			break;
		// 点击ok按钮进入执行查询
		case R.id.tvAe0049Ok:
			// 浮动面板关闭
			mPopupFilter.dismiss();
			// Filter values chosen earlier are already in param; only this OK starts the query
			// with them, beginning again at page one.
			mTotalPages = 0;
			// Resets to the first page, because the page count from the old filter no longer
			// applies.
			mCurrentPageNo = 1;
			// Makes onResultReceived clear the old rows and build a new adapter instead of
			// appending.
			mIsListInited = true;
			// Sends param with total_pages "0" and current_page_no "1".
			getWorkInfo();
			// The popup's dismiss listener has already restored the filter tab's look and the
			// background alpha.
			break;
		// 按创建时间排序
		case R.id.tvAe0049OrderNew:
			// 按钮颜色变橙
			mtvAe0049OrderNew.setTextColor(ColorUtil.getColor(getActivity(), R.color.text_rgb_orange));
			// 排序布局弹出关闭
			mPopupOrder.dismiss();
			// 初始化列表
			mTotalPages = 0;
			// As with the filter OK, the order change restarts paging at the first page.
			mCurrentPageNo = 1;
			// Makes the coming reply replace the rows rather than append to them.
			mIsListInited = true;
			// 插入排序类型
			super.setJSONObjectItem(param, "KEY_ORDER_TYPE", null);
			// 重新取得数据
			getWorkInfo();
			// Like the filter popup, the order popup's dismiss listener resets the tab and
			// background.
			break;
		// 过滤
		case R.id.tvFilter:
			// 为了可以修改过滤图标的大小
			Drawable highlightDrawFilter = getDrawable(R.drawable.common_filter_up);
			// Marks the filter tab as active while its popup is open; filterDismissListener turns
			// it back to gray with the down arrow.
			mtvFilter.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
			// 为了可以修改过滤图标的大小
			highlightDrawFilter.setBounds(0, 0, highlightDrawFilter.getMinimumWidth(), highlightDrawFilter.getMinimumHeight());
			// setCompoundDrawables draws using the bounds already set on the drawable, which is
			// why setBounds must come first.
			mtvFilter.setCompoundDrawables(null, null, highlightDrawFilter, null);

			// Opens the popup just below the filter bar.
			mPopupFilter.showAsDropDown(mrlFilter);
			// 设置背景的透明度
			backgroundAlpha(0.5f);
			// Dims the page to half alpha; the dismiss listener sets it back to 1.
			break;
		// 排序
		case R.id.tvOrder:
			// 为了可以修改过滤图标的大小
			Drawable highlightDrawOrder = getDrawable(R.drawable.common_filter_up);
			// Marks the order tab as active while its popup is open; orderDismissListener restores
			// it.
			mtvOrder.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
			// 为了可以修改过滤图标的大小
			highlightDrawOrder.setBounds(0, 0, highlightDrawOrder.getMinimumWidth(), highlightDrawOrder.getMinimumHeight());
			// As for the filter tab, bounds were set just above so the arrow is drawn at its
			// natural size.
			mtvOrder.setCompoundDrawables(null, null, highlightDrawOrder, null);
			// 显示排序面板并设置背景的透明度
			mPopupOrder.showAsDropDown(mrlOrder);
			// Dims the page while the order popup is showing.
			backgroundAlpha(0.5f);
			// The order popup is set up like the filter popup: touchable, outside-touchable and
			// with a background.
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}

	// 取得工具执行的明细信息
	private void getWorkInfo() {
		// 初始化最终结果列表使用
		mWorklistInfo = new ArrayList<We0040StuInfoDto>();
		// 把总页数带到服务器
		super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
		// 把当前页码带到服务器方便使用
		super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
		// 配置表和方法名称
		WebServiceTool webServiceTool = new WebServiceTool(AE0049.this, param, "we0040", "getSignInfoList");
		// 监听
		webServiceTool.setOnResultReceivedListener(this);
		// 访问webservice
		asyncThreadPool.execute(webServiceTool);
	}

	/**
	 * Changes the alpha of the page's root layout, not the window: 0.5 while a popup is open and 1
	 * once it is dismissed.
	 */
	public void backgroundAlpha(float bgAlpha) {
		findViewById(R.id.llAt0049Activity).setAlpha(bgAlpha);
	}

	/**
	 * Runs whenever the order popup closes, whether by its item or by an outside touch or back
	 * key, and puts the order tab back in its idle state.
	 */
	class orderDismissListener implements android.widget.PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Undoes the half alpha set when the popup was shown.
			backgroundAlpha(1f);
			// Clears any background resource on the root layout.
			findViewById(R.id.llAt0049Activity).setBackgroundResource(0);
			// Swaps the up arrow shown while the popup was open back to the down arrow.
			Drawable plainDraw = getDrawable(R.drawable.common_filter_down);
			plainDraw.setBounds(0, 0, plainDraw.getMinimumWidth(), plainDraw.getMinimumHeight());
			// Bounds were set just above, which setCompoundDrawables needs in order to draw.
			mtvOrder.setCompoundDrawables(null, null, plainDraw, null);
			mtvOrder.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
		}
	}

	/**
	 * Same reset as orderDismissListener, applied to the filter tab.
	 */
	class filterDismissListener implements android.widget.PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Restores full alpha after the filter popup closes.
			backgroundAlpha(1f);
			findViewById(R.id.llAt0049Activity).setBackgroundResource(0);
			Drawable plainDraw = getDrawable(R.drawable.common_filter_down);
			plainDraw.setBounds(0, 0, plainDraw.getMinimumWidth(), plainDraw.getMinimumHeight());
			mtvFilter.setCompoundDrawables(null, null, plainDraw, null);
			// Gray marks the filter tab as idle again.
			mtvFilter.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
		}
	}

	/**
	 * 从筛选画面接收传值，设定筛选条件
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Lets the base class handle the result before this screen reads the data.
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code rather than the request code, because the filter screens put
		// KBN_DATE or KBN_WORK_STATUS into setResult.
		if (resultCode == KBN_DATE) {
			String beginTime;
			String endTime;
			// Keeps the value exactly as the date screen returned it (the output of
			// fromHyphenToYmd) for sending to the server; only the label uses the hyphenated form.
			mBeginDate = data.getExtras().getString("beginTime");
			beginTime = DateUtil.changeDisplayDate(mBeginDate, "-");
			mEndDate = data.getExtras().getString("endTime");
			endTime = DateUtil.changeDisplayDate(mEndDate, "-");
			// Chooses the label: no bounds gives "all", only a begin date gives "begin 以后", only
			// an end date gives "end 以前", and both give "begin ~ end".
			if(StringUtil.isEmpty(beginTime) && StringUtil.isEmpty(endTime)){
				mtvAe0049FilterWorkDate.setText(getResources().getText(R.string.common_all));
			}else if(StringUtil.isEmpty(endTime)){
				mtvAe0049FilterWorkDate.setText(beginTime + "以后");
			}else if(StringUtil.isEmpty(beginTime)){
				mtvAe0049FilterWorkDate.setText(endTime + "以前");
			}else{
				mtvAe0049FilterWorkDate.setText(StringUtil.getJoinString(beginTime, " ", "~", " ", endTime));
			}
			// Only stored in param here; no fetch runs until OK is tapped in the filter popup.
			super.setJSONObjectItem(param, "KEY_FILTER_BEGIN", mBeginDate);
			super.setJSONObjectItem(param, "KEY_FILTER_END", mEndDate);
		} else if (resultCode == KBN_WORK_STATUS) {
			// The status screen returns "1", "2" or another value; any other value, including
			// null, shows the "all" text.
			mWorkStatus = data.getExtras().getString("status");
			if (StringUtil.isEquals(mWorkStatus, "1")) {
				mtvAe0049FilterWorkStatus.setText(getResources().getText(R.string.ae0049NotSign));
			} else if (StringUtil.isEquals(mWorkStatus, "2")) {
				mtvAe0049FilterWorkStatus.setText(getResources().getText(R.string.ae0049SignNormal));
			} else {
				mtvAe0049FilterWorkStatus.setText(getResources().getText(R.string.common_all));
			}
			// 插入筛选工作状态
			super.setJSONObjectItem(param, "workStatus", mWorkStatus);
		}
	}

	/**
	 * ws连接成功后的回调方法
	 * @param result
	 *            返回消息 实际返回消息，json格式
	 * @param methodName
	 *            ws方法名
	 */
	public void onResultReceived(String result, String methodName) {
		// 访问成功
		if (methodName != null && !StringUtil.isEquals(result, "SYSTEM_ERR")) {
			// 如果是新列表清除之前数据
			if (mIsListInited) {
				// On a new list the rows and both model lists are emptied, so the coming page
				// replaces them rather than adding to them.
				mListData.clear();
				if (null != mWorklistInfo) {
					mWorklistInfo.clear();
				}
				mFinalWorklistInfo.clear();
			}
			// Gson deserialises the reply into the paging DTO through WSHelper, using the
			// TypeToken to supply the generic type.
			We0040StuPagingInfoDto we0040PagingInfoDto = WSHelper.getResData(result, new TypeToken<We0040StuPagingInfoDto>() {
			}.getType());
			// 取得总页数
			mTotalPages = we0040PagingInfoDto.totalPageNo;
			// 取得明细列表
			mWorklistInfo = we0040PagingInfoDto.detailDtoList;

			// 判断是否有数据，
			if (mWorklistInfo != null && mWorklistInfo.size() != 0) {
				// Rows exist: hide the no-data text and show the list.
				mtvNoData.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// 加入最终结果
				for (We0040StuInfoDto dto : mWorklistInfo) {
					// Appends in reply order so that the item-click positions line up with
					// mListData.
					mFinalWorklistInfo.add(dto);
				}
				// 将数据放入map当中
				for (We0040StuInfoDto dto : mWorklistInfo) {
					// One map per row; its keys are the names the SimpleAdapter below binds to
					// TextViews.
					Map<String, Object> listMap = new HashMap<String, Object>();
					// 学生信息
					listMap.put("stuNm", dto.name);
					listMap.put("schNm", dto.schNm);
					listMap.put("workDate", dto.workDate);
					listMap.put("cmpConfirmFlg", dto.confirmFlg);
					listMap.put("beginTime", dto.beginDate);
					listMap.put("endTime", dto.endDate);
					mListData.add(listMap);
				}
				// Example: on page 1 of 3 a footer is added; on page 1 with a total of 0, or on
				// page 3 of 3, none is added. An existing footer is removed once the current page
				// equals the total.
				if (listView.getFooterViewsCount() == 0) {
					// 如果不是最后一页的话那么就显示加载更多
					if (mCurrentPageNo != mTotalPages && !(mCurrentPageNo == 1 && mTotalPages == 0)) {
						// 加上加载更多的页脚
						listView.addFooterView(mFooter);
					}
				} else {
					// 如果刚好到达最后一页
					if (mCurrentPageNo == mTotalPages) {
						listView.removeFooterView(mFooter);
					}
				}
				// 如果是第一次访问
				if (mIsListInited) {
					// 不进行初始化
					mIsListInited = false;
					// The adapter is created only for a new list; later pages reuse it because
					// they are appended to the same mListData object it wraps.
					mAdapter = new SimpleAdapter(AE0049.this, mListData, R.layout.item_ae0049, new String[] { "stuNm", "schNm", "workDate", "beginTime", "endTime" },
							new int[] { R.id.tvAE0049Identity, R.id.tvAE0049SchName, R.id.tvAE0049PrcDay, R.id.tvAE0049PrcBeginDate, R.id.tvAE0049PrcEndDate });
					// Setting the adapter after the footer may have been added keeps the footer at
					// the bottom of the list.
					listView.setAdapter(mAdapter);
				}
				// 通知适配器数据变化
				mAdapter.notifyDataSetChanged();
			} else {
				// Even after a load-more request, an empty page hides the whole list and shows the
				// server's noData text.
				mtvNoData.setVisibility(View.VISIBLE);
				// 显示没有数据信息
				mtvNoData.setText(we0040PagingInfoDto.noData);
				// The list stays hidden until a later reply brings rows.
				listView.setVisibility(View.GONE);
			}

		} else if (methodName != null && mCurrentPageNo > 1) {
			// 加载更多失败时页码退回，重新显示加载更多
			mCurrentPageNo--;
			// A failed load-more (page above 1) lowers the page number again and re-adds the
			// footer so the user can retry; a failed first-page request changes nothing.
			listView.addFooterView(mFooter);
		}
	}

}
