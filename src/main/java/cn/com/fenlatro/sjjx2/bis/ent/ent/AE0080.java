/*
 * Login screen for company users, where the user picks a school and a company and then logs in
 * with an account and password. On create it jumps to AE0010 if a token and server URL are already
 * stored, then builds the views and asynchronously requests the school list. Every web call goes
 * through WebServiceTool on asyncThreadPool, and its answer comes back in onResultReceived, which
 * switches on the method name. Choosing a school in AE0080ChooseSchool stores its server URL,
 * which enables the company picker in AE0080ChooseCmp. Login, or password recovery, then sends the
 * chosen company and account. The fields mSchId, mCmpId, empId and pwd are set before a request
 * and read again when its response arrives, so the steps must happen in that order.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.constants.EntConst;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE008xConst;
import cn.com.fenlatro.sjjx2.bis.ent.constants.web_method.WE0080Method;
import cn.com.fenlatro.sjjx2.bis.ent.dto.UserCmpDto;
import cn.com.fenlatro.sjjx2.bis.ent.entity.MThirdServiceKeyInfo;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0080.We0080FindPwdDto;
import cn.com.fenlatro.sjjx2.bis.ent.we0080.We0080SchDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 登录.
 */
public class AE0080 extends CmpBaseActivity implements AE008xConst, EntConst
                                               , AE008xConst.IntentKey, AE008xConst.StartActivityForResult, WE0080Method {

    /** 当前保存的成员变量。 **/
    private List<We0080SchDto> mSchDtoList;
    /**
     * Set only by a school result in onActivityResult; login, recovery and the company picker all
     * refuse to proceed while it is empty.
     */
    private String mSchId;
    private String mCmpId;
    /**
     * Holds the upper-cased account from the last validation; the login response handler and its
     * JMessage callbacks read it later, so it must not change between the request and the
     * response.
     */
    private String empId;
    private String pwd;
    /**
     * Address of the selected school's server; setServerAddr normalizes it before writing it to
     * preferences.
     */
    private String mSchUrl;
    private SharedPreferences.Editor mEditor;
    /**
     * Reset to true at the start of each validation; any failed check clears it, so one pass can
     * mark several empty inputs red at once.
     */
    private boolean mCanCommit = true;

    private TextView mtvSelectSch;
    private TextView mtvSelectCmp;
    private EditText metEmpId;
    private EditText metPassword;

    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;

    private TextView mtvProtocol;
    private TextView mtvForgetPass;      // 「找回密码」文本。
    private ImageButton mBtnPwChanged;

    // 密码是否显示标志
    private boolean isShow = true;

    /**
     * Activity创建时的处理。
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 没有使用公用的Layout，选用自己的。
        super.setContentView(R.layout.activity_ae0080);

        // 有退出标志时结束画面。
        if (getIntent().getBooleanExtra("exitFlg", false)) {
            // The screen was started only to close itself, so none of the setup below runs.
            finish();
            return;
        }

        // 是否已经登录系统。
        chkLogin();

        // 初期化画面。
        initView(savedInstanceState);

        // 初期化数据。
        initData(savedInstanceState);

        // Click事件
        setOnClickListener();
    }

    /**
     * 初期化画面。
     *
     * @param savedInstanceState
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvSelectSch = (TextView) findViewById(R.id.tvSelectSch);
        mtvSelectCmp = (TextView) findViewById(R.id.tvSelectCmp);
        metEmpId = (EditText) findViewById(R.id.etEmpId);
        metPassword = (EditText) findViewById(R.id.etPassword);

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // The back and add buttons of the shared title bar have no use on the login screen, so
        // they are hidden but still take up layout space.
        mibBackOrMenu.setVisibility(View.INVISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0080));
        mtvProtocol = (TextView) findViewById(R.id.tvProtocol);
        mtvForgetPass = (TextView) findViewById(R.id.tvForgetPass);
        mBtnPwChanged = (ImageButton) findViewById(R.id.pwBtn);
    }

    /**
     * 初期化数据。
     *
     * @param bundle
     */
    @Override
    public void initData(Bundle bundle) {
        // Sets the inherited spf field, which is reused to get the editor kept in mEditor.
        spf = super.getSharedPreferences(this);
        mEditor = spf.edit();
        // Each time the screen starts, the stored serverUrl is reset to the default; only
        // setServerAddr, after a school is chosen, replaces it.
        mEditor.putString("serverUrl", "http://demo.example");
        mEditor.commit();
        // mSchUrl is taken over from the static BaseActivity.serverUrl only when that holds
        // something non-blank other than the default address.
        if (!StringUtil.isEquals(BaseActivity.serverUrl, "http://demo.example")
                && !StringUtil.isBlank(BaseActivity.serverUrl)) {
            mSchUrl = BaseActivity.serverUrl;
        }

        JSONObject params = new JSONObject();
        // Empty parameters; the "initSch" response fills mSchDtoList, and the school picker does
        // nothing until it arrives.
        WebServiceTool initSchCtrl = new WebServiceTool(this, params, "wc0010", "initSch");
        initSchCtrl.setOnResultReceivedListener(this);
        asyncThreadPool.execute(initSchCtrl);
    }

    /**
     * 设置监听事件。
     */
    @Override
    public void setOnClickListener() {
        // The forget-password and protocol links are not bound here; they only get listeners once
        // a school has been chosen in onActivityResult.
        findViewById(R.id.btnLogin).setOnClickListener(this);
        mtvSelectSch.setOnClickListener(this);
        mtvSelectCmp.setOnClickListener(this);
        mBtnPwChanged.setOnClickListener(this);

    }

    /**
     * 触发点击事件后的处理。
     * btnLogin:点击「登录」发生的处理。
     * tvSelectSch:点击「学校」发生的处理。
     * tvForgetPass:点击「找回密码」发生的处理。
     * tvSelectCmp:点击「企业」发生的处理。
     * tvProtocol:点击「用户协议」发生的处理。
     * pwBtn:切换密码显示/隐藏。
     *
     * @param v 被触发的对象。
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLogin) {
            // 校验
            mCanCommit = true;
            // Each empty field gets a red hint from a fixed message instead of a dialog, and
            // checking goes on so that all missing fields are flagged.
            if (StringUtil.isEmpty(mSchId)) {
                mtvSelectSch.setHint("\u5b66\u6821\u4e0d\u80fd\u4e3a\u7a7a");
                mtvSelectSch.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                mCanCommit = false;
            }

            if (StringUtil.isEmpty(mCmpId)) {
                mtvSelectCmp.setHint("\u4f01\u4e1a\u4e0d\u80fd\u4e3a\u7a7a");
                mtvSelectCmp.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                mCanCommit = false;
            }

            empId = this.metEmpId.getText().toString();
            if (StringUtil.isBlank(empId)) {
                mCanCommit = false;
                metEmpId.setHint("\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
                metEmpId.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
            } else {
                // Locale.ENGLISH keeps the conversion independent of the device language, for
                // example "ab12" becomes "AB12" even on a Turkish locale.
                empId = empId.toUpperCase(Locale.ENGLISH);
            }

            pwd = metPassword.getText().toString();
            // A password of only spaces fails this check, but a password that passes is sent
            // exactly as typed, with no trimming.
            if (StringUtil.isEmpty(pwd.trim())) {
                mCanCommit = false;
                metPassword.setHint("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                metPassword.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
            }

            if (mCanCommit) {
                // The password is written to preferences before the request is sent, so it is
                // stored whether or not the login succeeds.
                super.getSharedPreferences(this).edit().putString("pwd", pwd).commit();
                login(mCmpId, empId, pwd);
            }
        } else if (v.getId() == R.id.tvSelectSch) {
            // Stays silent until the "initSch" response has loaded the school list.
            if (mSchDtoList == null) {
                return;
            }
            Intent intent = new Intent(this, AE0080ChooseSchool.class);
            intent.putExtra("schId", mSchId);
            // The list is passed as a Serializable extra, so the list and its elements must be
            // serializable.
            intent.putExtra("schList", (Serializable) mSchDtoList);
            startActivityForResult(intent, REQUEST_SCH);
        } else if (v.getId() == R.id.tvForgetPass) {
            findPwd();
        } else if (v.getId() == R.id.tvSelectCmp){
            // Companies can only be listed after a school is chosen, so here the user gets an
            // error message instead of a red hint.
            if (StringUtil.isEmpty(mSchId)) {
                showErrorMsg("\u8bf7\u5148\u9009\u62e9\u5b66\u6821");
                return;
            }
            // An empty or not yet loaded school list makes the click do nothing.
            if (mSchDtoList != null && mSchDtoList.size() > 0) {
                Intent intent = new Intent(this, AE0080ChooseCmp.class);
                startActivityForResult(intent, REQUEST_CMP);
            }
        } else if (v.getId() == R.id.tvProtocol) {
            Intent intent = new Intent(this, AE0072.class);
            intent.putExtra("AboutFlg","2");
            startActivity(intent);
        } else if (v.getId() == R.id.pwBtn) {
            // HideReturnsTransformationMethod shows the characters in plain text, and the icon
            // changes to match the new state.
            if (isShow) {
                metPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isShow = false;
                mBtnPwChanged.setImageResource(R.drawable.common_login_eye);
            } else {
                metPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isShow = true;
                mBtnPwChanged.setImageResource(R.drawable.common_login_eyeclose);
            }
        }

    }

    /**
     * 开放给子类用的，当startActivityForResult返回时从方法。
     * @param requestCode 调转过去的时候使用的Code。
     * @param resultCode 返回是的Code。
     * @param data 返回的数据。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code 1 that carry data are handled; a cancelled picker, which returns
        // no data, leaves the selection as it was.
        if (null == data || resultCode != 1) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SCH:
                // A new school clears the shown company, because the company list depends on the
                // school.
                mtvSelectCmp.setText(null);
                mSchId = data.getExtras().getString("schId");
                mtvSelectSch.setText(data.getExtras().getString("schNm"));
                mtvSelectSch.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
                // Resets the hint colour to grey, undoing the red from an earlier failed check.
                mtvSelectSch.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.text_rgb_191));
                mSchUrl = data.getExtras().getString("schUrl");

                // Must run after mSchUrl is set, since it writes this school's address to
                // preferences for later calls.
                setServerAddr();

                // 绑定ＣＬＩＣＫ事件。
                mtvForgetPass.setOnClickListener(this);
                mtvProtocol.setOnClickListener(this);
                break;
            case REQUEST_CMP:
                // This picker returns its values as direct Intent extras, unlike the school
                // picker, which uses the Bundle from getExtras.
                mCmpId = data.getStringExtra("cmpId");
                mtvSelectCmp.setText(data.getStringExtra("cmpNm"));
                mtvSelectCmp.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.text_rgb_191));
            default:
                break;
        }
    }

    /**
     * 记录访问的学校地址。
     */
    private void setServerAddr() {
        // Writes serverUrl into the same preferences that chkLogin reads on the next start.
        SharedPreferences.Editor editor = getSharedPreferences(this).edit();
        // 地址存在
        if (!StringUtil.isBlank(mSchUrl)) {
            StringBuilder sb = new StringBuilder();
            if (mSchUrl.startsWith("http://") || mSchUrl.startsWith("https://")) {
                sb.append(mSchUrl);
            } else {
                sb.append("http://").append(mSchUrl);
            }
            editor.putString("serverUrl", sb.toString());
        } else { // mSchUrl为空。
            // No address for the school falls back to the same default that initData writes.
            editor.putString("serverUrl", "http://demo.example");
        }
        // 输入地址完毕，保存地址。
        editor.commit();
    }

    /**
     * 登录处理。
     * @param cmpId 企业ＩＤ。
     * @param empId 用户ＩＤ。
     * @param pwd 密码。
     */
    private void login(String cmpId, String empId, String pwd) {

        JSONObject params = new JSONObject();
        super.setJSONObjectItem(params, "cmpId", cmpId);
        super.setJSONObjectItem(params, "empId", empId);
        super.setJSONObjectItem(params, "password", pwd);
        // ANDROID_ID identifies the device to the server, together with the OS release string and
        // a fixed device type code.
        super.setJSONObjectItem(params, "loginDeviceNo", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        super.setJSONObjectItem(params, "loginOs", Build.VERSION.RELEASE);
        super.setJSONObjectItem(params, "loginDeviceType", "02");

        // The answer arrives in onResultReceived under "loginByCmp".
        WebServiceTool searchCtrl = new WebServiceTool(this, params, "we0080", "loginByCmp");
        searchCtrl.setOnResultReceivedListener(this);
        asyncThreadPool.execute(searchCtrl);
    }

    /**
     * 找回密码。
     */
    private void findPwd() {
        // Same checks as login except for the password, which recovery does not need.
        mCanCommit = true;

        if (StringUtil.isEmpty(mSchId)) {
            mtvSelectSch.setHint("\u5b66\u6821\u4e0d\u80fd\u4e3a\u7a7a");
            mtvSelectSch.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
            mCanCommit = false;
        }

        if (StringUtil.isEmpty(mCmpId)) {
            mtvSelectCmp.setHint("\u4f01\u4e1a\u4e0d\u80fd\u4e3a\u7a7a");
            mtvSelectCmp.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
            mCanCommit = false;
        }

        empId = this.metEmpId.getText().toString();
        if (StringUtil.isBlank(empId)) {
            mCanCommit = false;
            metEmpId.setHint("\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            metEmpId.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
            mCanCommit = false;
        }
        // 校验通过
        if (mCanCommit) {
            JSONObject params = new JSONObject();
            // Only school, company and account are validated; on success the "findPwd" response
            // opens AE0081.
            super.setJSONObjectItem(params, "schId", mCmpId);
            super.setJSONObjectItem(params, "userId", empId);

            WebServiceTool searchCtrl = new WebServiceTool(this, params, "we0080", "findPwd");
            searchCtrl.setOnResultReceivedListener(this);
            asyncThreadPool.execute(searchCtrl);
        }
    }

    /**
     * 主线程收到结果时的处理。
     * @param result 数据结果。
     * @param method 被调用的方法。
     */
    @Override
    public void onResultReceived(String result, String method) {
        // A "SYSTEM_ERR" result is dropped silently for every method, so no screen change or field
        // reset happens.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }

        switch (method) {
            case "loginByCmp":
                // The JMessage client is set up here, before register and login are called further
                // down.
                JMessageClient.setDebugMode(true);
                // 初始化Jpush SDK
                JMessageClient.init(this);
                // 设置Notification的模式
                JMessageClient.setNotificationMode(1);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                // Returns without storing or moving on when the response cannot be parsed into a
                // UserCmpDto, so the input fields are kept.
                final UserCmpDto cmpUserDto = WSHelper.getResData(result, UserCmpDto.class);
                if (cmpUserDto == null) {
                    return;
                }
                // These keys, with XQ_TOKEN in particular, are what chkLogin tests on the next
                // start to skip this screen.
                editor.putString("XQ_CMP_ID", mCmpId);
                editor.putString("XQ_EMP_ID", empId);
                editor.putString("XQ_TIMESTAMP", cmpUserDto.updateDt);
                editor.putString("XQ_TOKEN", cmpUserDto.appTokenKey);
                editor.putString(UserCmpDto.class.getSimpleName(), WSHelper.toJsonStr(cmpUserDto));
                editor.putString("XQ_HEAD_PHOTO", cmpUserDto.photoPath);
                // Cleared so that no locally cached head photo from an earlier user stays in use.
                editor.putString("XQ_LOCAL_HEAD_PHOTO", "");
                editor.commit();
                setkeys(cmpUserDto.mThirdServiceKeyInfo);

                List<String> tags = new ArrayList<>();
                String tag = StringUtil.getJoinString("企业", mSchId, "_", mCmpId);
                // Hyphens in the joined tag become underscores, for example "a-b" becomes "a_b";
                // one tag is built for the company and one for the employee.
                tags.add(tag.replace("-", "_"));
                tag = StringUtil.getJoinString("员工", mSchId, "_", mCmpId, "_", empId);
                tags.add(tag.replace("-", "_"));
                super.setJPush(tags);
                // The JMessage account name joins mCmpId and empId and uses the login password;
                // the callbacks read these activity fields when they fire, not when they were
                // registered.
                JMessageClient.register(StringUtil.getJoinString(mCmpId, empId), pwd, new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage) {
                        if (responseCode == 0 //注册成功
                                || responseCode == 898001) {//该用户已存在
                            // Login is tried both after a fresh registration and when the account
                            // already exists, so a returning user still gets logged in.
                            JMessageClient.login(StringUtil.getJoinString(mCmpId, empId), pwd, new BasicCallback() {
                                @Override
                                public void gotResult(int responseCode, String responseMessage) {
                                    if (responseCode == 0) {
                                        // username and appKey are read but not used further in
                                        // this block.
                                        final String username = JMessageClient.getMyInfo().getUserName();
                                        final String appKey = JMessageClient.getMyInfo().getAppKey();
                                        UserInfo myInfo = JMessageClient.getMyInfo();
                                        myInfo.setNickname(cmpUserDto.empNm);
                                        myInfo.setSignature("企业");
                                        // Nickname and signature are sent in two separate updates,
                                        // and the result of each update is ignored.
                                        JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, new BasicCallback() {
                                            @Override
                                            public void gotResult(int responseCode, String responseMessage) {

                                            }
                                        });
                                        JMessageClient.updateMyInfo(UserInfo.Field.signature, myInfo, new BasicCallback() {
                                            @Override
                                            public void gotResult(int responseCode, String responseMessage) {

                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                });

                // The inputs are cleared and their hints reset before leaving, so nothing is left
                // filled in when the user comes back to this screen.
                metEmpId.setText(null);
                metEmpId.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.text_rgb_191));
                metEmpId.setHint(R.string.input_emp_id);

                metPassword.setText(null);
                metPassword.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.text_rgb_191));
                metPassword.setHint(R.string.input_pwd);

                mtvSelectCmp.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.text_rgb_191));

                // 跳转到AE0010画面。
                Intent intent = new Intent(this, AE0010.class);
                // Unlike chkLogin, which sets only flag "4", a fresh login sets both flags.
                intent.putExtra("3", true);
                intent.putExtra("4", true);
                startActivity(intent);
                break;
            case "initSch":
                // A failed parse leaves the list null, and in that case the school picker does
                // nothing.
                mSchDtoList = WSHelper.getResData(result, new TypeToken<List<We0080SchDto>>() {
                }.getType());
                break;
            case "getCmpList":
                break;
            case "findPwd":
                // 返回数据处理
                We0080FindPwdDto dto = WSHelper.getResData(result,
                                                                new TypeToken<We0080FindPwdDto>(){}.getType());
                // An unparsable response leaves the user on this screen without a message.
                if (dto == null) {
                    return;
                }

                Intent intent1 = new Intent(this, AE0081.class);
                intent1.putExtra("mobilePhoneNo", dto.mobileNo);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * 检查此画面是否有已经登陆信息。
     */
    private void chkLogin() {
        // Both the token and the server URL must be non-empty before the stored session is trusted
        // enough to open AE0010.
        String token = super.getSharedPreferences(this).getString("XQ_TOKEN", null);
        String serverAddr = getSharedPreferences(this).getString("serverUrl", null);
        if (StringUtil.isEmpty(token) || StringUtil.isEmpty(serverAddr)) {
            return;
        }
        Intent intent = new Intent(this, AE0010.class);
        intent.putExtra("4", true);
        startActivity(intent);
    }

    /**
     * 保存第三方服务设定。
     * @param mThirdServiceKeyInfo 返回保存信息。
     */
    private void setkeys(MThirdServiceKeyInfo mThirdServiceKeyInfo) {

        // A response without key info leaves every earlier metadata value as it was.
        if (mThirdServiceKeyInfo == null) {
            return ;
        }

        // Each of the fifteen numbered name/value pairs is applied only when its name is
        // non-blank, so blank slots are skipped while later ones are still applied.
        if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm1)) {
            super.setMetaData(mThirdServiceKeyInfo.attrNm1, mThirdServiceKeyInfo.value1);
        }

        if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm2)) {
            super.setMetaData(mThirdServiceKeyInfo.attrNm2, mThirdServiceKeyInfo.value2);
        }

        if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm3)) {
            super.setMetaData(mThirdServiceKeyInfo.attrNm3, mThirdServiceKeyInfo.value3);
        }

        if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm4)) {
            super.setMetaData(mThirdServiceKeyInfo.attrNm4, mThirdServiceKeyInfo.value4);
        }

        if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm5)) {
            super.setMetaData(mThirdServiceKeyInfo.attrNm5, mThirdServiceKeyInfo.value5);
        }

        if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm6)) {
            super.setMetaData(mThirdServiceKeyInfo.attrNm6, mThirdServiceKeyInfo.value6);
        }

        if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm7)) {
            super.setMetaData(mThirdServiceKeyInfo.attrNm7, mThirdServiceKeyInfo.value7);
        }

        if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm8)) {
            super.setMetaData(mThirdServiceKeyInfo.attrNm8, mThirdServiceKeyInfo.value8);
        }

        if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm9)) {
            super.setMetaData(mThirdServiceKeyInfo.attrNm9, mThirdServiceKeyInfo.value9);
        }

        if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm10)) {
            super.setMetaData(mThirdServiceKeyInfo.attrNm10, mThirdServiceKeyInfo.value10);
        }

        if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm11)) {
            super.setMetaData(mThirdServiceKeyInfo.attrNm11, mThirdServiceKeyInfo.value11);
        }
        if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm12)) {
            super.setMetaData(mThirdServiceKeyInfo.attrNm12, mThirdServiceKeyInfo.value12);
        }
        if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm13)) {
            super.setMetaData(mThirdServiceKeyInfo.attrNm13, mThirdServiceKeyInfo.value13);
        }
        if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm14)) {
            super.setMetaData(mThirdServiceKeyInfo.attrNm14, mThirdServiceKeyInfo.value14);
        }
        if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm15)) {
            super.setMetaData(mThirdServiceKeyInfo.attrNm15, mThirdServiceKeyInfo.value15);
        }
    }

}
