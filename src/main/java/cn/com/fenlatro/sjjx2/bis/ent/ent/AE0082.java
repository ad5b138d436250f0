/*
 * Screen for entering a new password twice and sending it, with the phone number from the
 * launching intent, to the we0080 setNewPassword web service. onIcCreate sets the layout and then
 * runs initView, initData and setOnClickListener in that order. A checkbox switches both fields
 * together between shown and masked text. onClick checks the input and hands a WebServiceTool task
 * to asyncThreadPool. The reply comes back in onResultReceived, which opens AE0080 unless the
 * result is SYSTEM_ERR.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE008xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;

import org.json.JSONObject;

/**
 * 设置密码
 *
 */
public class AE0082 extends CmpBaseActivity implements AE008xConst {
    /** 按钮定义 */
    private Button mbtnFinish;
    /** 输入框定义 */
    private EditText metNewPwd, metRepeatPwd;
    private ImageButton mibBackOrMenu, mibAddOrEdit;
    private TextView mtvTitle;

    /**
     * Checkbox whose state decides whether both password fields show plain text or masked text.
     */
    private CheckBox pwCheckBox;

    /**
     * Read from the "mobilePhoneNo" intent extra in initData and sent unchanged as the
     * mobilePhoneNo request field; it stays null if the extra is absent.
     */
    private String mPhoneNumber = null;

    /**
     * The layout must be set before initView looks up views, and setOnClickListener runs last
     * because it uses the views found there.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0082);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 左上角按钮
        mibBackOrMenu = (ImageButton)this.findViewById(R.id.ibBackOrMenu);
        //右上角按钮，用来添加
        mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE keeps the button's space in the header, so the title does not
        // move.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        // 标题栏显示
        mtvTitle = (TextView)this.findViewById(R.id.tvTitle);
        mtvTitle.setText("设置密码");

        // 初始化新密码控件
        metNewPwd = (EditText)this.findViewById(R.id.etNewPwd);
        // 初始化确认密码控件
        metRepeatPwd = (EditText)this.findViewById(R.id.etRepeatPwd);
        // 初始化按钮
        mbtnFinish = (Button)this.findViewById(R.id.btnFinish);

        //显示密码的复选框
        pwCheckBox=(CheckBox)findViewById(R.id.mCheckBox);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //接收手机号
        mPhoneNumber = getIntent().getStringExtra("mobilePhoneNo");
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnFinish.setOnClickListener(this);

        //显示隐藏密码按钮被点击
        pwCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){

            // Both fields are switched together so they always look the same.
            // HideReturnsTransformationMethod shows the text and PasswordTransformationMethod
            // masks it.
            public void onCheckedChanged(CompoundButton button, boolean ischecked) {

                if(ischecked){
                    //密码显示
                    metNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    metRepeatPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else{
                    //密码隐藏
                    metNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    metRepeatPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }});
    }

    /**
     * Checks run in a fixed order and each failure returns before any request is built. First an
     * empty new password is rejected, then a new password shorter than 6, then a repeat entry that
     * fails StringUtil.checkPass, then two entries that differ. For example, "abc12" has length 5
     * and stops at the second check.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ibBackOrMenu){
            // 返回上一页
            onBackPressed();
        }else if(v.getId()==R.id.btnFinish){
            // 获取新密码
            String newPassword = metNewPwd.getText().toString();
            // 新密码为空，需要提示
            if(StringUtil.isEmpty(newPassword)){
                // An empty field shows its hint, so the warning is written into the hint in red
                // instead of going through showErrorMsg.
                metNewPwd.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                metNewPwd.setHint("新密码不能为空");
                return;
            }else if(newPassword.length()<6){
                // 新密码长度小于6，则提示
                showErrorMsg("新密码必须是由6-20位的数字和字母组成");
                return;
            }

            // 获取确认密码
            String repeatPassword = metRepeatPwd.getText().toString();
            // The repeat entry gets the full checkPass rule, while the new password above gets
            // only the emptiness and length checks.
            if(!StringUtil.checkPass(repeatPassword)){
                // 确认密码规则验证，密码长度为6到20位字母和数字组成，则提示
                showErrorMsg("确认密码必须是由6-20位的数字和字母组成");
                return;
            }

            //页面验证，两次输入的密码一致
            if(!StringUtil.isEquals(newPassword,repeatPassword)){
                // 两次密码不一致，则提示
                showErrorMsg("新密码和确认密码必须相同");
                return;
            }

            // 参数
            JSONObject objPwd = new JSONObject();
            // 设置手机号
            super.setJSONObjectItem(objPwd, "mobilePhoneNo", mPhoneNumber);
            // 设置Password
            super.setJSONObjectItem(objPwd, "password", newPassword);

            // 提交给后台，修改密码
            WebServiceTool task = new WebServiceTool(AE0082.this, objPwd, "we0080", "setNewPassword");
            // The listener is attached before the task is queued, so it is already in place when
            // the task runs.
            task.setOnResultReceivedListener(AE0082.this);
            asyncThreadPool.execute(task);
        }
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // 处理密码
        final String ERR_RESULT = "SYSTEM_ERR";
        // Any result other than the exact string SYSTEM_ERR counts as success and opens AE0080.
        // This screen is not finished here, so it stays on the back stack. On SYSTEM_ERR nothing
        // changes on screen.
        if(!StringUtil.isEquals(result, ERR_RESULT)){
            // 参数设定
            Intent intent = new Intent(this, AE0080.class);
            // 跳转设定
            AE0082.this.startActivity(intent);

        }

    }

}
