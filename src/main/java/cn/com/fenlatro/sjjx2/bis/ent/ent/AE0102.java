/*
 * Change-password screen. On submit it checks the old, new and confirm fields, then sends the old
 * and new passwords to the "we0100"/"modifyPwd" web service, and onResultReceived handles the
 * reply. The back button just calls onBackPressed.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE010xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;

import org.json.JSONObject;

public class AE0102 extends CmpBaseActivity implements AE010xConst {

    private EditText metOldPwd;// 旧密码
    private EditText metNewPwd;// 新密码
    private EditText metConfirmPwd; // 确认密码

    /** 返回或菜单 */
    private ImageButton mibBackOrMenu;
    /** 保存或编辑 */
    private ImageButton mibAddOrEdit;
    /** 提交按钮 */
    private Button mbtnAddOrEdit;
    /** 标题 */
    private TextView mtvTitle;
    private TextView mtvSubmit;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0102);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0102));
        mtvTitle.setVisibility(View.VISIBLE);
        metOldPwd = (EditText) findViewById(R.id.etOldPwd);
        metNewPwd = (EditText) findViewById(R.id.etNewPwd);
        metConfirmPwd = (EditText) findViewById(R.id.etConfirmPwd);

        mbtnAddOrEdit = (Button) findViewById(R.id.btnAddOrEdit);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnAddOrEdit.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // These locals are filled only on the submit path.
        String inputOldPwd = null;
        String inputNewPwd = null;
        String inputConfirmPwd = null;

        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvSubmit) {
            inputOldPwd = metOldPwd.getText().toString();
            inputNewPwd = metNewPwd.getText().toString();
            inputConfirmPwd = metConfirmPwd.getText().toString();

            // The flag is set across all three blank checks, so every empty field gets a red hint
            // in the same pass before the method returns.
            boolean blnNoCheck = false;

            if (StringUtil.isBlank(inputOldPwd)) {
                metOldPwd.setHint("旧密码不能为空");
                metOldPwd.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                blnNoCheck = true;
            }

            if (StringUtil.isBlank(inputNewPwd)) {
                metNewPwd.setHint("新密码不能为空");
                metNewPwd.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                blnNoCheck = true;
            }

            if (StringUtil.isBlank(inputConfirmPwd)) {
                metConfirmPwd.setHint("确认密码不能为空");
                metConfirmPwd.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                blnNoCheck = true;
            }

            if (blnNoCheck) {
                return;
            }

            // Checks run in this order: new-password format, confirm format, new equals confirm,
            // then new differs from old. The first failure shows a centred toast and stops. The
            // message describes the rule as 6-20 digits and letters; StringUtil.checkPass applies
            // it.
            if (!StringUtil.checkPass(inputNewPwd)) {
                Toast toast = Toast.makeText(getActivity(),
                        getMessage("新密码必须是由6-20位的数字和字母组成"), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            if (!StringUtil.checkPass(inputConfirmPwd)) {
                Toast toast = Toast.makeText(AE0102.this,
                        getMessage("确认密码必须是由6-20位的数字和字母组成"), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            // The two entries must be exactly equal as strings.
            if (!StringUtil.isEquals(inputNewPwd, inputConfirmPwd)) {
                Toast toast = Toast.makeText(getActivity(), "新密码和确认密码必须相同", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            // A new password equal to the old one is rejected even when its format is valid.
            if (StringUtil.isEquals(inputNewPwd, inputOldPwd)) {
                Toast toast = Toast.makeText(getApplicationContext(), "新密码不能与旧密码相同", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            // Only the old and new passwords are sent; the confirm field is checked here and never
            // sent.
            JSONObject data = new JSONObject();

            setJSONObjectItem(data, "oldPwd", inputOldPwd);
            setJSONObjectItem(data, "newPwd", inputNewPwd);

            WebServiceTool webServiceTool = new WebServiceTool(AE0102.this, data, "we0100",
                    "modifyPwd");
            webServiceTool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(webServiceTool);
        }
    }

    @Override
    public void onResultReceived(String result, String action) {
        // Any result other than "SYSTEM_ERR" counts as success: the session is cleared and AE0080
        // opens for a new login. This screen is not finished.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        } else {
            clearUserData();
            Intent intent = new Intent(AE0102.this, AE0080.class);
            startActivity(intent);
        }
    }
}
