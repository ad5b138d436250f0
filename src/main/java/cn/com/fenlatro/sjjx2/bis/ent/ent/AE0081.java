/*
 * Sends a texted verification code to a phone number handed in by the caller, then checks the code
 * the user types before opening AE0082. Tapping the code button calls the "we0080" service with
 * reqSmsCode, and its reply supplies bizId. The next-step button then sends the phone number,
 * bizId and code with validSmsCd. Both replies arrive in onResultReceived, and tapping the custom
 * phone text can place a call once the CALL_PHONE permission is held.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE008xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.CountDownTimerUtils;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0080.We0080MsgDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 手机验证码
 *
 */
public class AE0081 extends CmpBaseActivity implements AE008xConst {

	// 手机号码
	private EditText metPhoneNumber;
	// 验证码
	private EditText metNumber;
	// 验证码
	private TextView mbtnVerification;
	// 下一步
	private Button mbtnNextStep;
	// 自定义电话
	private TextView mtvCustomPhone;

	// 手机号是否是空
	private boolean mCanCommit = true;
	// 手机号是否是空
	private boolean mCanCommit2 = true;

	// 发送验证码按钮是否已点击
	private boolean mIsBtnClicked;

	// 手机号
	private String mPhoneNo = "";
	// bizId
	private String bizId;

	// 手机验证码
	private String mSmsCode = null;

	// 倒计时
	private Timer mTimer;

	// 倒计时
	private TimerTask mTimerTask;

	// 返回或菜单
	private ImageButton mibBackOrMenu;

	// 标题
	private TextView mtvTitle;

	// 编辑按钮
	private ImageButton mibAddOrEdit;

	private int mSeconds = 60;

	private TextView mtvPhoneNumber;

	private String mShowPhoneNo;

	// 权限请求码
	private final int CODE_ASK_PERMISSIONS = 124;

