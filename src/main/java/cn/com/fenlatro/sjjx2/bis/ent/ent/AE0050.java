/*
 * Shows a list of contacts fetched from the "ws0050"/"getEmpList" web service. onIcCreate finds
 * the views, then initData starts the request on the shared thread pool, and onResultReceived
 * turns each returned contact DTO into a string-keyed map in mListData. StuListAdapter binds those
 * maps to rows. In each row a long press copies the WeChat or QQ ID to the clipboard and offers to
 * open that app through two confirmation dialogs. The phone button checks the CALL_PHONE
 * permission at run time, and avatars load asynchronously, falling back to a default image chosen
 * by gender.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE005xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.FileUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.ent.we0050.We0050CmpTeaDto;
import cn.com.fenlatro.sjjx2.bis.ent.we0050.We0050SchTeaDto;
import cn.com.fenlatro.sjjx2.bis.ent.we0050.We0050TeaDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * <p>画面名  ：AE0050联系人界面</p>
 * <p>功能说明: 用于负责用户信息数据显示</p>
 *
 */
public class AE0050 extends CmpBaseActivity implements AE005xConst {

    private TextView mTitle;
    private ImageButton mivBack;
    private PullToRefreshListView mLvInternshipApplication; //列表
    private TextView mTvNoData;//数据为空时显示的内容
    /*当前总页数*/
    private int mTotalPages = 0;
    /*当前页码*/
    private int mCurrentPageNo = 1;
    //是否第一次加载
    private boolean mIsListInited;
    //ListView适配器
    private StuListAdapter stuListAdapter;
    //数据集合
    private List<Map<String, Object>> mListData;
    //Toast提示
    private Toast mToast;
    //列表
    private ListView mListView;
    //联系人Dto
    private We0050CmpTeaDto cmpTeaDto;
    //联系人List
    private List<We0050SchTeaDto> schTeaDtoList;
    /**
     * Request code passed with the CALL_PHONE runtime permission request, so the permission result
     * can be matched to that request.
     */
    private static final int CODE_ASK_PERMISSIONS = 124;

    /**
     * Runs the three setup steps in a fixed order. initView must run first, because the click
     * listener and the web-service result handler both use the views it looks up.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0050);

        initView(savedInstanceState);

        initData(savedInstanceState);

        setOnClickListener();
    }
    /**
     * Only looks up the title, back button, pull-to-refresh list and empty-data label; their
     * contents are filled in later by onResultReceived.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        mTitle = (TextView) findViewById(R.id.tvTitle);
        mTitle.setVisibility(View.VISIBLE);
        mivBack = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mLvInternshipApplication = (PullToRefreshListView) findViewById(R.id.lvInternshipApplication);
        mTvNoData = (TextView)findViewById(R.id.tvNoData);

    }

    /**
     * mListData must exist before getTeaList starts, because onResultReceived appends to it and
     * the adapter reads the same list.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mIsListInited = true;
        mListData = new ArrayList<>();
        getTeaList();
    }

    /**
     * The activity itself is the listener, so back-button taps arrive in onClick below.
     */
    @Override
    public void setOnClickListener() {

        mivBack.setOnClickListener(this);
    }

