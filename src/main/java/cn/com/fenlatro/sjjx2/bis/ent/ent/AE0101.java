/*
 * Lets the user edit their own position, mobile number, QQ and WeChat IDs and pick a new head
 * photo, then saves them through the "we0100"/"updateUserInfo" web service. initData fills the
 * fields from the "empInfo" extra and the cached UserCmpDto. A photo picked from the gallery is
 * size-checked in onActivityResult and its path is kept in mNewHeadPicPath. On submit, a picked
 * photo is uploaded first and its server temp path is sent with the text fields; otherwise
 * updateUserInfo sends the text fields alone. onResultReceived writes the saved values back into
 * both DTOs and returns the employee info to the caller.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.json_key.WE0100JsonKey;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE010xConst;
import cn.com.fenlatro.sjjx2.bis.ent.dto.UserCmpDto;
import cn.com.fenlatro.sjjx2.bis.ent.utils.FileUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.Validator;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0100.We0100EmpInfoDto;

import java.io.File;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public class AE0101 extends CmpBaseActivity implements AE010xConst, WE0100JsonKey {

    private LinearLayout mllUserPhoto;// 头像容器

    private ImageView mivThumb; // 头像
    private EditText metMobileNo; // 手机号
    private EditText metPosition; // 职务
    private TextView mtvName; // 姓名
    private EditText metQQId;// QQ
    private EditText metWeChatId;// 微信号
    private TextView mtvEditPwd;// 修改密码

    /** 返回或菜单*/
    private ImageButton mibBackOrMenu;
    /** 保存或编辑*/
    private ImageButton mibAddOrEdit;
    /** 提交按钮*/
    private Button mbtnAddOrEdit;
    /** 标题*/
    private TextView mtvTitle;
    /**
     * Employee info passed in as the "empInfo" extra. Its ulMaxImgSize caps the photo size, and
     * after a successful save its fields are updated and handed back in the result.
     */
    private We0100EmpInfoDto mUserInfo;
    private TextView mtvSubmit;

    /**
     * Local file path of the newly picked photo. Null or empty means no new photo, so submit skips
     * the upload. It is cleared again when the picked file is too large.
     */
    private String mNewHeadPicPath;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0101);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mllUserPhoto = (LinearLayout) findViewById(R.id.llUserPhoto);
        mivThumb = (ImageView) findViewById(R.id.ivChgThumb);
        metMobileNo = (EditText) findViewById(R.id.etMobileNo);
        metPosition = (EditText) findViewById(R.id.etPosition);
        mtvName = (TextView) findViewById(R.id.tvName);
        metQQId = (EditText) findViewById(R.id.etQQId);
        metWeChatId = (EditText) findViewById(R.id.etWeChatId);
        mtvEditPwd = (TextView) findViewById(R.id.tvEditPwd);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE hides the add/edit button but keeps its space in the title bar layout.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0101));
        mtvTitle.setVisibility(View.VISIBLE);
        mbtnAddOrEdit = (Button) findViewById(R.id.btnAddOrEdit);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The caller must supply "empInfo", because every line below reads mUserInfo.
        mUserInfo = (We0100EmpInfoDto) getIntent().getSerializableExtra("empInfo");
        mtvName.setText(mUserInfo.name == null ? "" : mUserInfo.name);
        metPosition.setText(mUserInfo.postNm == null ? "" : mUserInfo.postNm);
        // The mobile number comes from the cached company user DTO, not from empInfo, and
        // onResultReceived writes it back there.
        metMobileNo.setText(getCmpUserDto().mobileNo == null ? "" : getCmpUserDto().mobileNo);
        metQQId.setText(mUserInfo.qqId == null ? "" : mUserInfo.qqId);
        metWeChatId.setText(mUserInfo.weChatId == null ? "" : mUserInfo.weChatId);
        // Photo sources are tried in order: the local path saved after an earlier successful
        // upload, then the stored server path, then a default drawable.
        String headPhotoLocalPath = getHeadPhotoLocalPath();
        if (!StringUtil.isBlank(headPhotoLocalPath)) {
            ImageUtil.setScaledImg(getActivity(), mivThumb, headPhotoLocalPath, mivThumb.getWidth(), mivThumb.getHeight());// 使图片压缩后显示
        } else {
            String headPhotoPath = getHeadPhotoPath();
            if (!StringUtil.isBlank(headPhotoPath)) {
                // The server image is cached under the cache root using the text after the last
                // '/', e.g. ".../img/u1.png" is cached as "u1.png".
                ImageUtil.setImgFromDbPath(getActivity(), headPhotoPath, FileUtil.getCacheRootPath(), headPhotoPath.substring(headPhotoPath
                        .lastIndexOf("/") + 1), mivThumb, R.drawable.common_default_head_pic);
            } else {
                // A sexKind of exactly "2" picks the woman default image; any other value,
                // including null, picks the plain default.
                if (StringUtil.isEquals(getCmpUserDto().sexKind, "2")) {
                    mivThumb.setImageResource(R.drawable.common_default_head_pic_woman);
                } else {
                    mivThumb.setImageResource(R.drawable.common_default_head_pic);
                }
            }
        }
    }

    @Override
    public void setOnClickListener() {
        mllUserPhoto.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        mbtnAddOrEdit.setOnClickListener(this);
        mtvEditPwd.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llUserPhoto) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_LOAD_IMAGE);
        } else if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvSubmit) {
            // An empty mobile number passes. A non-empty one shorter than 11 characters, such as 7
            // digits, is rejected; 11 or more characters pass with no further check here.
            if (!StringUtil.isEmpty(metMobileNo.getText().toString()) && metMobileNo.getText().toString().length() < 11) {
                super.showErrorMsg("手机号错误,请重试");
                return;
            }
            // QQ is optional too: Validator.isQQ runs only when the field is non-empty.
            if (!StringUtil.isEmpty(metQQId.getText().toString()) && !Validator.isQQ(metQQId.getText().toString())) {
                super.showErrorMsg("QQ格式错误，请重试 ");
                return;
            }
            if (!StringUtil.isEmpty(mNewHeadPicPath)) {
                // The upload posts the picked file to serverUrl + "/UploadServlet".
                UploadUtil uploadUtil = new UploadUtil(mNewHeadPicPath, serverUrl + "/UploadServlet");
                uploadUtil.setDaemon(true);
                asyncThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The upload runs as a separate pool task, and this task polls
                        // getResponseCode until it turns non-zero, so 0 means the upload is still
                        // in progress. The polling happens on a pool thread, not the UI thread.
                        asyncThreadPool.execute(uploadUtil);
                        // 等待上传结束
                        while (uploadUtil.getResponseCode() == 0) {
                        }
                        // Only HTTP 200 goes on to save the profile. Any other code shows a toast
                        // through runOnUiThread, since this code runs on a pool thread.
                        if (HttpURLConnection.HTTP_OK == uploadUtil.getResponseCode()) {
                            JSONObject data = new JSONObject();
                            setJSONObjectItem(data, "postNm", metPosition.getText().toString());
                            setJSONObjectItem(data, "mobileNo", metMobileNo.getText().toString());
                            setJSONObjectItem(data, "qqId", metQQId.getText().toString());
                            setJSONObjectItem(data, "weChatId", metWeChatId.getText().toString());
                            // The file type is the text after the last dot, e.g. "IMG_01.jpg"
                            // gives "jpg". With no dot, lastIndexOf returns -1 and the whole path
                            // is used.
                            String picFileType = mNewHeadPicPath.substring(mNewHeadPicPath.lastIndexOf(".") + 1);
                            setJSONObjectItem(data, "tempFilePath", uploadUtil.getTempFilePath());
                            setJSONObjectItem(data, "picFileType", picFileType);
                            WebServiceTool webServiceTool = new WebServiceTool(AE0101.this, data, "we0100",
                                    "updateUserInfo");
                            // The listener is the same one the no-photo path uses, so
                            // onResultReceived handles both replies.
                            webServiceTool.setOnResultReceivedListener(AE0101.this);
                            asyncThreadPool.execute(webServiceTool);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AE0101.this, "头像设置失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            } else {
                updateUserInfo();
            }
        } else if (v.getId() == R.id.tvEditPwd) {
            Intent intent = new Intent(this, AE0102.class);
            startActivity(intent);
        }
    }

    /**
     * Sends only the four text fields. It is used when no new photo is pending.
     */
    private void updateUserInfo() {
        JSONObject data = new JSONObject();
        setJSONObjectItem(data, "postNm", metPosition.getText().toString());
        setJSONObjectItem(data, "mobileNo", metMobileNo.getText().toString());
        setJSONObjectItem(data, "qqId", metQQId.getText().toString());
        setJSONObjectItem(data, "weChatId", metWeChatId.getText().toString());
        WebServiceTool webServiceTool = new WebServiceTool(AE0101.this, data, "we0100", "updateUserInfo");
        webServiceTool.setOnResultReceivedListener(AE0101.this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_LOAD_IMAGE matches the ACTION_PICK gallery request started in onClick.
        if (requestCode == REQUEST_LOAD_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    String scheme = uri.getScheme();
                    // A content URI is resolved to a file path through the MediaStore DATA column,
                    // and a file URI uses its path directly. Any other scheme leaves
                    // mNewHeadPicPath as it was.
                    switch (scheme) {
                    case "content":
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                        try {
                            if (cursor.moveToFirst()) {
                                mNewHeadPicPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                            }
                        } finally {
                            cursor.close();
                        }
                        break;
                    case "file":
                        mNewHeadPicPath = uri.getPath();
                        break;
                    }
                    if (!StringUtil.isEmpty(mNewHeadPicPath)) {
                        // The limit is in bytes, and a file of equal or larger size is rejected.
                        // The message shows the limit divided by 1000000 using integer division,
                        // e.g. "5000000" gives 5 and "2500000" gives 2.
                        if (new File(mNewHeadPicPath).length() >= Long.valueOf(mUserInfo.ulMaxImgSize)) {
                            showErrorMsg(getMessage("_0021", (Integer.parseInt(mUserInfo.ulMaxImgSize) / 1000000)
                                    + getResources().getString(R.string.v10115)));
                            mNewHeadPicPath = null;
                            return;
                        }
                        // This only previews the photo; nothing is uploaded until submit.
                        ImageUtil.setScaledImg(getActivity(), mivThumb, mNewHeadPicPath, mivThumb.getWidth(), mivThumb.getHeight());// 使图片压缩后显示
                    }
                }
            }
        }
    }

    @Override
    public void onResultReceived(String result, String action) {
        // A "SYSTEM_ERR" reply is dropped, so the screen stays open and the user can submit again.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        } else {
            switch (action) {
            case "updateUserInfo":
                setTimestamp(result);
                // Saving the uploaded photo's local path lets initData show it from local storage
                // next time, before trying the server path.
                if (mNewHeadPicPath != null) {
                    setHeadPhotoLocalPath(mNewHeadPicPath);
                }
                Bitmap bitmap = mivThumb.getDrawingCache();
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // The text fields go into mUserInfo, which is returned as "backToUserInfo" with
                // RESULT_OK. The mobile number goes into UserCmpDto, which is saved again under
                // its simple class name.
                mUserInfo.postNm = metPosition.getText().toString();
                mUserInfo.qqId = metQQId.getText().toString();
                mUserInfo.weChatId = metWeChatId.getText().toString();
                UserCmpDto userCmpDto = getCmpUserDto();
                userCmpDto.mobileNo = metMobileNo.getText().toString();
                setUserDto(UserCmpDto.class.getSimpleName(), userCmpDto);
                Intent intent = new Intent();
                intent.putExtra("backToUserInfo", mUserInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            }
        }
    }
}
