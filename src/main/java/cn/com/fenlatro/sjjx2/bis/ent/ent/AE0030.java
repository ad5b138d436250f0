/*
 * Shows a paged list of message-board subjects fetched from the "getEmpSubjectList" web service.
 * Each row carries the poster's avatar, identity, training period, reply count and attachment
 * thumbnails. getSubjectList sends the request built in mParam on asyncThreadPool, and the
 * response comes back through onResultReceived, which appends rows to mListData. On the first page
 * after a reset, onResultReceived also builds the adapter and the pull-up listener that asks for
 * later pages. The filter, new-post and reply screens report back through onActivityResult, which
 * resets paging and the shared row list before fetching page one again.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import cn.com.fenlatro.sjjx2.bis.ent.we0030.We0030BbsDto;
import cn.com.fenlatro.sjjx2.bis.ent.we0030.We0030BbsFileDto;
import cn.com.fenlatro.sjjx2.bis.ent.we0030.We0030BbsPageDto;
import cn.com.fenlatro.sjjx2.bis.ent.widget.MyGridView;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered as the click listener of the three header controls and as the result listener of
 * every WebServiceTool it starts, so both kinds of callback arrive in this activity.
 */
public class AE0030 extends CmpBaseActivity implements AE003xConst {
    private ImageButton ibBackOrMenu;
    private ImageButton ibAddOrEdit;
    private TextView tvSubmit;
    private TextView mtvNoData;

    /**
     * Pull-to-refresh list whose pull from the end is the only way later pages get requested.
     */
    private PullToRefreshListView mlvSubject;
    private MessageBoardAdapter boardAdapter;
    /**
     * True means the next successful result must create the adapter and refresh listener. initData
     * and each reset in onActivityResult set it, and the first page that has rows clears it.
     */
    private boolean mIsListInited;
    /**
     * Rows from all pages loaded so far, one map per subject. The adapter holds this same list, so
     * appending or clearing here changes what is shown once notifyDataSetChanged runs.
     */
    private List<Map<String, Object>> mListData;
    private ListView mListView;

    /**
     * Holds only the DTOs of the most recent response; earlier pages live on only as maps in
     * mListData.
     */
    private List<We0030BbsDto> we0030BbsDtos=new ArrayList<>();
    /**
     * Rebuilt for every row in getView and handed to that row's grid adapter.
     */
    List<Map<String, Object>> fileList;
   private List<We0030BbsFileDto> attachFileDtoList;

    private ArrayList<String> gridImgs;

    private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener;

    /**
     * Reply filter sent as REPLY_FLG: "" for all, "0" for unreplied, "1" for replied.
     */
    private String replyStatus;
    /**
     * Set to the subject of the last row whose reply button or body was tapped.
     */
    private String subjectId;

    /**
     * Request parameters kept between calls, so a reply filter chosen once stays in effect for
     * every later page. getSubjectList overwrites the page number and the fixed keys on each call.
     */
    private JSONObject mParam = new JSONObject();
    /**
     * Image paths handed to the image browser; rebuilt on each grid tap that finds attachments.
     */
    private ArrayList<String> imgs;

    /**
     * Page count reported by the last response; 0 until a response arrives.
     */
    private int mTotalPages = 0;
    /**
     * One-based number of the page last requested.
     */
    private int mCurrentPageNo = 1;

