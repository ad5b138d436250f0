/*
 * Collects a feedback text and a contact entry and submits them, with the user's company and
 * employee name, as the "feedback" method of the "we0070" web service. Submission happens only
 * when both fields are non-empty. Each empty one gets a red hint instead. The request runs on
 * asyncThreadPool, and this activity receives the result and closes itself unless the service
 * answered "SYSTEM_ERR".
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE007xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;

import org.json.JSONObject;

public class AE0071 extends CmpBaseActivity implements AE007xConst {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvSubmit, mtvTitle;
    private EditText metFeedbackWords;
    private EditText metContract;
    /**
     * This flag is reset to true at each submit tap and cleared by any empty field, so its value
     * is only meaningful within one onClick call.
     */
    private boolean mCanCommit = true;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0071);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        /* 页头 */
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE keeps the button's space in the header layout, unlike GONE.
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setVisibility(View.VISIBLE);
        mtvTitle.setText(getString(R.string.title_activity_ae0071));

        metFeedbackWords = (EditText) findViewById(R.id.etFeedbackWords);
        metContract = (EditText) findViewById(R.id.etContract);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tvSubmit) {

            JSONObject jsonParam = new JSONObject();

            // 验证是否为空
            mCanCommit = true;
            if (StringUtil.isEmpty(metFeedbackWords.getText().toString())) {
                mCanCommit = false;
                metFeedbackWords.setHint("反馈意见不能为空");
                metFeedbackWords.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
            }
            if (StringUtil.isEmpty(metContract.getText().toString())) {
                mCanCommit = false;
                metContract.setHint("联系方式不能为空");
                metContract.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
            }

            if (mCanCommit) {
                // The JSON keys are the names the service call receives. orgNm and userNm come
                // from the cached user DTO, not from the form.
                super.setJSONObjectItem(jsonParam, "feedbackWords", metFeedbackWords.getText().toString());
                super.setJSONObjectItem(jsonParam, "contract", metContract.getText().toString());
                super.setJSONObjectItem(jsonParam, "orgNm", super.getCmpUserDto().companyNm);
                super.setJSONObjectItem(jsonParam, "userNm", super.getCmpUserDto().empNm);

                WebServiceTool ws = new WebServiceTool(this, jsonParam, "we0070", "feedback");
                // The listener is set before execute so that the result reaches onResultReceived.
                ws.setOnResultReceivedListener(this);
                asyncThreadPool.execute(ws);
            }
        } else if (v.getId() == R.id.ibBackOrMenu) {
            // The header back button takes the same path as the hardware back key.
            onBackPressed();
        }

    }

    @Override
    public void onResultReceived(String result, String method) {
        if (StringUtil.isEquals("feedback", method)) {

            // Any reply other than the literal "SYSTEM_ERR" counts as success and closes the form.
            // On error, the screen stays open with the typed text kept for another try.
            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                finish();
            }
        }

    }
}
