/*
 * Screen for writing a reply to a subject, with up to three optional pictures shown in a grid that
 * ends with an add-picture cell. On submit, the chosen pictures upload one at a time on a
 * background thread. The server file paths are gathered and sent with the reply text in one
 * web-service request. A successful reply returns result code 30000 to the caller and closes the
 * screen. mFinalFileNameList and imageItem must stay index-aligned with grid positions. The
 * volatile mIsUploading flag links the upload thread to the back key on the progress dialog.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE003xConst;
import cn.com.fenlatro.sjjx2.bis.ent.photoaibum.PhotoActivity;
import cn.com.fenlatro.sjjx2.bis.ent.activity.BigPic;
import cn.com.fenlatro.sjjx2.bis.ent.utils.FileUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0030.We0030BbsFileDto;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Grid position i shows the picture at mFinalFileNameList index i. While fewer than three pictures
 * are chosen, the add-picture cell sits at the position equal to the list size.
 */
public class AE0032 extends CmpBaseActivity implements AE003xConst {

    /**
     * Extra key under which the picker's result intent carries the chosen path list.
     */
    String IMAGE_INTENT_KEY = "imageIntentKey";

    /**
     * Also used as the intent extra key that carries the subject id into this screen.
     */
    String SUBJECT_ID = "subjectId";
    String REPLY_CONTENT = "replyContent";
    String IDENTITY_CTG = "identityCtg";

    private ImageButton ibBackOrMenu;
    private TextView tvSubmit;
    private TextView tvReply;
    private EditText etContent;

    /** 有数组添加图片适配器 */
    private SimpleAdapter simpleAdapter;
    /** 图片路径数组显示三张图片 */
    private ArrayList<HashMap<String, Object>> imageItem;
    /**
     * Add-picture placeholder, kept so the delete dialog can re-append the add cell.
     */
    private Bitmap bmp;
    private GridView gridView;
    /** 记录上传图片 */
    private List<String> mFinalFileNameList = new ArrayList<String>();

    /** 选择图片数组 */
    private List<String> mFileNameList = new ArrayList<String>();

    /**
     * Count of pictures chosen so far, passed to the picker. It rises after each pick result and
     * falls on each delete.
     */
    private int mChooseNum = 0;
    /**
     * The long-click listener returns false, so the same touch can also reach the item-click
     * listener. This flag makes that one click be ignored.
     */
    private boolean mIsOnPicLongClick;

    /** 上传工具类对象 */
    private UploadUtil mUpload;
    /** 上传工具类对象List */
    private List<UploadUtil> mUploadList;
    /** 上传文件loading */
    private ProgressDialog mUplodDialog;
    /** 上传文件名 */
    private String mFileName;
    /** 上传图片集合List */
    private List<We0030BbsFileDto> mPicList;

    /**
     * Volatile because the upload thread spins on it while the UI thread clears it from the
     * dialog's back key.
     */
    private volatile boolean mIsUploading;

