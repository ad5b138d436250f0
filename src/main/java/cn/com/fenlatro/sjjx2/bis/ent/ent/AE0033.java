/*
 * Shows one message-board post and the replies to it. The author's avatar, identity label,
 * process-period name, text, reply count and attachment thumbnails all come from the launching
 * Intent. The replies are fetched from the web service and listed below the post. onIcCreate binds
 * the views first, then initData fills them and calls getBbsReplyList; the asynchronous answer
 * arrives in onResultReceived, which installs a MessageInfoAdapter whose rows each build their own
 * thumbnail grid through ListGridViewAdapter. Avatars and thumbnails load on asyncThreadPool via
 * ImageUtil.AsyncBitMap, and tapping a thumbnail opens BrowserActivity with the full-size paths
 * and the tapped index. The post button opens AE0032 for a result, and a returned result code of
 * 30000 triggers a fresh reply fetch.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE003xConst;
import cn.com.fenlatro.sjjx2.bis.ent.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.ent.utils.FileUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.ent.view.NonScrollableListView;
import cn.com.fenlatro.sjjx2.bis.ent.we0030.We0030BbsFileDto;
import cn.com.fenlatro.sjjx2.bis.ent.we0030.We0030ReplyDto;
import cn.com.fenlatro.sjjx2.bis.ent.we0030.We0030ReplyPageDto;
import cn.com.fenlatro.sjjx2.bis.ent.widget.MyGridView;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The three String fields below are instance fields rather than constants; SUBJECT_ID is the extra
 * key under which onClick passes the post id to AE0032.
 */
public class AE0033 extends CmpBaseActivity implements AE003xConst {
    /* 留言ID */
    String SUBJECT_ID = "subjectId";
    /* 回复内容 */
    String REPLY_CONTENT = "replyContent";
    /* 身份类型 */
    String IDENTITY_CTG = "identityCtg";

    // 画面控件定义
    /* 标题栏 */
    private RelativeLayout mhead;
    private CircleImageView iVHeadPortrait;// 头像

    private TextView tvName;
    /* 标题内容 */
    private TextView mtvTitle;
    private TextView tvDate;
    private TextView tvContent;
    private TextView tvIdentity;
    private TextView tvReplyCnt;// 全部回复数
    private TextView tvPrcPeriod;// 流程周期名称

    private ScrollView mContainerSv;
    /* 返回 */
    private ImageButton mibBackOrMenu;
    /* 输入框 */
    private View mContentView;
    private View mContainer;
    private EditText mInputBox;
    private TextView mSend;
    private LinearLayout mInputLayout;
    private PopupWindow mPopupOrder;
    private Intent mIntent;
    private String draftStr;
    private String replyStatus;
    /* 列表 */
    private NonScrollableListView mList;
    private MyGridView myGridView;// 网格显示缩略图
    private LinearLayout llGrid;
    private ImageButton btnSubminting;// 发表留言
    // 上一页面传过来数据
    private String openFlg;
    private String identityCtg;// 用户身份类型
    private String prcPeriodCtg;// 流程周期类别
    private String photoPathM;// 用户头像路径
    private String content;// 留言内容
    private String subjectDt;// 留言日期
    private String name;// 用户姓名
    /**
     * Post id read from the Intent; sent as the subjectId parameter of every reply-list request
     * and passed on to AE0032.
     */
    private String subjectId;// 留言id

    private boolean mIsListInited;
    private JSONObject mParam = new JSONObject();
    // 列表数据
    private List<Map<String, Object>> mListData;

    // 输入框开关标识
    private boolean isOpen = true;
    private boolean isCleared = false;

    private MessageInfoAdapter messageInfoAdapter;
    /**
     * Rows for a thumbnail grid, each map holding prcProtocolNm, prcProtocolPath and
     * thumbRelativeUrl; initData fills it for the post, and MessageInfoAdapter.getView assigns it
     * a new list for each reply row it binds.
     */
    List<Map<String, Object>> fileList;// 网格数据