    /**
     * Key names for mParam and intent extras; plain instance fields, not constants.
     */
    String SUBJECT_ID = "subjectId";
    String REPLY_CONTENT = "replyContent";
    String IDENTITY_CTG = "identityCtg";
    String BBS_ID = "bbsId";
    String REPLY_FLG = "replyFlg";

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout is set before initView looks up views, and views exist before initData starts
        // a request whose result updates them.
        setContentView(R.layout.activity_ae0030);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        ibAddOrEdit= (ImageButton) findViewById(R.id.ibAddOrEdit);
        tvSubmit= (TextView) findViewById(R.id.tvSubmit);
        mtvNoData=(TextView)findViewById(R.id.tvNoData);
        mlvSubject=(PullToRefreshListView)findViewById(R.id.lvMyReport);
        // Only pulling up from the list end triggers the refresh callback, which loads the next
        // page.
        mlvSubject.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Makes the first successful result build the adapter.
        mIsListInited = true;
        mListData = new ArrayList<>();
        // Requests page 1 with the default parameters.
        getSubjectList();

    }

    @Override
    public void setOnClickListener() {
        ibBackOrMenu.setOnClickListener(this);
        ibAddOrEdit.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ibBackOrMenu){
            onBackPressed();
        }else if(v.getId()==R.id.tvSubmit){//跳转到回复状态筛选页面
            // Opens the reply-status filter; request code 10000 is handled in onActivityResult.
            Intent intent=new Intent(AE0030.this,AE0034.class);
            startActivityForResult(intent,10000);

        }else if(v.getId()==R.id.ibAddOrEdit){
            // Opens the new-post screen; request code 20000 reloads the list when it returns data.
            Intent intent=new Intent(AE0030.this,AE0031.class);
            startActivityForResult(intent, 20000);
        }

    }
    @Override
    public void onResultReceived(String resData, String method) {
        // A "SYSTEM_ERR" response leaves the list as it was. A failed next page also ends the pull
        // and steps the page number back, so the next pull asks for it again.
        if (!StringUtil.isEquals(resData,"SYSTEM_ERR")) {
            switch (method) {
                case "getEmpSubjectList":
                    // Parses the response into a page DTO holding the subject list and total page
                    // count.
                    We0030BbsPageDto pageDto=WSHelper.getResData(resData, We0030BbsPageDto.class);
                    we0030BbsDtos=pageDto.detailDtoList;
                    // Stored so the pull-up listener knows when the last page is reached.
                    mTotalPages=pageDto.totalPageNo;

                    if (we0030BbsDtos!=null&&we0030BbsDtos.size()>0){
                        mtvNoData.setVisibility(View.GONE);
                        mlvSubject.setVisibility(View.VISIBLE);
                        // Each DTO becomes a map under the keys the adapter reads; "attachFile"
                        // keeps the DTO's own attachment list.
                        for (We0030BbsDto bbsDto:we0030BbsDtos){
                            Map<String, Object> map = new HashMap<>();
                            map.put("name",bbsDto.name);
                            map.put("deptNm", bbsDto.deptNm);
                            map.put("photoPathM", bbsDto.photoPathM);
                            map.put("content", bbsDto.content);
                            map.put("subjectDt", bbsDto.subjectDt);
                            map.put("replyDtoList", bbsDto.replyDtoList);
                            map.put("prcPeriodCtg", bbsDto.prcPeriodCtg);
                            map.put("identityCtg", bbsDto.identityCtg);
                            map.put("subjectId", bbsDto.subjectId);
                            map.put("replyCnt", bbsDto.replyCnt);
                            map.put("openFlg", bbsDto.openFlg);
                            map.put("attachFile", bbsDto.attachFileDtoList);
                            // Starts an avatar fetch early. The file name is the part after the
                            // last slash, so "a/b/c.jpg" is stored as "c.jpg".
                            if (!StringUtil.isBlank(bbsDto.photoPathM)) {
                                ImageUtil.AsyncBitMap asyncBitmap= new ImageUtil.AsyncBitMap(getActivity(),bbsDto.photoPathM, FileUtil.getTempImagePath("wc0110"), bbsDto.photoPathM.substring(bbsDto.photoPathM.lastIndexOf("/")+1));
                                asyncThreadPool.execute(asyncBitmap);
                            }
                            mListData.add(map);
                        }
                        // Runs only for the first page after a reset, so the adapter and listener
                        // are attached once; later pages just append and notify.
                        if (mIsListInited) {
                            mIsListInited = false;
                            boardAdapter = new MessageBoardAdapter(AE0030.this, mListData);
                            mListView = mlvSubject.getRefreshableView();
                            mListView.setAdapter(boardAdapter);
                            mlvSubject.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mlvSubject.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    // Example with mTotalPages 3: pulls request pages 2 and 3.
                                    // Once mCurrentPageNo is 3, a pull only closes after one
                                    // second and shows the no-more-data message.
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        getSubjectList();
                                    } else {
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mlvSubject.onRefreshComplete();
                                                showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000L);
                                    }
                                }
                            });
                        }

                        // Redraws with the appended rows and ends the pull indicator started by
                        // the user.
                        boardAdapter.notifyDataSetChanged();
                        mlvSubject.onRefreshComplete();
                    }else{
                        // A page with no rows swaps the list for the no-data text.
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText("暂无数据");
                        mlvSubject.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        } else if (mCurrentPageNo > 1) {
            mCurrentPageNo--;
            mlvSubject.onRefreshComplete();
        }
    }
