/*
 * Screen where an enterprise user writes a message: they pick a practice period through
 * ChoosePrcActivity, type the text and may attach up to three pictures chosen in PhotoActivity,
 * shown in a grid whose last cell is an add-picture icon. On submit, a message without pictures
 * goes straight to createBbsSubject. With pictures, uploadImage first uploads each file one after
 * another on a background thread, collects the server paths in mPicList, and then calls
 * createBbsSubject. mFinalFileNameList and imageItem must stay index-aligned, because grid
 * positions are used to index both.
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
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.activity.ChoosePrcActivity;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE003xConst;
import cn.com.fenlatro.sjjx2.bis.ent.photoaibum.PhotoActivity;
import cn.com.fenlatro.sjjx2.bis.ent.activity.BigPic;
import cn.com.fenlatro.sjjx2.bis.ent.utils.DateUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.FileUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0030.We0030BbsDto;
import cn.com.fenlatro.sjjx2.bis.ent.we0030.We0030BbsFileDto;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @title 企业留言发布界面
 */
public class AE0031 extends CmpBaseActivity implements AE003xConst {

    private ImageButton ibBackOrMenu;
    private TextView tvSubmit;
    private RelativeLayout rlChoosePrcPeriod;
    private TextView tvEnterprise;
    private EditText etReply;

    private SimpleAdapter simpleAdapter;
    private GridView gridView;
    private Bitmap bmp;
    /**
     * Grid data: one entry per chosen picture, in the same order as mFinalFileNameList, followed
     * by the add-picture icon entry while fewer than three pictures are chosen.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    /**
     * All accepted picture paths across every album visit; used for upload, for BigPic, and to
     * tell the icon cell from picture cells. mFileNameList holds only the latest batch.
     */
    private List<String> mFinalFileNameList = new ArrayList<String>();
    private List<String> mFileNameList = new ArrayList<String>();

    /**
     * Passed to PhotoActivity as the already-chosen count; rises by each accepted batch and drops
     * by one on each deletion.
     */
    private int mChooseNum = 0;
    private String mFileName;
    /**
     * One UploadUtil per path, where index i matches mFinalFileNameList index i so the worker can
     * derive each file name.
     */
    private List<UploadUtil> mUploadList;
    private UploadUtil mUpload;
    /**
     * Uploaded file records for the current upload run; null unless uploadImage has run, and
     * serialized as-is by createBbsSubject.
     */
    private List<We0030BbsFileDto> mPicList;
    /**
     * Written by the Back-key handler on the UI thread and polled by the upload worker's wait
     * loop; volatile makes that write visible to the loop.
     */
    private volatile boolean mIsUploading;
    private ProgressDialog mUplodDialog;

