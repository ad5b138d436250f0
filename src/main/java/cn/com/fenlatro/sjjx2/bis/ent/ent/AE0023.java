/*
 * Shows one résumé's details. On create it reads the résumé id, job id and position name from the
 * launching intent and sends a "getResumeDetailInfo" request to the web service on the shared
 * thread pool; onResultReceived fills every field when the reply arrives. The parsed result is
 * kept in mResumeDetailInfoDto, which the click handler also reads: once it is set, the work and
 * education entries open AE0023WorkExp or AE0023EduExp with the whole list as an intent extra. The
 * page itself shows only the count and the first entry of each list. The head picture is fetched
 * asynchronously, with a gender-based default drawable used when there is no picture path or the
 * download fails.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE002xConst;
import cn.com.fenlatro.sjjx2.bis.ent.entity.TResumeWork;
import cn.com.fenlatro.sjjx2.bis.ent.utils.FileUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0020.We0020ResumeDetailInfoDto;
import cn.com.fenlatro.sjjx2.bis.ent.we0020.We0020ResumeEduDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 简历详情
 */
public class AE0023 extends CmpBaseActivity implements AE002xConst {

	/** 头部：标题（TextView） */
	private TextView mtvTitle;
	/** 头部：返回键（ImageButton） */
	private ImageButton mibBackOrMenu;
	/** 头部：添加按钮（ImageButton） */
	private ImageButton mibAddOrEdit;

	/** 简历头像（ImageView） */
	private ImageView mivResumeImg;
	/** 简历标题：jobNm（TextView） */
	private TextView mtvPositionName;
	/** 个人基本信息：姓名（TextView） */
	private TextView mtvName;
	/** 个人基本信息：学校（TextView） */
	private TextView mtvSchNm;
	/** 个人基本信息：专业（TextView） */
	private TextView mtvMajorNm;
	/** 个人基本信息：性别（TextView） */
	private TextView mtvSexKind;
	/** 个人基本信息：出生年月（TextView） */
	private TextView mtvBirthday;
	/** 个人基本信息：居住地（TextView） */
	private TextView mtvDomicile;
	/** 个人基本信息：户籍（TextView） */
	private TextView mtvHukou;
	/** 个人基本信息：电话（TextView） */
	private TextView mtvTelphone;
	/** 个人基本信息：手机（TextView） */
	private TextView mtvCelphone;
	/** 个人基本信息：邮箱（TextView） */
	private TextView mtvEmail;
	/** 个人基本信息：语言能力（TextView） */
	private TextView mtvLanguage;
	/** 个人补充信息：参加工作时间（TextView） */
	private TextView mtvStartWorkTime;
	/** 个人补充信息：期望薪资（TextView） */
	private TextView mtvHopeSalary;
	/** 个人补充信息：求职状态（TextView） */
	private TextView mtvWorkStatus;
	/** 自我介绍（TextView） */
	private TextView metIntroduceMyself;
	/** 教育经历入口（TextView） */
	private TextView mtvEduExperience;
	/** 工作经历入口（TextView） */
	private TextView mtvWorkExperience;

	/** 教育经历入口（LinearLayout） */
	private LinearLayout mllEduExperience;
	/** 工作经历入口（LinearLayout） */
	private LinearLayout mllWorkExperience;

	/** 教育经历入口，学校名（TextView） */
	private TextView mtvEduSchName;
	/** 教育经历入口，时间（TextView） */
	private TextView mtvEduTime;
	/** 教育经历入口，专业（TextView） */
	private TextView mtvEduMajorName;
	/** 教育经历入口，学历（TextView） */
	private TextView mtvEduDegree;

	/** 工作经历入口，公司名称（TextView） */
	private TextView mtvCompanyName;
	/** 工作经历入口，工作时间（TextView） */
	private TextView mtvWorkTime;
	/** 工作经历入口，岗位名称（TextView） */
	private TextView mtvJobName;
	/** 工作经历入口，工作描述（TextView） */
	private TextView mtvJobDetail;

	/** 简历点击的岗位名称 */
	private String positionNm;

	/** 简历详情结果数据 */
	private We0020ResumeDetailInfoDto mResumeDetailInfoDto;