	/**
	 * Views are bound before initData writes the masked number into mtvPhoneNumber, and listeners
	 * are attached last.
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ae0081);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	/**
	 * 页面数据初始化
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = this.getIntent();
		mPhoneNo = intent.getStringExtra("mobilePhoneNo");
		// The "mobilePhoneNo" extra must be at least 11 characters long. The middle four digits
		// are masked, so 12345678901 displays as 123****8901.
		mShowPhoneNo = mPhoneNo.substring(0, 3) + "****"
				+ mPhoneNo.substring(7, 11);
		mtvPhoneNumber.setText(mShowPhoneNo);
	}

	/**
	 * 组件初始化
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);

		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText("账户中心");

		mbtnVerification = (TextView) findViewById(R.id.bConfremButton);
		mtvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
		metNumber = (EditText) findViewById(R.id.etNumber);
		mbtnNextStep = (Button) findViewById(R.id.btnNextStep);
		mtvCustomPhone = (TextView) findViewById(R.id.tvCustomPhone);
	}

	/**
	 * 画面监听
	 */
	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mbtnVerification.setOnClickListener(this);
		mbtnNextStep.setOnClickListener(this);
		mtvCustomPhone.setOnClickListener(this);

	}

	/**
	 * 单击事件
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the view id: back, next step (check inputs and send the code for
		// validation), request a code, or call the custom phone number.
		if (v.getId() == R.id.ibBackOrMenu) {
			// 返回
			this.onBackPressed();
		} else if (v.getId() == R.id.btnNextStep) {
			// 下一步
			mCanCommit = true;

			// 手机号为空验证
			if (StringUtil.isBlank(mPhoneNo)) {
				mCanCommit = false;
				metPhoneNumber.setHint("手机号不能为空");
				metPhoneNumber.setHintTextColor(ColorUtil.getColor(
						getActivity(), R.color.red));
			}
			String smsCd = metNumber.getText().toString();

			// 验证码验证
			if (StringUtil.isEmpty(smsCd)) {
				mCanCommit = false;
				metNumber.setHint("验证码不能为空");
				metNumber.setHintTextColor(ColorUtil.getColor(getActivity(),
						R.color.red));
			}
			// bizId is whatever the last successful reqSmsCode reply stored, so a code must be
			// requested first for the id to match.
			if (mCanCommit) {
				JSONObject jsonObject = new JSONObject();
				setJSONObjectItem(jsonObject, "mobilePhoneNo", mPhoneNo);
				setJSONObjectItem(jsonObject, "bizId", bizId);
				setJSONObjectItem(jsonObject, "smsCd", smsCd);
				WebServiceTool transmitter = new WebServiceTool(this,
						jsonObject, "we0080", "validSmsCd");
				transmitter.setOnResultReceivedListener(this);
				asyncThreadPool.execute(transmitter);

			}
		} else if (v.getId() == R.id.bConfremButton) {
			// 发验证码
			mCanCommit2 = true;

			// 倒计时

			new CountDownTimerUtils(mbtnVerification, 60 * 1000, 1000).start();

			// 手机号为空验证
			if (StringUtil.isEmpty(mPhoneNo)) {
				mCanCommit2 = false;
				mIsBtnClicked = false;
				metPhoneNumber.setHint("手机号不能为空");
				metPhoneNumber.setHintTextColor(ColorUtil.getColor(
						getActivity(), R.color.red));
			}

			// The countdown above starts with a 60000 ms length and a 1000 ms step before the
			// phone check, so it runs whether or not a request is sent.
			if (mCanCommit2) {
				JSONObject jsonObject = new JSONObject();
				setJSONObjectItem(jsonObject, "mobilePhoneNo", mPhoneNo);
				WebServiceTool transmitter = new WebServiceTool(this,
						jsonObject, "we0080", "reqSmsCode");
				transmitter.setOnResultReceivedListener(this);
				asyncThreadPool.execute(transmitter);

			}
		} else if (v.getId() == R.id.tvCustomPhone) {
			// From Android 6.0 the CALL_PHONE permission is checked at run time. If it is missing,
			// it is requested with code 124 and no call is placed on this tap.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {
					int hasPermission = this
							.checkSelfPermission(Manifest.permission.CALL_PHONE);
					if (hasPermission != PackageManager.PERMISSION_GRANTED) {
						this.requestPermissions(
								new String[] { Manifest.permission.CALL_PHONE },
								CODE_ASK_PERMISSIONS);

					} else {
						// With the permission held, a call is placed only when the shown number is
						// not empty.
						if (!StringUtil
								.isEmpty(mtvCustomPhone.getText().toString())) {
							callPhone(mtvCustomPhone.getText().toString());
						}
					}
				} catch (Exception e) {
					// Any exception here is logged and reported with a short failure toast.
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "操作失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Below Android 6.0 the permission is granted at install, so the call goes
				// straight through without the empty check.
				callPhone(mtvCustomPhone.getText().toString());
			}

		}

	}

	@Override
	public void onResultReceived(String result, String methodName) {
		switch (methodName) {
		case "reqSmsCode":

			// A SYSTEM_ERR reply is ignored here. Otherwise a result of "1" stores bizId for the
			// next validSmsCd request, and the server's msg is shown in either case.
			if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
				We0080MsgDto msgDto = WSHelper
						.getResData(result, We0080MsgDto.class);
				if (StringUtil.isEquals(msgDto.result, "1")) {
					bizId = msgDto.bizId;
					// 显示消息内容
					showErrorMsg(msgDto.msg);
				} else {
					showErrorMsg(msgDto.msg);
				}
			}
			break;
		case "validSmsCd":
			// Any reply other than SYSTEM_ERR counts as a valid code and opens AE0082 with the
			// phone number. This screen is not finished.
			if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
				// 手机号
				Intent intent = new Intent(this, AE0082.class);
				intent.putExtra("mobilePhoneNo", mPhoneNo);
				startActivity(intent);
			} else {
				showErrorMsg("验证码错误请重试");
			}

			break;

		}

	}

}