    // 实习阶段ID
    private String prcPeriodId;
    /**
     * Set when a long press opens the delete dialog; because the long-click listener returns
     * false, a click still follows, and onItemClick uses this flag to swallow it.
     */
    private boolean mIsOnPicLongClick;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and listeners are attached only
        // after the views exist.
        setContentView(R.layout.activity_ae0031);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        rlChoosePrcPeriod = (RelativeLayout) findViewById(R.id.rlChoosePrcPeriod);
        tvEnterprise = (TextView) findViewById(R.id.tvEnterprise);
        etReply = (EditText) findViewById(R.id.etReply);
        gridView = (GridView) findViewById(R.id.gridView);
        initGridView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void setOnClickListener() {
        ibBackOrMenu.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        rlChoosePrcPeriod.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvSubmit) {
            // Checks run in order (period, then text); an empty picture list sends the message
            // directly, otherwise the upload runs first and sends the message afterwards.
            if (StringUtil.isEmpty(prcPeriodId)) {
                showErrorMsg("请选择实习阶段");
            } else if (StringUtil.isEmpty(etReply.getText().toString())) {
                showErrorMsg("请输入留言内容");
            } else if(mFinalFileNameList == null || mFinalFileNameList.size() == 0){
                createBbsSubject();
            }else{
                uploadImage();
            }

        } else if (v.getId() == R.id.rlChoosePrcPeriod) {
            // Request code 10000 is matched in onActivityResult to read the chosen period's label
            // and id.
            startActivityForResult(new Intent(getActivity(), ChoosePrcActivity.class), 10000);
        }

    }

    @Override
    public void onResultReceived(String result, String methodName) {
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (methodName) {
            case "createEmpBbsSubject":
                setResult(20000, new Intent());
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /* 回传数不为null时 */
        if (null != data) {
            switch (requestCode) {
                case (10000):
                    // The label goes to the display; prcPeriodId is what the submit check and the
                    // message DTO use.
                    tvEnterprise.setText(data.getExtras().get("prcPeriodCtg").toString());
                    prcPeriodId = data.getExtras().get("prcPeriodId").toString();
                    break;
                case REQUEST_FROM_ALBUM:
                    // Files over 16 MiB (16,777,216 bytes) are dropped from the batch. A
                    // size-check exception shows a message but keeps the file.
                    mFileNameList = data.getStringArrayListExtra("imageIntentKey");
              
                    for (int i = 0; i < mFileNameList.size(); i++) {
                        try {
                            /* 判断文件的大小 */
                            if ((int) FileUtil.getFileSize(mFileNameList.get(i)) > 1024 * 1024 * 16) {
                                /* 提示框 */
                                showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(16), "兆的图片"));
                                /* 移除文件名 */
                                mFileNameList.remove(i);
                                // Stepping back keeps the index on the element that shifted into
                                // slot i; e.g. for [big, b], big is removed at i=0, i becomes -1,
                                // then 0, so b is still checked.
                                i--;
                            }
                        } catch (Exception e) {
                            showErrorMsg(getMessage(e.getMessage()));
                        }
                    }

                    /* 已选数 */
                    mChooseNum += mFileNameList.size();
                   
                    if (null != mFileNameList && 0 != mFileNameList.size()) {
                        /* 存入list中 给等会上传做准备 */
                        for (String s : mFileNameList) {
                            // Appending the path and inserting its thumbnail together keeps both
                            // lists aligned.
                            mFinalFileNameList.add(s);
                            setImage(s);
                        }
                    }
                    break;
            }
        }
    }

    private void initGridView() {
        /* 输入法弹出时平移界面 */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        /* 本Activity的屏幕锁定为SCREEN_ORIENTATION_PORTRAIT的方向 */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        gridView = (GridView) findViewById(R.id.gridView);

        // Kept in a field so the delete dialog can add the icon back after the third picture is
        // removed.
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.common_choose_pic);

        // The grid starts with only the add-picture icon.
        imageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", bmp);
        imageItem.add(map);

        setAdapter();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mIsOnPicLongClick) {
                    mIsOnPicLongClick = false;
                    return;
                }

                /* 点击选择图片的图标時 */
                if (position == mFinalFileNameList.size()) {
                    setPhoto(position);


                } else {
                    String path = mFinalFileNameList.get(position);
                    Intent intent = new Intent(AE0031.this, BigPic.class);
                    intent.putExtra("path", path);
                    startActivity(intent);
                }
            }
        });

        /* 长按删除 */
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 选择图片的icon不可删除
                if (position >= mFinalFileNameList.size()) {
                    // A long press on the icon opens no dialog.
                    return false;
                }
                mIsOnPicLongClick = true;
                dialog(position);
                return false;
            }
        });
    }

    /**
     * A new adapter is built over imageItem each time, and the grid height is recomputed from its
     * children.
     */
    private void setAdapter() {
        /* 初始化適配器 */
        simpleAdapter = new SimpleAdapter(this,
                imageItem,
                R.layout.griditem_addpic,
                new String[]{"itemImage"},
                new int[]{R.id.imageView1});

        /* 取代了SimpleAdapter中的setViewImage */
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Bitmaps are drawn scaled by ImageUtil; returning false leaves any other value to
                // SimpleAdapter's default binding.
                if (view instanceof ImageView && data instanceof Bitmap) {
                    /* 顯示圖片 */
                    ImageUtil.setScaledImg((ImageView) view, (Bitmap) data);
                    return true;
                } else {
                    return false;
                }
            }
        });

        gridView.setAdapter(simpleAdapter);
        /* 设置GridView高度 */
        ListViewUtil.setGridViewHeightBasedOnChildren(gridView, 3);
    }

    private void setPhoto(final int position) {
        // Opening the album requires WRITE_EXTERNAL_STORAGE; it receives the current count and a
        // maximum of 3, so the album can limit the total.
        if (hasExternalStoragePermission(this)) {
            Intent intent = new Intent(this, PhotoActivity.class);
            /* 已选数 */
            intent.putExtra("chooseNumIntentKey", mChooseNum);
            /* 最大可选数 */
            intent.putExtra("chosnMaxNumIntentKey", 3);
            startActivityForResult(intent, REQUEST_FROM_ALBUM);
        } else {
            showErrorMsg("请打开获取系统存储权限");
        }
    }

    public static boolean hasExternalStoragePermission(Context context) {
        /* 给当前应用分配了权限 */
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");

        // Only a granted state for the calling process or this app returns true.
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    protected void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.ae0031_sure_delete_pic));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 已选图片数-1
                mChooseNum--;
                // 删除点击项
                imageItem.remove(position);
                // The same index is removed from both lists so they stay aligned.
                mFinalFileNameList.remove(position);

                /* 判断 满3个删一个以后又显示选择图片的icon */
                if (mFinalFileNameList.size() == 2) {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("itemImage", bmp);
                    imageItem.add(hashMap);
                }
                setAdapter();

                //设置适配器 刷新
                simpleAdapter.notifyDataSetChanged();
                // Clearing the flag in both buttons lets later clicks work normally.
                mIsOnPicLongClick = false;
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mIsOnPicLongClick = false;
            }
            // 设置不删除
        });
        builder.create().show();
    }

    private void setImage(String s) {
        //取到回传过来的图片名字
        //设置用于移动终端显示的图片
        Bitmap bitmap = ImageUtil.compressBmp(this, s);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", bitmap);
        imageItem.add(imageItem.size() - 1, map);

        /* 已有3张图片时，移除选择图片的icon */
        if ((imageItem.size()) == 4) {
            // 移除选择图片的icon
            imageItem.remove(imageItem.size() - 1);
        }

        setAdapter();

        simpleAdapter.notifyDataSetChanged();
    }

    private void createBbsSubject() {

        JSONObject jsonParam = new JSONObject();
        //创建留言信息的
        We0030BbsDto we0030BbsDto = new We0030BbsDto();
        // bbsId, identityCtg and today's date are fixed or computed here; only the period and the
        // text come from the user.
        we0030BbsDto.bbsId = "1";
        we0030BbsDto.prcPeriodId = prcPeriodId;
        we0030BbsDto.subjectDt = DateUtil.getNowYYYYMMDD();
        we0030BbsDto.identityCtg = "03";
        we0030BbsDto.content = etReply.getText().toString();
        setJSONObjectItem(jsonParam, "bbsSubjectInfoJSON", changeToJsonStr(we0030BbsDto));
        setJSONObjectItem(jsonParam, "bbsImgInfoJSON", changeToJsonStr(mPicList));
        // Without an employee name, the company name followed by "员工" is sent instead.
        if (StringUtil.isEmpty(getCmpUserDto().empNm)) {
            setJSONObjectItem(jsonParam, "EmpNm", getCmpUserDto().companyNm + "员工");
        } else {
            setJSONObjectItem(jsonParam, "EmpNm", getCmpUserDto().empNm);
        }
        // The call runs on asyncThreadPool, and its reply arrives in onResultReceived under the
        // method name createEmpBbsSubject. This method is called both from the UI thread and from
        // the upload worker.
        WebServiceTool wsTool = new WebServiceTool(this, jsonParam, "wc0110", "createEmpBbsSubject");
        wsTool.setOnResultReceivedListener(AE0031.this);
        asyncThreadPool.execute(wsTool);

    }

    //批量上传文件
    private void uploadImage() {
        showProgressDialog();
        mIsUploading = true;
        mUploadList = new ArrayList<>();

        try {
            if (null != mFinalFileNameList && mFinalFileNameList.size() > 0) {
                for (int i = 0; i < mFinalFileNameList.size(); i++) {
                    // Each upload targets the server's UploadServlet with one local path.
                    mUpload = new UploadUtil(mFinalFileNameList.get(i), BaseActivity.serverUrl + "/UploadServlet");
                    mUpload.setDaemon(true);
                    mUploadList.add(mUpload);
                }
            }

            // Reset before the worker starts, so mPicList holds only this run's files.
            mPicList = new ArrayList<>();
            asyncThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mUploadList.size(); i++) {
                        // Uploads run strictly one at a time: the worker starts upload i, then
                        // spins until it reports a response code or Back clears mIsUploading.
                        asyncThreadPool.execute(mUploadList.get(i));
                        /* 等到得到响应代码为止 */
                        while (mUploadList.get(i).getResponseCode() == 0 && mIsUploading) ;
                        // Back on the upload dialog ends the run: no further upload and no message.
                        if (!mIsUploading) {
                            return;
                        }

                        // On HTTP 200 the server-side temp path and the bare file name are
                        // recorded; e.g. "/sdcard/DCIM/a.jpg" yields "a.jpg".
                        if (HttpURLConnection.HTTP_OK == (mUploadList.get(i).getResponseCode())) {
                            We0030BbsFileDto dto = new We0030BbsFileDto();
                            dto.filePath = mUploadList.get(i).getTempFilePath();
                            dto.fileNm =  mFinalFileNameList.get(i).substring(mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                            mPicList.add(dto);
                            if (i == mUploadList.size() - 1) {
                                dismissProgressDialog();
                            }
                        } else {
                            // Any other code stops the run: the dialog closes, a toast is posted
                            // to the UI thread, and the message is not sent.
                            dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }
                    }

                    // Reached only when every file returned 200; dismissing again is harmless
                    // because dismissProgressDialog checks isShowing.
                    dismissProgressDialog();
                    createBbsSubject();
                }
            });
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        }
    }

    private void showProgressDialog() {
        // The dialog is created once and reused; touch and the default Back key cannot cancel it.
        if (null == mUplodDialog) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        // The listener consumes every key. Back during an upload clears mIsUploading, which ends
        // the worker's wait loop, and closes the screen.
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mIsUploading) {
                    dismissProgressDialog();
                    mIsUploading = false;
                    finish();
                }
                return true;
            }
        });
    }

    private void dismissProgressDialog() {
        // Guarding on isShowing makes repeated calls harmless.
        if (null != mUplodDialog && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

}