    /**
     * 访问WS：获取联系人列表
     */
    private void getTeaList() {

        // An empty JSON object is sent as the request body; the contact list is requested without
        // any parameters.
        JSONObject jsonObject = new JSONObject();

        // The tool reports its result through onResultReceived, tagged with the method name
        // "getEmpList" that is used there to pick the handler.
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObject,
                "ws0050", "getEmpList");
        webServiceTool.setOnResultReceivedListener(this);
        // The request runs off the UI thread. The caller returns at once, and the list is only
        // filled once the result arrives.
        BaseActivity.asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 访问WS后处理: 画面根据wsName分配处理ws结果
     * @param resultStr ws返回结果
     * @param wsName ws名
     */
    @Override
    public void onResultReceived(String resultStr, String wsName) {
        // Only "getEmpList" results are handled; any other wsName falls through to the default
        // branch and is ignored.
        switch (wsName) {
            case "getEmpList":
                // A "SYSTEM_ERR" result leaves the screen as laid out: no list, no empty-data
                // message.
                if (!StringUtil.isEquals(resultStr, "SYSTEM_ERR")) {
                    // Parses the JSON result into a We0050TeaDto; a null result is treated as
                    // having no contacts.
                    We0050TeaDto weTeaDto = WSHelper.getResData(resultStr,  We0050TeaDto.class);
                    //联系人数据不为空时
                    if (weTeaDto != null) {
                        // Kept in a field, so the loop below reads whatever list this call stored.
                        this.schTeaDtoList = weTeaDto.schTeaDtoList;
                    } else {
                        // The empty-data label replaces the list view when the parsed result is
                        // null.
                        mTvNoData.setVisibility(View.VISIBLE);
                        mTvNoData.setText("暂时没有联系人");
                        mLvInternshipApplication.setVisibility(View.GONE);
                    }
                    // A non-null result whose list is null or empty sets no adapter and shows no
                    // empty-data message.
                    if (schTeaDtoList != null && schTeaDtoList.size() != 0) {
                        for (We0050SchTeaDto schTeaDto : schTeaDtoList) {

                            // Copies nine fields of each contact into a map under the keys that
                            // getView reads back: teaNm, wechatId, qqId, mobileNo, photoPathM and
                            // gender. With 3 contacts returned, mListData grows by 3 maps.
                            Map<String, Object> mapData = new HashMap<>();
                            mapData.put("teaNm", schTeaDto.teaNm);
                            mapData.put("teaRoleId", schTeaDto.teaRoleId);
                            mapData.put("mobileNo", schTeaDto.mobileNo);
                            mapData.put("qqId", schTeaDto.qqId);
                            mapData.put("wechatId", schTeaDto.wechatId);
                            mapData.put("gender", schTeaDto.gender);
                            mapData.put("photoPathM", schTeaDto.photoPathM);
                            mapData.put("schId", schTeaDto.schId);
                            mapData.put("teaId", schTeaDto.teaId);


                            mListData.add(mapData);
                        }
                        // A new adapter is built on each successful result. It wraps the same
                        // mListData instance, so the rows it shows are exactly the maps appended
                        // above.
                        stuListAdapter = new StuListAdapter(AE0050.this, mListData);
                        // The pull-to-refresh widget wraps a plain ListView, and the adapter has
                        // to be set on that inner view.
                        mListView = mLvInternshipApplication.getRefreshableView();
                        mListView.setAdapter(stuListAdapter);
                        // Allows pulling from the bottom end of the list only.
                        mLvInternshipApplication.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back/menu button is routed here; other views set their own listeners in
        // getView.
        if (view.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }
    /*****
     * 从本地是否安装有微信
     *
     * @param context
     *
     * @return boolean
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package and returns true as soon as one has exactly the package
        // name "com.tencent.mm". The comparison is case-sensitive, and a null package list gives
        // false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断qq是否可用
     *
     * @param context
     *
     * @return boolean
     */
    public static boolean isQQClientAvailable(Context context) {
        // Same scan as isWeixinAvilible. It returns true if either "com.tencent.qqlite" or
        // "com.tencent.mobileqq" is installed, compared without regard to case.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // Either of the two packages counts as available. Only "com.tencent.mobileqq" is
                // later launched from the dialog, though.
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 列表适配器
     */
    private class StuListAdapter extends BaseAdapter {
        /**
         * Used to inflate rows and show toasts; the activity passes itself.
         */
        private Context mContext;
        private String appKey;
        private List<Map<String, Object>> listData;
        private String mUserNm;

        /**
         * listData and the outer mListData refer to the same list, because the activity constructs
         * this adapter with mListData.
         */
        public StuListAdapter(Context context, List<Map<String, Object>> listData) {
            this.mContext = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            // Counts the outer mListData, which is the same list object as listData, so the count
            // matches the rows getView binds.
            return mListData.size();
        }

        @Override
        public Object getItem(int i) {
            return mListData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row IDs are simply positions; there are no stable IDs.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            // Reuses a recycled row when one is given, so findViewById runs only once per inflated
            // row.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ae0050, viewGroup, false);
                holder = new ViewHolder();
                holder.mivIcon = (CircleImageView) convertView.findViewById(R.id.mivIcon);
                holder.mtvQQNum = (TextView) convertView.findViewById(R.id.mtvQQNum);
                holder.mtvWeChatNum = (TextView) convertView.findViewById(R.id.mtvWeChatNum);
                holder.mtvName = (TextView) convertView.findViewById(R.id.mtvName);
                holder.mtvIdentity = (TextView) convertView.findViewById(R.id.mtvIdentity);
                holder.mtvPhoneNum = (ImageButton) convertView.findViewById(R.id.mtvPhoneNum);

                // Stores the holder on the row, so a recycled convertView can get its child views
                // back in the else branch.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }




            //设置姓名
            if (mListData.get(position).get("teaNm") != null) {
                // A null name leaves the text from whatever row this view last showed.
                holder.mtvName.setText(mListData.get(position).get("teaNm").toString());
            }
            //设置微信号
            if (mListData.get(position).get("wechatId") != null) {
                // Both a missing and an empty WeChat ID show "暂未设置" and make the field
                // unclickable. Only a non-empty ID gets the copy listeners.
                if (!(mListData.get(position).get("wechatId").toString().equals("")) ) {
                    holder.mtvWeChatNum.setText(mListData.get(position).get("wechatId").toString());

                    // A short tap only tells the user to long-press; copying happens in the
                    // long-click listener.
                    holder.mtvWeChatNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mToast = Toast.makeText(mContext, "请长按复制", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();

                        }
                    });
                    // Anonymous listeners need a final reference to the holder in order to read
                    // the ID text shown at bind time.
                    final ViewHolder finalHolder = holder;
                    holder.mtvWeChatNum.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            // Copies the text currently shown in the WeChat field to the clipboard
                            // before asking whether to open the app.
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("simple text copy", finalHolder.mtvWeChatNum.getText().toString()));
                            mToast = Toast.makeText(mContext, "已经复制到粘贴板", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();

                            // If the app is installed, two confirmation dialogs follow: the first
                            // asks whether to go add the friend, and the second, shown from its
                            // positive button, asks whether to open the app. Otherwise only an
                            // install-first toast is shown.
                            if (isWeixinAvilible(mContext)) {
                                new AlertDialog.Builder(AE0050.this).setMessage("是否前往微信添加好友？")
                                        .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // Built with AE0050.this rather than mContext,
                                                // because the dialog needs the activity as its
                                                // window context.
                                                new AlertDialog.Builder(AE0050.this).setMessage("习行想要打开微信？")
                                                        .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                                // Launches the installed app by package name through
                                                                // its launch intent.
                                                                Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                                                                startActivity(intent);
                                                            }
                                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                }).create().show();
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                    }
                                }).create().show();
                            } else {
                                Toast.makeText(mContext,"您还没有安装微信，请先安装微信客户端",Toast.LENGTH_SHORT).show();
                            }
                            // Returning false leaves the long-press event unconsumed.
                            return false;
                        }
                    });
                    } else {
                        // Empty-string branch; it gives the same display as the null branch below.
                        holder.mtvWeChatNum.setText("暂未设置");
                        holder.mtvWeChatNum.setClickable(false);
                    }
            } else {
                holder.mtvWeChatNum.setText("暂未设置");
                holder.mtvWeChatNum.setClickable(false);
            }
            //设置QQ号
            if (mListData.get(position).get("qqId") != null) {
                    // Same rule as for the WeChat ID: null and empty both show "暂未设置", and a
                    // non-empty ID gets tap and long-press listeners.
                    if (!(mListData.get(position).get("qqId").toString().equals(""))) {
                        holder.mtvQQNum.setText(mListData.get(position).get("qqId").toString());

                        holder.mtvQQNum.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                mToast = Toast.makeText(mContext, "请长按复制", Toast.LENGTH_SHORT);
                                mToast.setGravity(Gravity.CENTER, 0, 0);
                                mToast.show();

                            }
                        });
                        // Final copy of the holder, so the long-click listener can read the QQ
                        // number text.
                        final ViewHolder finalHolder = holder;
                        holder.mtvQQNum.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {

                                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                clipboardManager.setPrimaryClip(ClipData.newPlainText("simple text copy",finalHolder.mtvQQNum.getText().toString()));
                                mToast = Toast.makeText(mContext, "已经复制到粘贴板", Toast.LENGTH_SHORT);
                                mToast.setGravity(Gravity.CENTER, 0, 0);
                                mToast.show();

                                // The dialogs open only if one of the two checked packages is
                                // installed. If none is, a toast asks the user to install the
                                // client.
                                if (isQQClientAvailable(mContext)) {
                                    new AlertDialog.Builder(AE0050.this).setMessage("是否前往QQ添加好友？").setPositiveButton("前往"
                                    , new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(final DialogInterface dialog, int which) {

                                            // The second dialog's positive button launches
                                            // "com.tencent.mobileqq" by package name.
                                            new AlertDialog.Builder(AE0050.this).setMessage("习行想要打开QQ？").setPositiveButton("打开", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                                                    startActivity(intent);
                                                }
                                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).create().show();
                                        }
                                    }).setNegativeButton("取消"
                                    , new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).create().show();
                                } else {
                                    Toast.makeText(mContext,"您还没有安装QQ，请先安装QQ客户端",Toast.LENGTH_SHORT).show();
                                }
                                // As with the WeChat field, the long press is reported as not
                                // consumed.
                                return false;
                            }
                        });
                    } else {
                        // Empty QQ ID: shows the placeholder and disables clicking.
                        holder.mtvQQNum.setText("暂未设置");
                        holder.mtvQQNum.setClickable(false);
                    }
                }else {
                    holder.mtvQQNum.setText("暂未设置");
                    holder.mtvQQNum.setClickable(false);
                }
            //设置电话号码
            holder.mtvPhoneNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A contact without a mobile number gives null, and no call is placed.
                    final String phoneNo = (String) mListData.get(position).get("mobileNo");
                    // From Android M onward, CALL_PHONE is a runtime permission, so it is checked
                    // before dialing. Earlier versions dial directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            // If permission is missing, the first tap only requests it and places
                            // no call. The user has to tap again after granting it.
                            int permissionCheck = checkSelfPermission(Manifest.permission.CALL_PHONE);
                            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{
                                        Manifest.permission.CALL_PHONE}, CODE_ASK_PERMISSIONS);
                            } else {
                                // “此处为有权限的逻辑”
                                if (!StringUtil.isEmpty(phoneNo)) {
                                    // Dials only when the stored number is neither null nor empty.
                                    callPhone(phoneNo);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception during the check or the call is logged and reported
                            // with an "操作失败" toast instead of ending the activity.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),"操作失败",Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Below Android M, no runtime permission check is made and the number is
                        // passed straight to callPhone.
                        callPhone(phoneNo); 
                    }
                }
            });

            // 显示头像。
            String photoPathM = "/" + listData.get(position).get("photoPathM");
            // photoPathM always starts with "/". For example, a stored value "img/t1.png" becomes
            // "/img/t1.png", and the cache file name taken after the last slash is "t1.png".
            if (!StringUtil.isBlank(photoPathM)) {
                // Downloads the image into the "ws0050" temp image directory under the file name
                // derived from the path, and reports back through the listener below.
                ImageUtil.AsyncBitMap asyncBitMap = new ImageUtil.AsyncBitMap(getActivity(), photoPathM,
                        FileUtil.getTempImagePath("ws0050"), photoPathM.substring(photoPathM.lastIndexOf("/") + 1));

                // The callbacks run later, so they write into the holder captured here.
                final ViewHolder finalHolder = holder;
                asyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onLoadBmpFailed() {
                        // Gender "1" gets the male default head; any other value, null included,
                        // gets the female one.
                        if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) { // default : man
                            finalHolder.mivIcon.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            finalHolder.mivIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }

                    @Override
                    public void onBmpGot(Bitmap bitmap) {
                        // Scales the downloaded bitmap into the round avatar view.
                        ImageUtil.setScaledImg(finalHolder.mivIcon, bitmap);
                    }
                });
                // Avatar loading runs on the same shared pool as the web-service request.
                asyncThreadPool.execute(asyncBitMap);
            } else {
                // Same gender rule as onLoadBmpFailed, applied right away when no path is
                // available.
                if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) { // default : man
                    holder.mivIcon.setImageResource(R.drawable.common_default_head_pic);
                } else {
                    holder.mivIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                }
            }
            // The row is returned at once; the avatar may be filled in later by the async loader.
            return convertView;
        }

        /**
         * Caches a row's child views. It is attached to the row with setTag and read back with
         * getTag when the row is recycled.
         */
        public class ViewHolder {
            CircleImageView mivIcon;
            TextView mtvQQNum;
            TextView mtvWeChatNum;
            TextView mtvName;
            TextView mtvIdentity;
            ImageButton mtvPhoneNum;
        }
    }

}