	/**
	 * Builds the screen in a fixed order: initView must run first because initData and
	 * setOnClickListener use the view fields it assigns.
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ae0023);

		initView(savedInstanceState);
		// initData only starts the request; the views are filled later, when the reply arrives in
		// onResultReceived.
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
		// INVISIBLE rather than GONE hides the add button while keeping its space in the layout.
		mibAddOrEdit.setVisibility(View.INVISIBLE);

		// 标题
		mtvTitle.setText(getResources().getString(R.string.title_activity_ae0024));

		// 简历头像
		mivResumeImg = (ImageView) findViewById(R.id.ivResumeImg);
		// 简历标题：jobNm
		mtvPositionName = (TextView) findViewById(R.id.tvPositionName);
		// 个人基本信息：姓名
		mtvName = (TextView) findViewById(R.id.tvName);
		// 个人基本信息：学校
		mtvSchNm = (TextView) findViewById(R.id.tvSchNm);
		// 个人基本信息：专业
		mtvMajorNm = (TextView) findViewById(R.id.tvMajorNm);
		// 个人基本信息：性别
		mtvSexKind = (TextView) findViewById(R.id.tvSexKind);
		// 个人基本信息：出生年月
		mtvBirthday = (TextView) findViewById(R.id.tvBirthday);
		// 个人基本信息：居住地
		mtvDomicile = (TextView) findViewById(R.id.tvDomicile);
		// 个人基本信息：户籍
		mtvHukou = (TextView) findViewById(R.id.tvHukou);
		// 个人基本信息：电话
		mtvTelphone = (TextView) findViewById(R.id.tvTelphone);
		// 个人基本信息：手机
		mtvCelphone = (TextView) findViewById(R.id.tvCelphone);
		// 个人基本信息：邮箱
		mtvEmail = (TextView) findViewById(R.id.tvEmail);
		// 个人基本信息：语言能力
		mtvLanguage = (TextView) findViewById(R.id.tvLanguage);
		// 个人补充信息：参加工作时间
		mtvStartWorkTime = (TextView) findViewById(R.id.tvStartWorkTime);
		// 个人补充信息：期望薪资
		mtvHopeSalary = (TextView) findViewById(R.id.tvHopeSalary);
		// 个人补充信息：求职状态
		mtvWorkStatus = (TextView) findViewById(R.id.tvWorkStatus);
		// 自我介绍
		metIntroduceMyself = (TextView) findViewById(R.id.etIntroduceMyself);
		// 教育经历入口
		mtvEduExperience = (TextView) findViewById(R.id.tvEduExperience);
		// 工作经历入口
		mtvWorkExperience = (TextView) findViewById(R.id.tvWorkExperience);

		// 教育经历入口
		mllEduExperience = (LinearLayout) findViewById(R.id.llEduExperience);
		// 工作经历入口
		mllWorkExperience = (LinearLayout) findViewById(R.id.llWorkExperience);

		// 教育经历入口，学校名
		mtvEduSchName = (TextView) findViewById(R.id.tvEduSchName);
		// 教育经历入口，时间
		mtvEduTime = (TextView) findViewById(R.id.tvEduTime);
		// 教育经历入口，专业
		mtvEduMajorName = (TextView) findViewById(R.id.tvEduMajorName);
		// 教育经历入口，学历
		mtvEduDegree = (TextView) findViewById(R.id.tvEduDegree);

		// 工作经历入口，公司名称
		mtvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
		// 工作经历入口，工作时间
		mtvWorkTime = (TextView) findViewById(R.id.tvWorkTime);
		// 工作经历入口，岗位名称
		mtvJobName = (TextView) findViewById(R.id.tvJobName);
		// 工作经历入口，工作描述
		mtvJobDetail = (TextView) findViewById(R.id.tvJobDetail);

	}

	/*
	 * 初始化数据
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		// All data for this screen comes from the single detail request started here; nothing is
		// read from savedInstanceState.
		iniResumeDetailInfo();
	}

	/*
	 * 设置监听器
	 */
	@Override
	public void setOnClickListener() {
		// 头部：返回
		mibBackOrMenu.setOnClickListener(this);
		// 工作经历入口
		mllWorkExperience.setOnClickListener(this);
		// 教育经历入口
		mllEduExperience.setOnClickListener(this);
	}