    /**********************************************
     ** override methods
     **********************************************/

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes straight into llGrid,
        // myGridView, the text views and the avatar view; listeners are attached last.
        setContentView(R.layout.activity_ae0033);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**********************************************
     ** public methods
     **********************************************/
    @Override
    public void initData(Bundle savedInstanceState) {
        mIsListInited = true;
        mListData = new ArrayList<Map<String, Object>>();

        // 用户头像的url
        photoPathM = getIntent().getStringExtra("photoPathM");
        // 身份
        identityCtg = getIntent().getStringExtra("identityCtg");
        // 留言内容
        content = getIntent().getStringExtra("content");
        // 留言日期
        subjectDt = getIntent().getStringExtra("subjectDt");
        // 留言id
        subjectId = getIntent().getStringExtra("subjectId");
        // 留言用户name
        name = getIntent().getStringExtra("name");
        // 公开标记
        openFlg = getIntent().getStringExtra("openFlg");
        // 流程周期类别
        prcPeriodCtg = getIntent().getStringExtra("prcPeriodCtg");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        fileList = new ArrayList<Map<String, Object>>();

        // 附件信息
        attachFileDtoList = (List<We0030BbsFileDto>) getIntent().getSerializableExtra("attachFile");

        // Only a non-null, non-empty attachment list shows the grid; otherwise llGrid is hidden
        // and fileList and imgs stay empty.
        if (attachFileDtoList != null && attachFileDtoList.size() > 0) {
            llGrid.setVisibility(View.VISIBLE);
            for (We0030BbsFileDto upfile:attachFileDtoList) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("prcProtocolNm", upfile.fileNm);
                map.put("prcProtocolPath", upfile.filePath);
                map.put("thumbRelativeUrl",upfile.thumbFilePath);
                fileList.add(map);
                // imgs gets the full-size paths in the same order as fileList, so a grid position
                // indexes straight into imgs when BrowserActivity is opened.
                imgs.add(upfile.filePath);
            }

            // getView is overridden, so SimpleAdapter's own from/to binding (key itemImage) is not
            // used; each cell loads the thumbRelativeUrl of its map instead.
            GridViewAdapter adapter = new GridViewAdapter(this, fileList, R.layout.item_ae0032, new String[]{"itemImage"},new int[]{R.id.imageView1});
            myGridView.setAdapter(adapter);
            // Sets the grid's height from its children through ListViewUtil, passing 3 alongside
            // the grid.
            ListViewUtil.setGridViewHeightBasedOnChildren(myGridView,3);

            // 拦截网格内的滑动事件
            myGridView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming ACTION_MOVE keeps drags from reaching the grid's own handling,
                    // while DOWN and UP return false and still reach it, so taps go on firing the
                    // item click listener.
                    if (event.getAction() == MotionEvent.ACTION_MOVE){
                        return true;
                    }
                    return false;
                }
            });

            myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // BrowserActivity gets every full-size path of the post plus the tapped index,
                    // e.g. index 1 for the second thumbnail.
                    Intent intent = new Intent(AE0033.this, BrowserActivity.class);
                    intent.putStringArrayListExtra("images", imgs);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });

        } else {
            llGrid.setVisibility(View.GONE);
        }

        // 用户头像
        String url = "/" + photoPathM;
        if (!StringUtil.isBlank(url)) {
            // 用户头像
            ImageUtil.AsyncBitMap asyncBmp = new ImageUtil.AsyncBitMap(getActivity(), url, FileUtil.getTempImagePath("wc0110"),
                    url.substring(url.lastIndexOf("/") + 1));
            // The ImageView is copied to a final local so the anonymous listener can use it; the
            // avatar is cached in the wc0110 temp folder under the part of the URL after the last
            // slash, e.g. /a/b/p.jpg is stored as p.jpg.
            final ImageView iv = iVHeadPortrait;
            asyncBmp.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                @Override
                public void onLoadBmpFailed() {
                    iv.setImageResource(R.drawable.common_default_head_pic);
                }

                @Override
                public void onBmpGot(Bitmap pBmp) {
                    ImageUtil.setScaledImg(iv, pBmp);
                }
            });
            // Loading runs on asyncThreadPool; a failure shows the default head picture, and a
            // success scales the bitmap into the view.
            asyncThreadPool.execute(asyncBmp);
        } else {
            // 默认头像
            iVHeadPortrait.setImageResource(R.drawable.common_default_head_pic);
        }

        // 用户身份类型(01：学生 02：校内指导老师 其他：校外指导老师)
        if (StringUtil.isEquals(identityCtg, "01")) {
            // 身份名称textView
            tvIdentity.setText("学生");
        } else if (StringUtil.isEquals(identityCtg, "02")) {
            tvIdentity.setText("校内指导教师");
        } else {
            // Reached for every identityCtg other than 01 and 02.
            tvIdentity.setText("校外指导教师");
        }

        // 流程周期类别
        if (!StringUtil.isBlank(prcPeriodCtg)) {
            tvPrcPeriod.setText(prcPeriodCtg);
        } else {
            // A blank process-period category is shown as 毕业论文 instead of an empty label.
            tvPrcPeriod.setText("毕业论文");
        }

        // 全部回复数
        tvReplyCnt.setText("全部回复" + getIntent().getStringExtra("replyCnt") + "条");
        // 留言用户name
        tvName.setText(name);
        // 留言日期
        tvDate.setText(subjectDt);
        // 留言内容
        tvContent.setText(content);

        // Starts the asynchronous reply fetch; the list fills in only when onResultReceived
        // handles getEmpBbsReplyList.
        getBbsReplyList();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 标题栏
        mhead = (RelativeLayout) findViewById(R.id.head);
        /* 标题 */
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("留言详情");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mList = (NonScrollableListView) findViewById(R.id.listView);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvDate = (TextView) findViewById(R.id.tvDate);
        btnSubminting = (ImageButton) findViewById(R.id.btn_subminting);
        tvIdentity = (TextView) findViewById(R.id.tvIdentity);
        tvName = (TextView) findViewById(R.id.tvName);
        iVHeadPortrait = (CircleImageView) findViewById(R.id.IVHeadPortrait);
        mInputBox = (EditText) findViewById(R.id.etContent);
        tvPrcPeriod = (TextView) findViewById(R.id.tvPrcPeriod);
        tvReplyCnt = (TextView)findViewById(R.id.tvReplyCnt);
        myGridView = (MyGridView) findViewById(R.id.gridView1);
        llGrid = (LinearLayout) findViewById(R.id.llGrid);

        // 触摸时由ScrollView先获取焦点
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv_content);
        // FOCUS_BEFORE_DESCENDANTS together with focusable-in-touch-mode lets the ScrollView
        // itself take focus ahead of its child views.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Takes focus on every touch event but returns false, so the ScrollView still
                // receives the touch and scrolls normally.
                v.requestFocusFromTouch();

                return false;
            }
        });
    }

    @Override
    public void setOnClickListener() {
        // Both buttons route to onClick below, which tells them apart by view id.
        mibBackOrMenu.setOnClickListener(this);
        // 发表留言
        btnSubminting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            // 返回事件
            onBackPressed();
        } else if (v.getId() == R.id.btn_subminting) {// 发表留言跳转
            // Opens AE0032 with the post id and author name under request code 30000;
            // onActivityResult compares the returned result code against the same number.
            Intent intent = new Intent(AE0033.this, AE0032.class);
            intent.putExtra(SUBJECT_ID, subjectId);// 留言ID
            intent.putExtra("name",name);
            startActivityForResult(intent, 30000);
        }
    }

    @Override
    public void onResultReceived(String result, String apiName) {
        // Any result other than SYSTEM_ERR is dispatched by apiName; only getEmpBbsReplyList is
        // handled.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (apiName) {
                case "getEmpBbsReplyList":// 获取回复列表
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        // 留言回复信息
                        We0030ReplyPageDto dto = WSHelper.getResData(result,
                                We0030ReplyPageDto.class);
                        List<We0030ReplyDto> list = dto.detailDtoList;
                        // Each successful fetch creates a new adapter that replaces the old one,
                        // so a refresh rebuilds every row; the list's height is then set to the
                        // summed height of all rows.
                        messageInfoAdapter = new MessageInfoAdapter(this,list);
                        mList.setAdapter(messageInfoAdapter);
                        setListViewHeightBasedOnChildren(mList);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A refresh happens only when data is non-null and the result code, not the request code,
        // is 30000; the current adapter is notified first, and the new fetch replaces it when the
        // answer arrives.
        if (data != null && resultCode == 30000) {
            // 在此处做刷新数据
            if (messageInfoAdapter != null) {
                messageInfoAdapter.notifyDataSetChanged();
            }
            getBbsReplyList();
        }
    }

    /**
     * Builds the request from subjectId and the logged-in user's empNm (sent as EmpNm), then runs
     * WebServiceTool for wc0110 / getEmpBbsReplyList on asyncThreadPool. This activity is the
     * listener, so the JSON answer comes back through onResultReceived.
     */
    private void getBbsReplyList() {
        JSONObject jo = new JSONObject();
        super.setJSONObjectItem(jo, "subjectId", subjectId);
        super.setJSONObjectItem(jo, "EmpNm", super.getCmpUserDto().empNm);
        WebServiceTool wst = new WebServiceTool(this, jo, "wc0110", "getEmpBbsReplyList");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * Thumbnail adapter for the post's own attachments: each cell inflates item_ae0032, keeps its
     * ImageView in a ViewCache tag, and loads thumbRelativeUrl through getImg, or shows the
     * no-picture image when that URL is blank.
     */
    private class GridViewAdapter extends SimpleAdapter {

        private LayoutInflater inflater;
        private List<? extends Map<String, ?>> listData = null;
        // 按位置保存的视图
        private Map<String, View> positionMap = new HashMap<String, View>();

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data,
                               int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);

            listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String pos = String.valueOf(position);
            ViewCache viewCache = null;

            // A recycled convertView already carries its ViewCache tag, so findViewById runs only
            // when a cell is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_ae0032, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView)convertView.findViewById(R.id.imageView1);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            
            // 显示图像
            String url = (String)listData.get(position).get("thumbRelativeUrl");
            if (StringUtil.isBlank(url)) {
                viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                getImg(url, viewCache.imageView1);
            }
            
            // Keys the returned view by its position as a string, so each position keeps only the
            // view most recently returned for it.
            positionMap.put(pos, convertView);
            return convertView;
        }

        // 设置视图的内容
        public final class ViewCache {
            public ImageView imageView1;// 图片
        }

    }

    private List<We0030BbsFileDto> attachFileDtoList;
    private InputMethodManager imm;// 键盘控制器
    /**
     * Same cell binding as GridViewAdapter, used for the attachment grid inside each reply row.
     */
    private class ListGridViewAdapter extends SimpleAdapter {

        private LayoutInflater inflater;
        private List<? extends Map<String, ?>> listData = null;
        // 按位置保存的视图
        private Map<String, View> positionMap = new HashMap<String, View>();

        public ListGridViewAdapter(Context context, List<? extends Map<String, ?>> data,
                               int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);

            listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String pos = String.valueOf(position);
            ViewCache viewCache = null;

            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_ae0032, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView)convertView.findViewById(R.id.imageView1);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            // 显示图像
            String url = (String)listData.get(position).get("thumbRelativeUrl");
            if (StringUtil.isBlank(url)) {
                viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                getImg(url, viewCache.imageView1);
            }
            positionMap.put(pos, convertView);
            return convertView;
        }

        // 设置视图的内容
        public final class ViewCache {
            public ImageView imageView1;// 图片
        }

    }
    // 显示图片
    private void getImg(String pUrl, ImageView iv) {
        // Loads a thumbnail asynchronously, caching it in the wc0120 thumbnail temp folder under
        // the part of the URL after the last slash; a blank URL does nothing.
        if (!StringUtil.isBlank(pUrl)) {
            ImageUtil.AsyncBitMap asyncBmp = new ImageUtil.AsyncBitMap(this, pUrl, FileUtil.getTempImageThumb("wc0120"),
                    pUrl.substring(pUrl.lastIndexOf("/") + 1));
            
            final ImageView finalImv = iv;
            // A null ImageView still starts the download, only without a listener to show the
            // result.
            if (finalImv != null) {
                asyncBmp.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onBmpGot(Bitmap pBmp) {
                        // Scales the bitmap to the view's current width and height; on failure the
                        // no-picture image is shown and an error is logged.
                        ImageUtil.setScaledImg(finalImv, pBmp, finalImv.getWidth(), finalImv.getHeight());
                    }

                    @Override
                    public void onLoadBmpFailed() {
                        finalImv.setImageResource(R.drawable.common_no_pic_1);
                        Log.e("as0043", "图片url不正确");
                    }
                });
            }

            asyncThreadPool.execute(asyncBmp);
        }
    }
    /**
     * Full-size paths of the reply whose thumbnail was tapped; rebuilt on each click before
     * BrowserActivity starts.
     */
    private ArrayList<String> gridImgs;
    /**
     * Full-size paths of the post's attachments in fileList order, filled once in initData and
     * indexed by grid position.
     */
    private ArrayList<String> imgs = new ArrayList<String>();
    /**
     * Adapter over the reply DTOs from getEmpBbsReplyList; each row shows the avatar, replier
     * name, date, text and its own attachment grid, and an item's id is its position.
     */
    public class MessageInfoAdapter extends BaseAdapter {
        private List<We0030ReplyDto> replyDtos;
        private Context mContext;
        public MessageInfoAdapter(Context context,List<We0030ReplyDto> list) {
            mContext = context;
            replyDtos = list;
        }

        @Override
        public int getCount() {
            // replyDtos is the list taken from the parsed page DTO, so the row count is its size.
            return replyDtos.size();
        }

        @Override
        public Object getItem(int i) {
            return replyDtos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int index, View view, ViewGroup viewGroup) {
            MessageInfoAdapter.ViewHolder vHolder ;
            // Views are looked up once per inflated row and kept in a ViewHolder tag for reuse.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_ae0031,
                        null);
                vHolder = new ViewHolder();
                // 头像
                vHolder.civUserImg = (CircleImageView) view
                        .findViewById(R.id.IVHeadPortrait);
                // 名字 串
                vHolder.tvStuNm = (TextView) view
                        .findViewById(R.id.tvName);
                // 日期 串
                vHolder.tvDate = (TextView) view.findViewById(R.id.tvDate);
                // 回复内容
                vHolder.tvContent = (TextView) view.findViewById(R.id.tvContent);

                // 附件信息控件
                vHolder.myGridView = (MyGridView) view.findViewById(R.id.gridView1);// 网格显示缩略图

                vHolder.llGrid = (LinearLayout) view.findViewById(R.id.llGrid);// llGrid
                view.setTag(vHolder);
            } else {
                vHolder = (MessageInfoAdapter.ViewHolder) view.getTag();
            }
            // 头像路径
            String url = "/" + replyDtos.get(index).photoPathM;
            // Same avatar loading as the post header: cached in the wc0110 temp folder, with the
            // default head picture on failure.
            if (!StringUtil.isBlank(url)) {
                // 用户头像
                ImageUtil.AsyncBitMap asyncBmp = new ImageUtil.AsyncBitMap(getActivity(), url, FileUtil.getTempImagePath("wc0110"),
                        url.substring(url.lastIndexOf("/") + 1));
                // The holder is captured in a final local so the listener can write to the row's
                // avatar view.
                final ViewHolder finalVHolder = vHolder;
                asyncBmp.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onLoadBmpFailed() {
                        finalVHolder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
                    }

                    @Override
                    public void onBmpGot(Bitmap pBmp) {
                        ImageUtil.setScaledImg(finalVHolder.civUserImg, pBmp);
                    }
                });
                asyncThreadPool.execute(asyncBmp);
            } else {
                vHolder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
            }
            // 用户姓名
            vHolder.tvStuNm.setText(replyDtos.get(index).replyUserNm);

            // 回复日期
            vHolder.tvDate.setText(replyDtos.get(index).replyDt);
            // 回复内容
            vHolder.tvContent.setText(replyDtos.get(index).replyContent);
            // 回复附件信息
            fileList = new ArrayList<Map<String, Object>>();
            // A non-null attachment list shows the row's grid even when the list is empty; a null
            // list hides it.
            if (replyDtos.get(index).attachFileDtoList!=null){
                vHolder.llGrid.setVisibility(View.VISIBLE);
                for (We0030BbsFileDto upfile:replyDtos.get(index).attachFileDtoList) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("prcProtocolNm", upfile.fileNm);
                    map.put("prcProtocolPath", upfile.filePath);
                    map.put("thumbRelativeUrl",upfile.thumbFilePath);
                    fileList.add(map);
                }
            }else{
                vHolder.llGrid.setVisibility(View.GONE);
            }


            // A new grid adapter is created on every bind of the row, over the fileList just built
            // for this reply.
            ListGridViewAdapter adapter = new ListGridViewAdapter(AE0033.this, fileList, R.layout.item_ae0032, new String[]{"itemImage"},new int[]{R.id.imageView1});
            vHolder.myGridView.setAdapter(adapter);
            ListViewUtil.setGridViewHeightBasedOnChildren(vHolder.myGridView, 3);
            // 拦截网格内的滑动事件
            vHolder.myGridView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // As in the header grid, moves are consumed here while taps still reach the
                    // item click listener.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    return false;
                }
            });

            vHolder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 跳转到大图片页面
                    if (replyDtos.get(index).attachFileDtoList!=null) {
                        // gridImgs is rebuilt from the attachments of the reply at the captured
                        // index, so position picks among that reply's full-size paths only; e.g.
                        // tapping the third thumbnail of a reply with four images opens index 2 of
                        // those four.
                        gridImgs = new ArrayList<>();
                        for (We0030BbsFileDto annex : replyDtos.get(index).attachFileDtoList) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("prcProtocolNm", annex.fileNm);
                            map.put("prcProtocolPath", annex.filePath);
                            map.put("thumbRelativeUrl",annex.thumbFilePath);
                            gridImgs.add(annex.filePath);
                        }
                    }
                    Intent intent = new Intent(AE0033.this, BrowserActivity.class);
                    intent.putStringArrayListExtra("images", gridImgs);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            return view;
        }

        public class ViewHolder {
            private CircleImageView civUserImg;// 用户图片
            private TextView tvStuNm;// 用户名称
            private TextView tvDate;// 日期
            private TextView tvContent;// 回复内容
            private MyGridView myGridView;
            private LinearLayout llGrid;// 附件
        }
    }


    // listView自适应高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        // Each row is built fresh with getView(i, null, listView), measured with unspecified specs
        // (0, 0), and the heights are summed; dividers between rows are then added. For 3 rows of
        // 100 px and a 2 px divider: 300 + 2 × (3 − 1) = 304 px.
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // 计算子项View 的宽高
            View listViewItem = listAdapter.getView(i, null, listView);
            listViewItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listViewItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        layoutParams.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) ;
        // Setting the params applies the new height and requests a fresh layout.
        listView.setLayoutParams(layoutParams);
    }
}