    private String subjectId;
    private String name;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0032);

        // initView must run first because initData writes into tvReply.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        etContent = (EditText) findViewById(R.id.etContent);
        gridView = (GridView) findViewById(R.id.gridView);
        tvReply = (TextView) findViewById(R.id.tvReply);

        // 图片初始化
        initGridView();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        subjectId = getIntent().getStringExtra(SUBJECT_ID);
        name = getIntent().getStringExtra("name");
        tvReply.setText("回复" + name + ":");
    }

    @Override
    public void setOnClickListener() {
        ibBackOrMenu.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // 返回
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }// 提交
        else if (v.getId() == R.id.tvSubmit) {
            if (StringUtil.isEmpty(etContent.getText().toString())) {
                showErrorMsg("请输入回复内容");
            } else {
                // Runs even with no pictures: the upload loop then does nothing and the reply is
                // sent at once.
                uploadImage();
            }
        }
    }

    @Override
    public void onResultReceived(String result, String request) {
        // On a system error the screen stays open, so the user can submit again.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (request) {
        // wc0110-回复
        case "createEmpBbsReply":
            // Result code 30000 with an empty intent tells the calling screen the reply was
            // created.
            setResult(30000, new Intent());
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry an intent are handled; a null intent leaves the lists unchanged.
        if (data != null) {
            switch (requestCode) {
            case REQUEST_FROM_ALBUM:
                // Holds only this pick's paths; earlier picks stay in mFinalFileNameList.
                mFileNameList = data.getStringArrayListExtra(IMAGE_INTENT_KEY);
                for (int i = 0; i < mFileNameList.size(); i++) {
                    try {
                        int fileSize = (int) FileUtil.getFileSize(mFileNameList.get(i));

                        // 16777216 is 16 × 1024 × 1024 bytes. Larger files are dropped with a
                        // message, and i-- keeps the loop from skipping the element that shifts
                        // into the freed index.
                        if (fileSize > 16777216) {
                            // 请选取不超过16兆的图片
                            showErrorMsg(StringUtil.getJoinString("请选取不超过",
                                    String.valueOf(16), "兆的图片"));
                            mFileNameList.remove(i);
                            i--;
                        }
                    } catch (Exception e) {

                        // When the size cannot be read, the path is kept and the error is shown.
                        showErrorMsg(getMessage(e.getMessage()));
                    }
                }
                // Counted after oversized files are removed.
                mChooseNum = mChooseNum + mFileNameList.size();
                if (mFileNameList != null && mFileNameList.size() != 0) {
                    for (String path : mFileNameList) {
                        mFinalFileNameList.add(path);
                        // Each accepted path is added to the name list and to the grid in the same
                        // order, which keeps them aligned.
                        setImage(path);
                    }
                }

                break;

            default:
                break;
            }

        }
    }

    /**
     * 功能：初始化图片
     */
    private void initGridView() {
        // Pans the window for the keyboard and locks portrait orientation before the grid is
        // built.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        gridView = (GridView) findViewById(R.id.gridView);
        bmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.common_choose_pic);
        // The grid starts with a single item, the add-picture cell.
        imageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", bmp);
        imageItem.add(map);
        setAdapter();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                    int position, long id) {

                if (mIsOnPicLongClick) {
                    mIsOnPicLongClick = false;
                } else {
                    // Position equal to the list size is the add cell. For example, with two
                    // pictures, positions 0 and 1 are pictures and position 2 opens the picker.
                    if (position == mFinalFileNameList.size()) {

                        setPhoto(position);
                    } else {

                        // Any other position opens the picture full-size in BigPic.
                        String path = mFinalFileNameList.get(position);
                        Intent intent = new Intent(AE0032.this,
                                BigPic.class);
                        intent.putExtra("path", path);
                        startActivity(intent);
                    }
                }

            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    final int position, long id) {
                // 添加图片按钮不可删除
                if (position >= mFinalFileNameList.size()) {
                    return false;
                }
                mIsOnPicLongClick = true;
                dialog(position);
                return false;
            }
        });

    }

    /**
     * 功能：格式化GirdView
     */
    private void setAdapter() {
        // Rebuilt on every change, binding each item's "itemImage" bitmap to imageView1.
        simpleAdapter = new SimpleAdapter(this, imageItem,
                R.layout.griditem_addpic, new String[] { "itemImage" },
                new int[] { R.id.imageView1 });
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(final View view, final Object data,
                    final String textRepresentation) {
                // Bitmaps are scaled through ImageUtil; returning false for anything else leaves
                // binding to SimpleAdapter's default.
                if ((view instanceof ImageView) && (data instanceof Bitmap)) {
                    ImageUtil.setScaledImg((ImageView) view, (Bitmap) data);
                    return true;
                } else {
                    return false;
                }
            }
        });
        // 将适配器和gridview做链接
        gridView.setAdapter(simpleAdapter);
        // Grid height is recomputed after each rebind because the item count changes.
        ListViewUtil.setGridViewHeightBasedOnChildren(gridView, 3);
    }

    private void setPhoto(final int position) {
        if (hasExternalStoragePermission(this)) {

            // 跳转到选择图片页面
            Intent intent = new Intent(AE0032.this, PhotoActivity.class);
            // Sends the current count and a maximum of 3. The result returns to onActivityResult
            // under REQUEST_FROM_ALBUM.
            intent.putExtra("chooseNumIntentKey", mChooseNum);
            intent.putExtra("chosnMaxNumIntentKey", 3);
            startActivityForResult(intent, REQUEST_FROM_ALBUM);
        } else {
            // Without the permission the picker is not opened; only a message is shown.
            showErrorMsg("请打开获取系统存储权限");
        }
    }

    /**
     * 功能：判断存储权限
     */
    public static boolean hasExternalStoragePermission(Context context) {
        // Checks the write-storage permission for the calling process or this one.
        return context.checkCallingOrSelfPermission(
                "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    // 长按删除图片
    protected void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getResources().getString(
                R.string.ae0031_sure_delete_pic));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                // The same position is removed from both lists, so the grid and the file list stay
                // aligned.
                mChooseNum--;
                imageItem.remove(position);
                mFinalFileNameList.remove(position);
                // 从满三张删除一张时恢复添加图片按钮
                if (mFinalFileNameList.size() == 2) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("itemImage", bmp);
                    imageItem.add(map);
                }
                setAdapter();
                simpleAdapter.notifyDataSetChanged();
                // Cleared here so the next item click is handled normally.
                mIsOnPicLongClick = false;
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                mIsOnPicLongClick = false;
            }
        });
        builder.create().show();

    }

    /**
     * 功能：格式化img
     *
     * @param path
     */
    private void setImage(String path) {
        Bitmap bitmap = ImageUtil.compressBmp(this, path);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", bitmap);
        // Inserted before the last item, the add cell, so grid order follows file order. For
        // example, [a,add] becomes [a,b,add].
        imageItem.add(imageItem.size() - 1, map);
        // A fourth item means three pictures plus the add cell. For example, [a,b,add] plus c
        // gives [a,b,c,add], then the add cell at index 3 is dropped.
        if (imageItem.size() == 4) {
            imageItem.remove(3);
        }
        setAdapter();
        simpleAdapter.notifyDataSetChanged();
    }

    /**
     * wc0110-会话回复情報の作成
     */
    private void createBbsReply() {
        JSONObject json = new JSONObject();
        super.setJSONObjectItem(json, SUBJECT_ID, subjectId);
        super.setJSONObjectItem(json, REPLY_CONTENT, etContent.getText().toString());
        // Identity category is sent as the fixed code "03", and the employee name comes from the
        // logged-in user.
        super.setJSONObjectItem(json, IDENTITY_CTG, "03");
        super.setJSONObjectItem(json, "EmpNm", getCmpUserDto().empNm);

        // Picture info is attached only when pictures were chosen. mPicList then holds one entry
        // per uploaded file.
        if (null != mFinalFileNameList && mFinalFileNameList.size() > 0) {
            super.setJSONObjectItem(json, "bbsImgInfoJSON", super.changeToJsonStr(mPicList));
        }

        // Runs on the pool. The reply arrives in onResultReceived under the request name
        // "createEmpBbsReply".
        WebServiceTool webService = new WebServiceTool(this, json, "wc0110", "createEmpBbsReply");
        webService.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webService);
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        // The dialog and flag are set before any upload starts because the back-key handler checks
        // the flag.
        showProgressDialog();
        // 设置上传状态true
        mIsUploading = true;

        // Rebuilt on each submit, one uploader per chosen file, all posting to serverUrl +
        // "/UploadServlet".
        mUploadList = new ArrayList<UploadUtil>();
        // 此处try_catch解决OOM的异常。
        try {
            if (mFinalFileNameList != null && mFinalFileNameList.size() > 0) {
                for (int i = 0; i < mFinalFileNameList.size(); i++) {
                    mUpload = new UploadUtil(mFinalFileNameList.get(i), BaseActivity.serverUrl + "/UploadServlet");
                    // 设为后台线程
                    mUpload.setDaemon(true);

                    mUploadList.add(mUpload);
                }

            }
            // 上传图片集合List
            mPicList = new ArrayList<We0030BbsFileDto>();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Uploads run one at a time in list order, so mPicList entries line up with
                    // mFinalFileNameList. Each upload is waited on until it reports a non-zero
                    // response code, or until back on the upload dialog ends the run with nothing
                    // more uploaded and no reply sent.
                    for (int i = 0; i < mUploadList.size(); i++) {
                        // 上传
                        asyncThreadPool.execute(mUploadList.get(i));
                        // 等待上传返回结果
                        while (mUploadList.get(i).getResponseCode() == 0 && mIsUploading) {
                        }
                        // The back key on the dialog cleared the flag, so stop without sending the
                        // reply.
                        if (!mIsUploading) {
                            return;
                        }
                        // On HTTP 200, the server's temp path and the name after the last
                        // separator are recorded. For example, "/sdcard/DCIM/a.jpg" gives "a.jpg".
                        if (HttpURLConnection.HTTP_OK == mUploadList.get(i).getResponseCode()) {
                            We0030BbsFileDto picInfo = new We0030BbsFileDto();
                            picInfo.filePath = mUploadList.get(i).getTempFilePath();
                            picInfo.fileNm = mFinalFileNameList.get(i).substring(
                                            mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                            mPicList.add(picInfo);
                            // The dialog closes after the last upload succeeds.
                            if (i == mUploadList.size() - 1) {
                                // 解除前台Loading
                                dismissProgressDialog();
                            }
                        } else {
                            // 解除前台loading
                            dismissProgressDialog();
                            // The toast must be posted to the UI thread because this code runs on
                            // a pool thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });

                            return;
                        }
                    }
                    // Also reached with zero pictures, which is when this dismissal is the one
                    // that closes the dialog.
                    dismissProgressDialog();
                    createBbsReply();

                }
            };
            // The whole upload sequence runs off the UI thread, so waiting does not freeze the
            // screen.
            asyncThreadPool.execute(runnable);
        } catch (OutOfMemoryError e) {

            // Catches out-of-memory only while the uploaders are created and the task is queued.
            Toast.makeText(AE0032.this, "文件过大", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传文件时显示ProgressDialog
     */
    private void showProgressDialog() {
        // 创建ProgressDialog
        if (mUplodDialog == null) {
            // Created once and not cancelable by touch or back; the back key is handled by the
            // listener below.
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            // 设置ProgressDialog 文本
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        // 监听返回键按钮
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                // Back during upload closes the dialog and clears the flag, which ends the upload
                // loop, then finishes the screen. Returning true consumes every key.
                if (keyCode == KeyEvent.KEYCODE_BACK && mIsUploading) {
                    dismissProgressDialog();
                    mIsUploading = false;
                    finish();
                }
                return true;
            }
        });
    }

    /**
     * 隐藏ProgressDialog
     */
    private void dismissProgressDialog() {
        // Guarded because both the upload thread and the back key may call this, possibly after
        // the dialog is gone.
        if (mUplodDialog != null && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

}