	/*
	 * 事件处理
	 */
	@Override
	public void onClick(View v) {
		// One Intent variable serves both entries; each case builds its own target.
		Intent intent = null;
		switch (v.getId()) {
		// 头部：返回键
		case R.id.ibBackOrMenu:
			onBackPressed();
			break;
		// 工作经历入口
		case R.id.llWorkExperience:
			// The extra keys "workExpIntentKey" and "eduExpIntentKey" must match the keys the
			// target screens read. The cast succeeds only if the list object is Serializable.
			// Until the details have arrived, neither entry opens anything.
			if (mResumeDetailInfoDto == null) {
				break;
			}
			// The extra carries the whole work list, not only the first entry summarised on this
			// page.
			intent = new Intent(AE0023.this, AE0023WorkExp.class);
			// 传值
			intent.putExtra("workExpIntentKey", (Serializable) mResumeDetailInfoDto.tResumeWorkList);
			startActivity(intent);
			break;
		// 教育经历入口
		case R.id.llEduExperience:
			if (mResumeDetailInfoDto == null) {
				break;
			}
			// Likewise the whole education list goes to the education screen, not only entry 0.
			intent = new Intent(AE0023.this, AE0023EduExp.class);
			// 传值
			intent.putExtra("eduExpIntentKey", (Serializable) mResumeDetailInfoDto.platResumeEduDtoList);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置简历详情
	 * 
	 */
	public void iniResumeDetailInfo() {
		// 获取上个画面传过来的值
		Intent intent = getIntent();
		// positionNm is stored in a field because the reply handler needs it later for the résumé
		// title, while resumeId and jobId are only sent with the request.
		String resumeId = intent.getStringExtra("resumeId");
		positionNm = intent.getStringExtra("positionNm");
		String jobId = intent.getStringExtra("jobId");

		// 发送简历详情请求
		JSONObject obj = new JSONObject();
		super.setJSONObjectItem(obj, "resumeId", resumeId);
		super.setJSONObjectItem(obj, "jobId", jobId);
		// "we0020" and "getResumeDetailInfo" select the remote service and method; the switch in
		// onResultReceived handles the same method name as its key.
		WebServiceTool webServiceTool = new WebServiceTool(AE0023.this, obj, "we0020", "getResumeDetailInfo");
		// This activity registers itself as the listener, so the reply arrives in
		// onResultReceived.
		webServiceTool.setOnResultReceivedListener(this);
		// Runs the request on the shared pool; this method returns before any data is shown.
		asyncThreadPool.execute(webServiceTool);
	}

	/**
	 * 设置listview的高度撑开listview
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		SimpleAdapter listAdapter = (SimpleAdapter) listView.getAdapter();
		// Sizes the list so every row shows at once. The adapter must be a SimpleAdapter or the
		// cast throws; with no adapter the height is left as it is.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each row is built through the adapter and measured with zero specs, i.e. unspecified
		// size, so it reports its natural height.
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Height is the sum of row heights plus one divider between each pair of rows, e.g. three
		// rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	public void onResultReceived(String result, String methodKey) {
		// 根据服务器返回的key值判断处理
		if (methodKey == null) {
			// A reply without a method key is ignored.
			return;
		}
		switch (methodKey) {
		// 简历详情
		case "getResumeDetailInfo":
			// On a "SYSTEM_ERR" reply nothing is parsed, so mResumeDetailInfoDto stays null, the
			// views keep their layout defaults and the two experience entries open nothing.
			if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
				// 获取服务器返回的结果
				mResumeDetailInfoDto = WSHelper.getResData(result,
						new TypeToken<We0020ResumeDetailInfoDto>() {
						}.getType());

				// 简历
				mtvPositionName.setText(StringUtil.getJoinString(getResources().getString(R.string.positionName),
						positionNm));

				// 简历图片
				// 网络头像
				final String headPicUrl = mResumeDetailInfoDto.resumeDto.photoPathS;
				// With a picture path the file is downloaded into the temp image folder for
				// "we0020"; with a blank path a default picture is chosen straight away.
				if (!StringUtil.isBlank(headPicUrl)) {
					String localPath = FileUtil.getTempImagePath("we0020");
					// The local file name is the text after the last slash, e.g. "a/b/c.jpg" gives
					// "c.jpg"; with no slash lastIndexOf returns -1, so the whole path is used.
					String picName = headPicUrl.substring(headPicUrl.lastIndexOf("/") + 1);
					ImageUtil.AsyncBitMap asyncBitMap = new ImageUtil.AsyncBitMap(getActivity(), headPicUrl, localPath,
							picName);
					asyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
						@Override
						public void onBmpGot(Bitmap bmp) {
							// Scales the bitmap to the image view's current width and height.
							ImageUtil.setScaledImg(mivResumeImg, bmp, mivResumeImg.getWidth(), mivResumeImg.getHeight());
						}

						// On a failed download the same gender rule as the blank-path branch picks
						// the default picture.
						@Override
						public void onLoadBmpFailed() {
							// 如果对应的头像下载失败
							if (StringUtil.isEquals(mResumeDetailInfoDto.resumeDto.gender, WOMAN_FLG)) {
								mivResumeImg.setImageResource(R.drawable.common_default_head_pic_woman);
							} else {
								mivResumeImg.setImageResource(R.drawable.common_default_head_pic);
							}

						}
					});
					asyncThreadPool.execute(asyncBitMap);
				} else {
					// Only a gender equal to WOMAN_FLG gets the female default; any other value,
					// null included, gets the general one.
					if (StringUtil.isEquals(mResumeDetailInfoDto.resumeDto.gender, WOMAN_FLG)) {
						mivResumeImg.setImageResource(R.drawable.common_default_head_pic_woman);
					} else {
						mivResumeImg.setImageResource(R.drawable.common_default_head_pic);
					}
				}

				// 个人信息
				// 姓名
				mtvName.setText(mResumeDetailInfoDto.resumeDto.name);
				// 学校
				mtvSchNm.setText(mResumeDetailInfoDto.resumeDto.schNm);
				// 专业
				mtvMajorNm.setText(mResumeDetailInfoDto.resumeDto.majorNm);
				// 性别
				if (StringUtil.isEquals(mResumeDetailInfoDto.resumeDto.gender, MAN_FLG)) {
					// This test is against MAN_FLG only, so any other gender value, null included,
					// shows "女", while the picture choice above tests WOMAN_FLG instead.
					mtvSexKind.setText("男");
				} else {
					mtvSexKind.setText("女");
				}
				// 出生日期
				mtvBirthday.setText(mResumeDetailInfoDto.resumeDto.birthday);
				// 居住地
				mtvDomicile.setText(StringUtil.getJoinString(mResumeDetailInfoDto.resumeDto.domicileProvinceNm,
						mResumeDetailInfoDto.resumeDto.domicileCityNm));
				// 户籍
				mtvHukou.setText(StringUtil.getJoinString(mResumeDetailInfoDto.resumeDto.hukouProvinceNm,
						mResumeDetailInfoDto.resumeDto.hukouCityNm));
				// 电话
				mtvTelphone.setText(mResumeDetailInfoDto.resumeDto.phoneNo);
				// 手机
				mtvCelphone.setText(mResumeDetailInfoDto.resumeDto.mobileNo);
				// 邮箱
				mtvEmail.setText(mResumeDetailInfoDto.resumeDto.eMail);
				// 参加工作时间
				mtvStartWorkTime.setText(mResumeDetailInfoDto.resumeDto.workStart);
				// 期望薪资
				mtvHopeSalary.setText(mResumeDetailInfoDto.resumeDto.hopeSalary);
				// 工作状态
				mtvWorkStatus.setText(mResumeDetailInfoDto.resumeDto.jobWanted);
				// 自我介绍
				metIntroduceMyself.setText(mResumeDetailInfoDto.resumeDto.evaluation);
				// 语言能力
				StringBuilder stringBuilder = new StringBuilder();
				// Builds one line per language from lang, mstDegree, rwAbility and lsAbility; only
				// the last entry gets no "\n", so two languages give two lines with no trailing
				// line break.
				for (int i = 0; i < mResumeDetailInfoDto.resumeLanguageDtoList.size(); i++) {
					if (i == mResumeDetailInfoDto.resumeLanguageDtoList.size() - 1) {
						stringBuilder.append(StringUtil.getJoinString(
								mResumeDetailInfoDto.resumeLanguageDtoList.get(i).lang,
								"掌握程度",
								mResumeDetailInfoDto.resumeLanguageDtoList.get(i).mstDegree,
								"，读写能力",
								mResumeDetailInfoDto.resumeLanguageDtoList.get(i).rwAbility,
								"，听说能力",
								mResumeDetailInfoDto.resumeLanguageDtoList.get(i).lsAbility));
					} else {
						stringBuilder.append(StringUtil.getJoinString(
								mResumeDetailInfoDto.resumeLanguageDtoList.get(i).lang,
								"掌握程度",
								mResumeDetailInfoDto.resumeLanguageDtoList.get(i).mstDegree,
								"，读写能力",
								mResumeDetailInfoDto.resumeLanguageDtoList.get(i).rwAbility,
								"，听说能力",
								mResumeDetailInfoDto.resumeLanguageDtoList.get(i).lsAbility, "\n"));
					}
				}
				// An empty language list leaves the view with empty text.
				mtvLanguage.setText(stringBuilder);

				// 教育经历
				if (mResumeDetailInfoDto.platResumeEduDtoList == null
						|| mResumeDetailInfoDto.platResumeEduDtoList.size() == 0) {
					// 暂时没有教育经历信息
					mtvEduExperience.setText(StringUtil.getJoinString(getResources().getString(R.string.ae0024_left),
							"0", getResources().getString(R.string.ae0024_right)));
					// With a null or empty list the count label shows 0 between the ae0024_left
					// and ae0024_right texts and the school, time, major and degree views are not
					// filled. Otherwise the label shows the list size, e.g. 3 entries give left +
					// "3" + right, and only entry 0 is shown.
					mtvEduExperience.setOnClickListener(null);
				} else {
					// 教育经历信息
					mtvEduExperience.setText(StringUtil.getJoinString(getResources().getString(R.string.ae0024_left), ""
							+ mResumeDetailInfoDto.platResumeEduDtoList.size(), getResources().getString(
							R.string.ae0024_right)));
					// 选择其中一份展示
					We0020ResumeEduDto resumeEduDto = mResumeDetailInfoDto.platResumeEduDtoList.get(0);
					// 学校名称
					mtvEduSchName.setText(resumeEduDto.schNm);
					// 时间
					mtvEduTime.setText(StringUtil.getJoinString(resumeEduDto.startYm, " ", "~", " ", resumeEduDto.endYm));
					// 专业
					mtvEduMajorName.setText(resumeEduDto.majorNm);
					// 学历
					mtvEduDegree.setText(resumeEduDto.subNm);
				}

				// 工作经历
				if (mResumeDetailInfoDto.tResumeWorkList == null || mResumeDetailInfoDto.tResumeWorkList.size() == 0) {
					// 暂时没有工作经历信息
					mtvWorkExperience.setText(StringUtil.getJoinString(getResources().getString(R.string.ae0024_left),
							"0", getResources().getString(R.string.ae0024_right)));
					// Same rule for work experience: 0 or the list size in the label, and only
					// entry 0 in the company, time, job and description views.
					mtvWorkExperience.setOnClickListener(null);
				} else {
					// 工作经历信息
					mtvWorkExperience.setText(StringUtil.getJoinString(getResources().getString(R.string.ae0024_left),
							""
									+ mResumeDetailInfoDto.tResumeWorkList.size(), getResources().getString(
							R.string.ae0024_right)));
					// 选择其中一份展示
					TResumeWork tResumeWork = mResumeDetailInfoDto.tResumeWorkList.get(0);
					// 公司名称
					mtvCompanyName.setText(tResumeWork.workCmpNm);
					// The time is start and end joined with " ~ ", so start S and end E read "S ~
					// E".
					mtvWorkTime.setText(StringUtil.getJoinString(tResumeWork.startYm, " ", "~", " ", tResumeWork.endYm));
					// 岗位名称
					mtvJobName.setText(tResumeWork.jobNm);
					// 工作描述
					mtvJobDetail.setText(tResumeWork.workDepict);
				}

				// After all fields are set, the name view is made focusable, also in touch mode,
				// and takes the focus.
				mtvName.setFocusable(true);
				mtvName.setFocusableInTouchMode(true);
				mtvName.requestFocus();
			}
			// Any other method key falls through without changing the screen.
			break;
		default:
			break;
		}
	}
}
