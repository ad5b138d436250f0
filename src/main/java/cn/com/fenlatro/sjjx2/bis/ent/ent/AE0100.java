/*
 * Business-card screen. On creation it requests the employee's info from the we0100 getEmpInfo
 * service. When the reply reaches onResultReceived, it fills the photo, name, position, phone, QQ
 * and WeChat views. The edit button opens AE0101 for a result, passing mEmpInfo. onActivityResult
 * then takes the edited info back and reloads the local head photo. Leaving the screen always
 * returns RESULT_OK.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE010xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.FileUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0100.We0100EmpInfoDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * 
 * 名片
 * 
 */
public class AE0100 extends CmpBaseActivity implements
		AE010xConst.IntentKey, AE010xConst, AE010xConst.StartActivityForResult {

	/** 各点击按钮对象的定义 */
	private ImageButton mibBackOrMenu;
	/** 编辑按钮 */
	private TextView tvSubmit;
	private TextView mtvTitle;
	/** 头像 */
	private ImageView mcivThumb;
	/** 姓名 */
	private TextView mtvName;
	/** 岗位 */
	private TextView mtvPosition;
	/** 手机号 */
	private TextView mtvMobileNo;
	/** qq */
	private TextView mtvQQ;
	/** wechat */
	private TextView mtvWeChat;

	private TextView mtvEmpId;
	/** 接受传参 */
	private We0100EmpInfoDto mEmpInfo;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_ae0100);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// 左上角按钮
		mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
		tvSubmit = (TextView) this.findViewById(R.id.tvSubmit);
		mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
		mtvTitle.setText(getResources().getString(R.string.title_activity_ae0100));
		mcivThumb = (ImageView) this.findViewById(R.id.civThumb);
		mtvName = (TextView) this.findViewById(R.id.tvName);
		mtvPosition = (TextView) this.findViewById(R.id.tvPosition);
		mtvMobileNo = (TextView) this.findViewById(R.id.tvMobileNo);
		mtvQQ = (TextView) this.findViewById(R.id.tvQQ);
		mtvWeChat = (TextView) this.findViewById(R.id.tvWeChat);
		mtvEmpId = (TextView) this.findViewById(R.id.tvEmpId);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		this.getCmpInfo();
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibBackOrMenu) {
			this.onBackPressed();
		} else if (v.getId() == R.id.tvSubmit) {
			Intent intent = new Intent(this, AE0101.class);
			// intent傳值
			intent.putExtra("empInfo", mEmpInfo);
			// 清空缓存
			if (mcivThumb.getDrawingCache() != null) {
				// Recycles the avatar's drawing-cache bitmap, if one exists, before the edit
				// screen opens.
				mcivThumb.getDrawingCache().recycle();
			}
			// 绑定指定返回码
			startActivityForResult(intent, REQUEST_MODIFY_INFO);
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply updates the text fields. The employee id and phone come from the
		// base class, not from the returned info, and the name view is left as it was.
		if (resultCode == Activity.RESULT_OK) {
			mEmpInfo = (We0100EmpInfoDto) data
					.getSerializableExtra("backToUserInfo");

			mtvEmpId.setText(super.getEmpId());
			mtvMobileNo.setText(super.getCmpUserDto().mobileNo);
			mtvPosition.setText(mEmpInfo.postNm);
			mtvQQ.setText(mEmpInfo.qqId);
			mtvWeChat.setText(mEmpInfo.weChatId);
		}
		//头像路径
		String photoPath = super.getHeadPhotoLocalPath();
		// The head photo is reloaded for any result code, scaled to the ImageView's current width
		// and height.
		if (!StringUtil.isEmpty(photoPath)) {
			// 判断有无拍照
			BaseActivity activity = getActivity();
			ImageUtil.setScaledImg(activity, mcivThumb, photoPath,
					mcivThumb.getWidth(), mcivThumb.getHeight());
		}
	}

	/**
	 * 获取企业人员信息
	 */
	private void getCmpInfo() {
		// The request carries no parameters. The reply arrives in onResultReceived with the method
		// name getEmpInfo.
		JSONObject objParams = new JSONObject();
		WebServiceTool task = new WebServiceTool(this, objParams, "we0100",
				"getEmpInfo");
		task.setOnResultReceivedListener(this);
		asyncThreadPool.execute(task);
	}

	/**
	 * A result of exactly SYSTEM_ERR does nothing. Any other reply first initialises JPush with
	 * the application context, then is handled by method name.
	 */
	@Override
	public void onResultReceived(String result, String method) {

		// 系统异常
		if (StringUtil.isEquals(result, "SYSTEM_ERR"))
			return;
		// 初始化推送
		JPushInterface.init(getApplicationContext());

		// Only getEmpInfo is handled; other method names are ignored.
		switch (method) {
		case "getEmpInfo":
			// The reply is parsed into We0100EmpInfoDto via a TypeToken. photoPathS from its last
			// "/" onward, slash included, becomes the cache file name under
			// FileUtil.getCacheRootPath. For example, "a/b/c.jpg" gives "/c.jpg".
			mEmpInfo = WSHelper.getResData(result,
					new TypeToken<We0100EmpInfoDto>() {
					}.getType());

			// 画像时
			if (!StringUtil.isEmpty(mEmpInfo.photoPathS)) {
				// 头像路径
				int path_index = mEmpInfo.photoPathS.lastIndexOf("/");
				// 用户的头像设置到控件里
				ImageUtil.setImgFromDbPath(getActivity(), mEmpInfo.photoPathS,
						FileUtil.getCacheRootPath(),
						mEmpInfo.photoPathS.substring(path_index), mcivThumb,
						R.drawable.common_default_head_pic);
			} else {
				//反馈回的性别，女性
				if(StringUtil.isEquals(super.getCmpUserDto().sexKind, "2")){
					// With no photo path, sexKind "2" picks the woman's default picture; any other
					// value picks the general one.
					mcivThumb.setImageResource(R.drawable.common_default_head_pic_woman);
				}else{
					mcivThumb.setImageResource(R.drawable.common_default_head_pic);
				}
			}
			// The displayed name comes from getCmpUserDto, not the reply. isAdmin "1" appends 管理员
			// in fullwidth brackets, so empNm "abc" becomes "abc（管理员）".
			if (StringUtil.isEquals("1", super.getCmpUserDto().isAdmin)) {
				// 管理员的账户信息
				mEmpInfo.name = new StringBuilder(super.getCmpUserDto().empNm)
						.append("（").append("管理员")
						.append("）").toString();
			} else {
				mEmpInfo.name = super.getCmpUserDto().empNm;

			}
			mtvName.setText(mEmpInfo.name);
			mtvEmpId.setText(super.getEmpId());
			mtvMobileNo.setText(super.getCmpUserDto().mobileNo);
			mtvPosition.setText(mEmpInfo.postNm);
			mtvQQ.setText(mEmpInfo.qqId);
			mtvWeChat.setText(mEmpInfo.weChatId);
		}

	}
	/**
	 * Reports RESULT_OK before finishing whether or not anything was edited. The header back
	 * button also comes through here, via onClick.
	 */
	@Override
	public void  onBackPressed(){
		this.setResult(Activity.RESULT_OK);
		this.finish();

	}
}