//activity跳转返回的数据请求
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data!=null) {
        // Filter screen result: the chosen label maps to the flag sent to the server and is shown
        // on the filter button.
        if (requestCode == 10000) {
            if(StringUtil.isEquals("全部",data.getExtras().getString("replyStatus"))){
                this.replyStatus="";
                tvSubmit.setText("全部");
            }else if(StringUtil.isEquals("未回复",data.getExtras().getString("replyStatus"))){
                this.replyStatus="0";
                tvSubmit.setText("未回复");
            }else if(StringUtil.isEquals("已回复",data.getExtras().getString("replyStatus"))){
                this.replyStatus="1";
                tvSubmit.setText("已回复");
            }

            // Stored in mParam so every following page request carries the same filter.
            super.setJSONObjectItem(mParam,REPLY_FLG, this.replyStatus);
            // Clears the shared row list in place and notifies, so the old rows vanish before the
            // filtered page 1 arrives.
            if (mListData != null) {
                mListData.clear();
            }

            // Paging restarts at page 1, and mIsListInited makes the next result rebuild the
            // adapter.
            mTotalPages = 0;
            mCurrentPageNo = 1;

            mIsListInited = true;
            if (boardAdapter != null) {
                boardAdapter.notifyDataSetChanged();
            }
            getSubjectList();

        } else if (requestCode == 20000) {//跳转到发表问题返回刷新数据列表
            // After posting a new subject the list is reset the same way and reloaded from page 1.
            if (mListData != null) {
                mListData.clear();
            }
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            if (boardAdapter != null) {
                boardAdapter.notifyDataSetChanged();
            }
            getSubjectList();
        }else if(requestCode==30000){//回复返回刷新数据列表
            // After replying the list is reloaded from page 1, so reply counts are fresh.
            if (mListData != null) {
                mListData.clear();
            }
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            if (boardAdapter != null) {
                boardAdapter.notifyDataSetChanged();
            }
            getSubjectList();
        }
    }

}

    /**
     * 获取问题列表
     */

    private  void getSubjectList() {
        // The page number is written on every call; bbsId "1" and identityCtg "03" are fixed
        // values for this screen.
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(mParam, BBS_ID, "1");
        super.setJSONObjectItem(mParam, IDENTITY_CTG, "03");
        // Calls "getEmpSubjectList" of "wc0110"; the answer reaches onResultReceived with that
        // method name.
        WebServiceTool webServiceTool=new WebServiceTool(this, mParam,"wc0110", "getEmpSubjectList");
        webServiceTool.setOnResultReceivedListener(this);
        // Runs on the shared pool, so this method returns before the response arrives.
        asyncThreadPool.execute(webServiceTool);
    }
