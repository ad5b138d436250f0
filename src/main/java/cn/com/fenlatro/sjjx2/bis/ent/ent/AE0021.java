/*
 * Shows the details of one job, whose id arrives in the intent extras, and offers to share it.
 * initPosition reads the extras and asks the "we0020" service for "getJobDetails".
 * onResultReceived copies the returned fields into the text views. The share button asks "ws0030"
 * for a share URL and passes that result to ShareUtil together with the job name and description
 * currently shown. A RESULT_OK from any child activity reloads the details.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE002xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ShareUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0020.We0020JobDto;
import cn.com.fenlatro.sjjx2.bis.ent.we0020.We0020SchInfoDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import java.util.List;

import org.json.JSONObject;

public class AE0021 extends CmpBaseActivity implements AE002xConst {
    private TextView mtvJobNm;
    private TextView mtvBrowseTimes;
    private TextView mtvWorkProCity;
    private TextView mtvTermOfValidity;
    private TextView mtvSendCount;
    private TextView mtvReleaseDate;
    private TextView mtvCmpNm;
    private TextView mtvCmpKind;
    private TextView mtvCmpScale;
    private TextView mtvHomePage;
    private TextView mtvJobType;
    private TextView mtvWorkPlace;
    private TextView mtvRecruitCnt;
    private TextView mtvSalary;
    private TextView mtvEdu;
    private TextView mtvLanguage;
    private TextView mtvJobDescribe;
    private TextView mtvTitle;

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;

    /**
     * Read from the "jobId" extra in initPosition; it is used both for the detail request and for
     * the share request.
     */
    private String mJobId;

    private We0020JobDto mJobDto;

    private Intent mIntent;

    /**
     * The send count comes from the list screen's extra, not from the detail response.
     */
    private String mSendedResumeCount;

    private LinearLayout mllShareParentView;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0021);

        this.initView(savedInstanceState);

        this.initData(savedInstanceState);

        // Listeners are set after initData, but mJobId is already filled because initPosition
        // reads it synchronously.
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.mtvJobNm = (TextView) findViewById(R.id.tvJobNm);
        this.mtvReleaseDate = (TextView) findViewById(R.id.tvReleaseDate);
        this.mtvCmpNm = (TextView) findViewById(R.id.tvCmpNm);
        this.mtvCmpKind = (TextView) findViewById(R.id.tvCmpKind);
        this.mtvCmpScale = (TextView) findViewById(R.id.tvCmpScale);
        this.mtvHomePage = (TextView) findViewById(R.id.tvHomePage);
        this.mtvJobType = (TextView) findViewById(R.id.tvJobType);
        this.mtvWorkPlace = (TextView) findViewById(R.id.tvWorkPlace);
        this.mtvRecruitCnt = (TextView) findViewById(R.id.tvRecruitCnt);
        this.mtvSalary = (TextView) findViewById(R.id.tvSalary);
        this.mtvEdu = (TextView) findViewById(R.id.tvEdu);
        this.mtvLanguage = (TextView) findViewById(R.id.tvLanguage);
        this.mtvJobDescribe = (TextView) findViewById(R.id.tvJobDescribe);

        this.mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        this.mibAddOrEdit.setImageResource(R.drawable.common_share_orange);
        // The share button starts hidden, yet it still gets a click listener in
        // setOnClickListener.
        this.mibAddOrEdit.setVisibility(View.GONE);
        this.mtvTitle = (TextView) findViewById(R.id.tvTitle);
        this.mtvTitle.setText(getResources().getString(R.string.title_activity_ae0021));
        this.mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

        this.mtvBrowseTimes = (TextView) findViewById(R.id.tvBrowseTimes);
        this.mtvSendCount = (TextView) findViewById(R.id.tvSendCount);
        this.mtvWorkProCity = (TextView) findViewById(R.id.tvWorkProCity);
        this.mtvTermOfValidity = (TextView) findViewById(R.id.tvTermOfValidity);

        this.mllShareParentView  = (LinearLayout) findViewById(R.id.llShareParentView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        this.initPosition();
    }

    @Override
    public void setOnClickListener() {
        this.mibBackOrMenu.setOnClickListener(this);
        this.mibAddOrEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.ibAddOrEdit:
                JSONObject param = new JSONObject();
                // The reply arrives as "getShareJobUrl" and opens the share view.
                super.setJSONObjectItem(param, "jobId", mJobId);
                WebServiceTool webServiceTool = new WebServiceTool(AE0021.this, param, "ws0030",
                        "getShareJobUrl");
                webServiceTool.setOnResultReceivedListener(this);
                asyncThreadPool.execute(webServiceTool);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The switch has only a default branch, so any request code that returns RESULT_OK
        // triggers the reload.
        switch (requestCode) {
            default:
                // 如果返回成功
                if (resultCode == Activity.RESULT_OK) {
                    initPosition();
                }
                break;
        }
    }

    private void initPosition(){
        // The intent is read again on every call, so a reload uses the same jobId, count and
        // release date.
        mIntent = getIntent();
        mJobId = mIntent.getStringExtra("jobId");
        mSendedResumeCount = mIntent.getStringExtra("sendedResumeCount");

        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "jobId", mJobId);
        WebServiceTool webServiceTool = new WebServiceTool(AE0021.this, param, "we0020",
                "getJobDetails");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);

    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // Without a method name the result cannot be routed, so it is ignored.
        if (methodName == null) {
            return;
        }
        switch (methodName) {
            case "getJobDetails":
                // On "SYSTEM_ERR" nothing is parsed, and the views keep their previous text.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    mJobDto = WSHelper.getResData(result, We0020JobDto.class);
                    this.mtvBrowseTimes.setText(String.valueOf(mJobDto.jobInfoDetailDto.browseTimes));
                    this.mtvSendCount.setText(mSendedResumeCount);

                    StringBuilder sb = new StringBuilder();
                    List<We0020SchInfoDto> schInfoDtoList = mJobDto.schInfoDtoList;
                    if (schInfoDtoList != null && schInfoDtoList.size() != 0) {
                        for (We0020SchInfoDto schInfoDto : schInfoDtoList) {
                            sb.append(schInfoDto.schNm + " ");
                        }
                    }
                    // Province and city names are concatenated with no separator.
                    this.mtvWorkProCity.setText(mJobDto.jobInfoDetailDto.provinceNm + mJobDto.jobInfoDetailDto.cityNm);

                    // The text takes the form "release ~ end"; for example, values A and B give "A
                    // ~ B".
                    this.mtvTermOfValidity.setText(StringUtil.getJoinString(mJobDto.jobInfoDetailDto.releaseDate, " ", "~", " ", mJobDto.jobInfoDetailDto.endDate));
                    this.mtvJobNm.setText(mJobDto.jobInfoDetailDto.jobNm);
                    // The release date shown here comes from the intent extra, with a fixed
                    // prefix, not from jobInfoDetailDto.
                    this.mtvReleaseDate.setText(StringUtil.getJoinString("发布于", mIntent.getStringExtra("releaseDate")));
                    this.mtvCmpNm.setText(mJobDto.jobInfoDetailDto.cmpNm);
                    this.mtvCmpKind.setText(mJobDto.jobInfoDetailDto.cmpType);
                    this.mtvCmpScale.setText(mJobDto.jobInfoDetailDto.cmpScale);
                    // An empty homepage is replaced by a fixed placeholder text.
                    if (StringUtil.isEmpty(mJobDto.jobInfoDetailDto.homepage)){
                        this.mtvHomePage.setText("暂无主页");
                    }else {
                        this.mtvHomePage.setText(mJobDto.jobInfoDetailDto.homepage);
                    }
                    this.mtvJobType.setText(mJobDto.jobInfoDetailDto.jobType);
                    this.mtvWorkPlace.setText(mJobDto.jobInfoDetailDto.address);
                    // Appends the unit character to the count; for example, a recruitCnt of 5
                    // gives "5人".
                    this.mtvRecruitCnt.setText(StringUtil.getJoinString(String.valueOf(mJobDto.jobInfoDetailDto.recruitCnt), "人"));
                    this.mtvSalary.setText(mJobDto.jobInfoDetailDto.salary);
                    this.mtvEdu.setText(mJobDto.jobInfoDetailDto.edu);
                    this.mtvLanguage.setText(mJobDto.jobInfoDetailDto.languageType);
                    this.mtvJobDescribe.setText(mJobDto.jobInfoDetailDto.jobDescribe);
                }
                break;
            case "getShareJobUrl":
                // The raw result string is passed on as the share URL. The title and description
                // are taken from the views, so they reflect the last successful detail load.
                ShareUtil.showShare(getActivity(), result,mtvJobNm.getText().toString(),mllShareParentView,mtvJobDescribe.getText().toString());
                break;
            default:
                break;
        }
    }
}