/**
 *问题列表适配器
 */
    public class MessageBoardAdapter extends BaseAdapter{
        private Context mContext;
        private List<Map<String, Object>> subjectDtos;
        /**
         * Keeps the list by reference. The activity passes mListData, so its appends and clears
         * reach the adapter.
         */
        public MessageBoardAdapter(Context context, List<Map<String, Object>>subjectDtos ) {
            super();
            this.mContext = context;
            this.subjectDtos= subjectDtos;
        }


        @Override
        public int getCount() {
            return subjectDtos.size();
        }

        @Override
        public Object getItem(int position) {
            return subjectDtos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //填充视图
            ViewHolder viewHolder;
            // Views are looked up once per inflated row and kept in the tag for recycled rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ae0030,null);
                viewHolder=new ViewHolder();
                viewHolder.civUserImg= (CircleImageView) convertView.findViewById(R.id.IVHeadPortrait);
                viewHolder.tvStuNm = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.tvIdentity = (TextView) convertView.findViewById(R.id.tvIdentity);

                viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                viewHolder.tvNoData=(TextView)convertView.findViewById(R.id.tvNoData);
                viewHolder.tvPrcPeriod= (TextView) convertView.findViewById(R.id.tvPrcPeriod);
                //底部
                viewHolder.mBtnSubmit = (ImageButton) convertView.findViewById(R.id.btn_subminting);
                viewHolder.tvReplyCnt= (TextView) convertView.findViewById(R.id.tvReplyCnt);
                viewHolder.allReplyLL= (LinearLayout) convertView.findViewById(R.id.allReplyLL);
                viewHolder.replyNum= (TextView) convertView.findViewById(R.id.replyNum);
                viewHolder.toBeOpen = (ImageButton) convertView.findViewById(R.id.toBeOpen);
                viewHolder.llGrid= (LinearLayout) convertView.findViewById(R.id.llGrid);
                viewHolder.gridView= (MyGridView) convertView.findViewById(R.id.gridView1);
                viewHolder.line= convertView.findViewById(R.id.line);
                viewHolder.llItem= (LinearLayout) convertView.findViewById(R.id.llItem);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //图片展示
            String imgUrl = "/" + (String) subjectDtos.get(position).get("photoPathM");
            if (!StringUtil.isBlank(imgUrl)) {
                ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(getActivity(), imgUrl, FileUtil.getTempImagePath("wc0110"),
                        imgUrl.substring(imgUrl.lastIndexOf("/") + 1));
                // A recycled row may show another poster by the time the picture arrives; the tag
                // says whose picture the view waits for.
                viewHolder.civUserImg.setTag(imgUrl);
                // Both callbacks check the tag first, so a late result never paints a row that now
                // shows someone else.
                abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onLoadBmpFailed() {
                        if (imgUrl.equals(viewHolder.civUserImg.getTag())) {
                            viewHolder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
                        }
                    }

                    @Override
                    public void onBmpGot(Bitmap bitmap) {
                        if (imgUrl.equals(viewHolder.civUserImg.getTag())) {
                            ImageUtil.setScaledImg(viewHolder.civUserImg, bitmap);
                        }
                    }
                });
                asyncThreadPool.execute(abm);
            } else {
                viewHolder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
            }
            //问题提出者身份
            if(StringUtil.isEquals(subjectDtos.get(position).get("identityCtg").toString(),"01")){
                viewHolder.tvIdentity.setText("学生");

            }else if(StringUtil.isEquals(subjectDtos.get(position).get("identityCtg").toString(),"02")){
                viewHolder.tvIdentity.setText("校内指导教师");

            }else{
                viewHolder.tvIdentity.setText("校外指导教师");

            }
            //实训类别
            if(!StringUtil.isBlank((String) subjectDtos.get(position).get("prcPeriodCtg"))){
                viewHolder.tvPrcPeriod.setText(subjectDtos.get(position).get("prcPeriodCtg").toString());
            }else{
                viewHolder.tvPrcPeriod.setText("毕业论文");
            }
           //回复数
           int replyCnt= (Integer) subjectDtos.get(position).get("replyCnt");

            // Example: 3 shows "3条回复"; 0 or less shows the no-replies text.
            if(replyCnt>0){
                viewHolder.tvReplyCnt.setText(replyCnt+"条回复");
            }else {
                    //没有回复显示无回复
                    viewHolder.tvReplyCnt.setText("暂无回复");
                }
            //回复事件
            viewHolder.mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The row's subject id is also kept in the activity field.
                    subjectId = subjectDtos.get(position).get("subjectId").toString();
                    Intent intent = new Intent(AE0030.this, AE0032.class);
                    intent.putExtra(SUBJECT_ID, subjectId);
                    intent.putExtra("name",subjectDtos.get(position).get("name").toString());
                    startActivityForResult(intent, 30000);
                }
            });
            //问题详细点击事件
            viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subjectId = subjectDtos.get(position).get("subjectId").toString();
                    Intent intent = new Intent();
                    intent.setClass(AE0030.this, AE0033.class);
                    if(subjectDtos.get(position).get("photoPathM")!=null){
                        intent.putExtra("photoPathM", subjectDtos.get(position).get("photoPathM").toString());
                    }else {
                        intent.putExtra("photoPathM","");
                    }

                    if(subjectDtos.get(position).get("prcPeriodCtg")!=null){
                        intent.putExtra("prcPeriodCtg", subjectDtos.get(position).get("prcPeriodCtg").toString());

                    }else{
                        intent.putExtra("prcPeriodCtg","");
                    }
                    intent.putExtra("replyCnt", subjectDtos.get(position).get("replyCnt").toString());
                    intent.putExtra("identityCtg", subjectDtos.get(position).get("identityCtg").toString());
                    intent.putExtra("content", subjectDtos.get(position).get("content").toString());
                    intent.putExtra("subjectDt", subjectDtos.get(position).get("subjectDt").toString());
                    intent.putExtra("subjectId", subjectDtos.get(position).get("subjectId").toString());
                    intent.putExtra("name",subjectDtos.get(position).get("name").toString());
                    intent.putExtra("openFlg",subjectDtos.get(position).get("openFlg").toString());
                    // The attachment DTO list goes across as Serializable extra.
                    intent.putExtra("attachFile",(Serializable) subjectDtos.get(position).get("attachFile"));

                    startActivity(intent);
                }
            });
            viewHolder.tvStuNm.setText(subjectDtos.get(position).get("name").toString());
            viewHolder.tvContent.setText(subjectDtos.get(position).get("content").toString());
            viewHolder.tvDate.setText(subjectDtos.get(position).get("subjectDt").toString());


            //图片展示
            fileList = new ArrayList<Map<String, Object>>();
            attachFileDtoList = (List<We0030BbsFileDto>)subjectDtos.get(position).get("attachFile");
            if (attachFileDtoList != null && attachFileDtoList.size() > 0) {
                viewHolder.llGrid.setVisibility(View.VISIBLE);
                for (We0030BbsFileDto fileDto : attachFileDtoList) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("prcProtocolNm", fileDto.fileNm);
                    map.put("prcProtocolPath", fileDto.filePath);
                    map.put("thumbRelativeUrl", fileDto.thumbFilePath);
                    fileList.add(map);
                }
            } else{
                // Rows without attachments hide the grid container.
                viewHolder.llGrid.setVisibility(View.GONE);
            }

            // The "itemImage" to imageView1 mapping is passed to SimpleAdapter, but the overridden
            // getView draws thumbnails from "thumbRelativeUrl".
            GridViewAdapter gridViewAdapter = new GridViewAdapter(AE0030.this, fileList,
                    R.layout.item_ae0032, new String[]{"itemImage"}, new int[]{R.id.imageView1});
            viewHolder.gridView.setAdapter(gridViewAdapter);
            // Sets the grid's height from its children, passing 3.
            ListViewUtil.setGridViewHeightBasedOnChildren(viewHolder.gridView, 3);
            viewHolder.gridView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    // Consuming only move events keeps the grid from handling drags inside the
                    // list row, while down and up events still reach it, so item taps keep working.
                    return MotionEvent.ACTION_MOVE == e.getAction();
                }
            });

            //图片详细展示
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int imgPosition, long id) {
                    // The image list is rebuilt from this row's attachments at click time, in the
                    // same order as the grid. That way imgPosition picks the tapped image in the
                    // browser.
                    attachFileDtoList = (List<We0030BbsFileDto>) subjectDtos.get(position).get("attachFile");
                    if (attachFileDtoList != null && attachFileDtoList.size() > 0) {
                        // Only each attachment's full file path goes into the list the browser
                        // pages through.
                        imgs = new ArrayList<>();
                        for (We0030BbsFileDto fileDto : attachFileDtoList) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("prcProtocolNm", fileDto.fileNm);
                            map.put("prcProtocolPath", fileDto.filePath);
                            map.put("thumbRelativeUrl", fileDto.thumbFilePath);
                            imgs.add(fileDto.filePath);
                        }
                    }
                    Intent intent = new Intent(AE0030.this, BrowserActivity.class);
                    // The browser gets every image path of this row and opens at the tapped index.
                    intent.putStringArrayListExtra("images", imgs);
                    intent.putExtra("position", imgPosition);
                    startActivity(intent);
                }
            });

            return convertView;
        }
         
        /**
         * Per-row view lookups cached in the row's tag.
         */
        public class ViewHolder {
            private CircleImageView civUserImg;
            private TextView tvStuNm;
            private TextView tvIdentity;
            private TextView tvReplyCnt;
            private TextView tvDate;
            private TextView tvContent;
            private TextView tvNoData;
            private TextView tvPrcPeriod;
            private LinearLayout allReplyLL;
            private TextView replyNum;
            //底部图标
            private ImageButton mBtnSubmit;
            private ImageButton toBeOpen;
            private LinearLayout llGrid;
            private MyGridView gridView;
            private View line;
            private LinearLayout llItem;
        }
    }
   /*
   * 问题图片展示适配器
   * */
    private class GridViewAdapter extends SimpleAdapter {

        /**
         * Taken from the context when the adapter is created; inflates each new grid cell.
         */
        private LayoutInflater inflater;
        private List<? extends Map<String, ?>> listData = null;
        /**
         * Last view returned for each position, keyed by the position as a string.
         */
        private Map<String, View> positionMap = new HashMap<String, View>();

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data,
                               int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Position as text, the key into positionMap.
            String tag = position + "";
            ViewCache viewCache = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ae0032, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            // A blank thumbnail path shows the no-picture image instead of starting a load.
            String thumbRelativeUrl = (String) listData.get(position).get("thumbRelativeUrl");
            if (StringUtil.isBlank(thumbRelativeUrl)) {
                viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                getImg(thumbRelativeUrl, viewCache.imageView1);
            }
            // A later call for the same position replaces the stored view.
            positionMap.put(tag, convertView);
            return convertView;
        }

        public final class ViewCache {
            public ImageView imageView1;
        }

    }
    //图片加载
    private void getImg(String imgUrl, final ImageView imageView) {
        // Blank path: nothing loads and the view keeps its current image.
        if (StringUtil.isBlank(imgUrl)) {
            return;
        }
        // Thumbnails are cached under the "wc0110" thumbnail folder, named by the text after the
        // last slash.
        ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(AE0030.this, imgUrl, FileUtil.getTempImageThumb("wc0110"),
                imgUrl.substring(imgUrl.lastIndexOf("/") + 1));
        // Without an image view the load still runs, but no listener shows the result.
        if (imageView != null) {
            abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                @Override
                public void onBmpGot(Bitmap bm) {
                    // Scales the bitmap to the view's current size.
                    ImageUtil.setScaledImg(imageView, bm, imageView.getWidth(), imageView.getHeight());
                }

                @Override
                public void onLoadBmpFailed() {
                    // Load failure shows the no-picture image and logs the bad URL.
                    imageView.setImageResource(R.drawable.common_no_pic_1);
                    Log.e("as0043", "图片url不正确");
                }
            });
        }
        // Loads on the shared pool; the listener fills the view later.
        asyncThreadPool.execute(abm);
    }

}
