/*
 * Shows a paged list of interning students and opens the detail screen AE0041 for a tapped row.
 * Creation asks the we0040 service's initBasicInfo for page 1 on the shared thread pool. Each
 * reply reaches onResultReceived, which appends rows to mListData. On the first non-empty reply it
 * also builds the adapter and the pull-up listener that asks for later pages. A result code 1 from
 * another screen clears the rows, resets paging and refetches with the returned student name. The
 * adapter holds mListData itself, so that list is only appended to and cleared in place.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.FileUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0040.We0040InternshipStuDto;
import cn.com.fenlatro.sjjx2.bis.ent.we0040.We0040StuInternshipPagingDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <pre>
 * 内容     ：实习流程追踪 流程追踪 列表画面
 * 注意事项 ：无
 * </pre>
 */
public class AE0040 extends CmpBaseActivity implements AE004xConst {
    /**
     * 页面控件
     */
    private ImageButton mibBackOrMenu;      // 返回按钮
    private TextView    mtvTitle;           // 标题
    /**
     * Inner list of the pull view. It is assigned only when the first non-empty reply builds the
     * adapter, so the item-click offset and the last-page delay both depend on rows having been
     * loaded.
     */
    private ListView    mListView;
    private ImageButton mibAddOrEdit;       // 编辑按钮
    private TextView    mtvNoData;          // 没有数据时显示的字符
    /**
     * Found in initView, but its adapter and pull-up listener are set only once a non-empty page
     * has arrived.
     */
    private PullToRefreshListView mlvBasic;             // 上拉加载列表

    /**
     * 成员变量定义
     */
    private List<We0040InternshipStuDto> mlistInfo;
    /**
     * One-based number of the last page requested. It is raised before each pull-up request and
     * lowered again if that request returns SYSTEM_ERR.
     */
    private int     mCurrentPageNo = 1;                  // 列表用：开始页码
    /**
     * True until a non-empty reply has built the adapter. A search sets it again, so the next
     * reply builds a fresh adapter and registers the pull-up listener anew.
     */
    private boolean mIsListInited;                       // 列表用：初期化判定
    /**
     * Row maps shown by the adapter, which holds this same list object, so rows are added and
     * cleared in place rather than the field being pointed at a new list.
     */
    private List<Map<String, Object>>    mListData   = new ArrayList<>();
    /**
     * Page count from the last reply. It is 0 before any reply and after a search reset, and it is
     * compared with mCurrentPageNo to decide whether a pull-up fetches more.
     */
    private int     mTotalPages  = 0;
    private SimpleAdapter mAdapter;
    /**
     * Term dates from the latest reply, passed on to the detail screen for whichever row is
     * tapped.
     */
    private String mTermBeginDate;                       // 开始时间
    private String mTermEndDate;                         // 结束时间
    /**
     * Student name from the last search (result code 1); sent with every page request.
     */
    private String mStuNm;                               // 学生姓名


    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views, and the views must exist
        // before initData starts the request whose reply fills them.
        setContentView(R.layout.activity_ae0040);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    /**
     * <pre>
     * 描述：获取画面相关的控件实例对象
     * </pre>
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mlvBasic    = (PullToRefreshListView) findViewById(R.id.lvBasic);
        mtvNoData   = (TextView) findViewById(R.id.tvNoData);
        mibBackOrMenu   = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // 隐藏编辑按钮
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        // 页面标题
        mtvTitle    = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(R.string.ae0040_intern);

        // 设置加载的更新模式为只上拉加载
        mlvBasic.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    /**
     * <pre>
     * 描述：初期化相关的数据
     * </pre>
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Marks the list as not yet built, so the first non-empty reply creates the adapter.
        mIsListInited = true;
        // 实习学生 列表一览取得
        getInternshipStuList();
    }

    /**
     * <pre>
     * 描述：设置各个控件监听器
     * </pre>
     */
    public void setListeners() {
        setOnClickListener();
    }

    /**
     * <pre>
     * 描述：设置控件监听器
     * </pre>
     */
    @Override
    public void setOnClickListener() {
        // 企业用户信息取得
        super.getCmpUserDto();

        // onClick receives this button's click; the back button is the only id it handles.
        mibBackOrMenu.setOnClickListener(this);         // 后退按钮监听器

        mlvBasic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            /**
             * <pre>
             * 描述：列表项目点击时调用
             * </pre>
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the list's header views (the pull list's loading header), so
                // they are taken off to reach the row map; its keys must match those written in
                // getListData.
                position -= mListView.getHeaderViewsCount();
                String stuId = (String) mListData.get(position).get("stuId");
                String schId = (String) mListData.get(position).get("schId");
                // The detail screen gets the row's student and school ids plus the term dates of
                // the latest reply, under the keys AE0041 reads in initData.
                Intent intentList = new Intent(AE0040.this, AE0041.class);
                intentList.putExtra("KEY_STU_ID", stuId);
                intentList.putExtra("KEY_SCH_ID", schId);
                intentList.putExtra("termBeginDate", mTermBeginDate);
                intentList.putExtra("termEndDate", mTermEndDate);
                startActivity(intentList);

            }
        });

    }

    /**
     * <pre>
     * 描述：按钮点击监听器
     * </pre>
     * @param v
     *            组件
     */
    @Override
    public void onClick(View v) {
        // 后退按钮
        if (v.getId() == R.id.ibBackOrMenu) {
            // Goes through onBackPressed, which on this screen returns home via backToHome.
            onBackPressed();
        }
    }

    /**
     *<pre>
     * 服务端发送请求
     * 对应服务器端：we0040
     * 请求方式：initBasicInfo
     * 参数列表：total_pages:总页数
     *         current_page_no:当前页数
     *         KEY_STU_NM:学生姓名
     * </pre>
     */
    private void getInternshipStuList() {
        // 参数 bean
        JSONObject params = new JSONObject();
        // 总页数
        super.setJSONObjectItem(params, "total_pages", String.valueOf(mTotalPages));
        // 当前页数
        super.setJSONObjectItem(params, "current_page_no", String.valueOf(mCurrentPageNo));
        // 学生姓名
        super.setJSONObjectItem(params, "KEY_STU_NM", mStuNm);
        // 移交 WS 数据
        WebServiceTool wsTool = new WebServiceTool(AE0040.this, params, "we0040", "initBasicInfo");
        // The reply comes back through onResultReceived with method name initBasicInfo. The page
        // numbers and name filter are read when the request is built, so callers must update
        // mCurrentPageNo first.
        wsTool.setOnResultReceivedListener(AE0040.this);
        asyncThreadPool.execute(wsTool);
    }

    /**
     * <pre>
     * 生成ListView要显示的数据源
     * </pre>
     * @return list
     */
    private List<Map<String, Object>> getListData(List<We0040InternshipStuDto> stuList) {
        // Each DTO becomes one map appended to mListData, keyed by the names the adapter and the
        // click handler read; the list passed in is not kept.
        for (We0040InternshipStuDto stuDto : stuList) {
            // 设定生成缩略图画像的细节
            if (!StringUtil.isBlank(stuDto.photoPathS)) {

                // Starts a thumbnail load, with no listener, for each row that has a photo path.
                // The file name is the text after the last slash: a/b/c.jpg gives c.jpg, and a
                // path with no slash is used whole because lastIndexOf returns -1 and -1 + 1 is 0.
                ImageUtil.AsyncBitMap task = new ImageUtil.AsyncBitMap(getActivity(),
                        stuDto.photoPathS,                       // 远程图片路径
                        // 本地图片路径
                        FileUtil.getTempImageThumb("we0040"),
                        // 图片名
                        stuDto.photoPathS.substring(stuDto.photoPathS.lastIndexOf("/") + 1));
                BaseActivity.asyncThreadPool.execute(task);
            }

            Map<String, Object> map = new HashMap<>();
            map.put("schId", stuDto.schId);                         // 学校ID
            map.put("stuId", stuDto.stuId);                         // 学生ID
            map.put("stuNm", stuDto.name);                          // 学生名字
            map.put("schNm", stuDto.schNm);                         // 学校名字
            map.put("stuImg", stuDto.photoPathS);                   // 学生画像远程路径在WS中获取
            map.put("status", stuDto.processStatus);                // 状态
            mListData.add(map);
        }
        // Returns the shared list itself, so the caller's assignment keeps the field and the
        // adapter pointing at the same object.
        return mListData;
    }

    /**
     * <pre>
     * 描述：页面返回跳转时调用，用于刷新数据
     * </pre>
     * @param requestCode
     *            请求码
     * @param resultCode
     *            返回码
     * @param data
     *            intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 判断页面是否刷新
        // Only result code 1 reloads the list; any other code leaves it as it is.
        if (resultCode == 1) {
            // 清空列表数据
            if (mListData != null) {
                // Cleared in place because the adapter still holds this list; notifying the
                // adapter right after empties the shown rows before the new reply arrives.
                mListData.clear();
            }
            mTotalPages     = 0;
            mCurrentPageNo = 1;
            // Resetting the flag makes the reply build a new adapter over the emptied list and
            // register the pull-up listener again.
            mIsListInited   = true;
            if (this.mAdapter != null) {
                this.mAdapter.notifyDataSetChanged();
            }
            // 获取姓名
            String stuNm = data.getExtras().getString("FT-XIAOQI_WS");
            // Later pages keep the same name filter.
            mStuNm = stuNm;
            // 重新获取一次实习学生的列表
            // 参数 bean
            JSONObject params = new JSONObject();
            // 列表信息
            mlistInfo = new ArrayList<>();
            // 总页数
            super.setJSONObjectItem(params, "total_pages", String.valueOf(mTotalPages));
            // 当前页数
            super.setJSONObjectItem(params, "current_page_no", String.valueOf(mCurrentPageNo));
            // 学生姓名
            super.setJSONObjectItem(params, "KEY_STU_NM", stuNm);
            // 移交 WS 数据
            WebServiceTool wsTool = new WebServiceTool(AE0040.this, params, "we0040", "initBasicInfo");
            wsTool.setOnResultReceivedListener(AE0040.this);
            // Same request as getInternshipStuList, for page 1 with total_pages 0, but carrying
            // the newly returned name.
            asyncThreadPool.execute(wsTool);
        }
    }

    /**
     * <pre>
     * Web Service 请求返回数据取得
     * </pre>
     * @param result
     *            请求返回参数
     * @param methodName
     *            Action Id
     */
    @Override
    public void onResultReceived(String result, String methodName) {
        // A null method name is ignored. Only initBasicInfo replies are handled; others fall
        // through to default.
        if (null == methodName) return;
        switch (methodName) {
            case "initBasicInfo":
                // 异常判定：结束上拉刷新，页码退回到取得失败的前一页
                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // On error the pull-up spinner is stopped and the page number rolled back. A
                    // failed page 3 leaves mCurrentPageNo at 2, so the next pull asks for page 3
                    // again; page 1 is never lowered.
                    mlvBasic.onRefreshComplete();
                    if (mCurrentPageNo > 1) {
                        mCurrentPageNo--;
                    }
                    break;
                }
                // ws返回结果
                java.lang.reflect.Type jsonType = new TypeToken<We0040StuInternshipPagingDto>() {}.getType();
                // Parses the reply JSON into the paging DTO; total pages, rows and term dates all
                // come from it.
                We0040StuInternshipPagingDto pageDto = WSHelper.getResData(result, jsonType);
                // 取得当前列表页总页数
                mTotalPages     = pageDto.totalPageNo;
                // 取得实习学生列表
                mlistInfo = pageDto.detailDtoList;
                // 获取项目的开始时间
                mTermBeginDate = pageDto.beginDate;
                // 获取项目的结束时间
                mTermEndDate = pageDto.endDate;
                // 列表为空
                if (mlistInfo == null || mlistInfo.size() == 0) {
                    // An empty page hides the whole list and shows the server's noData text
                    // instead; a later non-empty reply makes the list visible again.
                    mtvNoData.setVisibility(View.VISIBLE);
                    mlvBasic.setVisibility(View.GONE);
                    // 没有数据时，提示信息
                    mtvNoData.setText(pageDto.noData);
                // 列表不为空
                } else {
                    mtvNoData.setVisibility(View.GONE);
                    mlvBasic.setVisibility(View.VISIBLE);

                    // Appends this page's rows after those already shown.
                    mListData = getListData(mlistInfo);
                    // 首次加载时生成适配器
                    if (mIsListInited) {
                        mIsListInited = false;
                        // The from/to arrays go to SimpleAdapter, but ProjectAdapter.getView fills
                        // the row views itself from the same keys plus the stuImg photo path.
                        mAdapter = new ProjectAdapter(
                                AE0040.this, mListData,
                                R.layout.item_ae0040, new String[] { "stuNm", "schNm", "status" },
                                new int[] { R.id.tvStudentName, R.id.tvSchNm, R.id.tvPrcStatus });

                        mListView = mlvBasic.getRefreshableView();
                        mListView.setAdapter(mAdapter);
                        mlvBasic.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        // 设定页面操作响应
                        mlvBasic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            /**
                             * <pre>
                             * 描述：列表上拉加载事件处理
                             * </pre>
                             * @param refreshView
                             */
                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                // Requests the next page while the last page requested is not the
                                // final one. With 3 pages, pulls at pages 1 and 2 fetch pages 2
                                // and 3, and a pull at page 3 only shows the message.
                                if (mCurrentPageNo != mTotalPages) {
                                    mCurrentPageNo++;
                                    getInternshipStuList();
                                } else {
                                    // The last-page branch sends no request; after 1000 ms it
                                    // stops the spinner and shows message _0054.
                                    mListView.postDelayed(new Runnable() {
                                        /**
                                         * <pre>
                                         * 描述：最后一页时显示对应的提示信息
                                         * </pre>
                                         */
                                        @Override
                                        public void run() {
                                            mlvBasic.onRefreshComplete();
                                            getActivity().showErrorMsg(
                                                    getActivity().getMessage("_0054"));
                                        }
                                    }, 1000);
                                }
                            }
                        });
                    }
                    // Redraws with the appended rows, for the first page and later ones alike,
                    // then ends the pull-up state.
                    mAdapter.notifyDataSetChanged();
                    // 停止刷新
                    mlvBasic.onRefreshComplete();
                }
                break;
            default:
                break;
        }
    }

    /**
     * <pre>
     * 描述：当界面为不可见状态时，又回到当前界面，则会回调此onResume函数
     * </pre>
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * <pre>
     * 描述：手机的返回键监听处理
     * </pre>
     */
    @Override
    public void onBackPressed() {
        // Both the back button and the hardware back key leave through backToHome; the default
        // back behaviour is not called.
        super.backToHome();
    }

    /**
     * <pre>
     * 描述：当界面从不可见状态又恢复时，会回调此onRestart函数
     * </pre>
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    /**
     * <pre>
     * 自定义适配器
     * </pre>
     */
    private class ProjectAdapter extends SimpleAdapter {
        /**
         * 用于显示的数据的集合
         */
        private List<? extends Map<String, ?>> listData = null;

        /**
         * 用于保存position对应的view
         */
        private Map<String, View> positionMap = new HashMap<>();

        /**
         * 使用LayoutInflater加载视图布局
         */
        private LayoutInflater inflater;

        /**
         * <pre>
         * 功能介绍:构造方法，负责对此类的初始化
         *        用SimpleAdapter的从单个<map>组中提取媒体资源的功能
         * </pre>
         * @param context
         *            应用环境的上下文
         * @param data
         *            用于显示的数据的集合
         * @param resource
         *            每个item项的布局id
         * @param from
         *            一个映射键名称的列表
         * @param to
         *            视图ID一个列表，应该填充
         */
        public ProjectAdapter(Context context, List<? extends Map<String, ?>> data,
                int resource, String[] from, int[] to) {
            // SimpleAdapter keeps the data for getCount and getItem, and listData here is the same
            // list read by getView, so both see rows appended to mListData.
            super(context, data, resource, from, to);

            this.listData = data;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * <pre>
         * 功能介绍: 给创建的View填充数据,以及做一些逻辑处理
         * </pre>
         * @param position
         *            视图在集合中的位置
         * @param convertView
         *            视图
         * @param parent
         *            该视图完全填满组时应使用的视图
         * @return 各个item的View
         */

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final String cacheView = String.valueOf(position);
            ViewCache cache;
            // A new row view is inflated, and its child views are found once and kept in a
            // ViewCache tag; a recycled view reuses that cache.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ae0040, null);
                cache = new ViewCache();

                cache.studentName   = (TextView) convertView.findViewById(R.id.tvStudentName);
                cache.schNm         = (TextView) convertView.findViewById(R.id.tvSchNm);
                cache.a0040StuImg   = (ImageView) convertView.findViewById(R.id.ivAE0040StuImg);
                cache.tvPrcStatus   = (TextView) convertView.findViewById(R.id.tvPrcStatus);

                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }
            // 获取listView中的元素内容
            final Map<String, ?> item = listData.get(position);

            // 学生名字
            if (null != item.get("stuNm"))  {
                // Each text is set in both branches, so a recycled view never keeps the previous
                // row's text.
                cache.studentName.setText(item.get("stuNm").toString());
            } else {
                cache.studentName.setText("");
            }
            // 学校名字
            if (null != item.get("schNm"))  {
                cache.schNm.setText(item.get("schNm").toString());
            } else {
                cache.schNm.setText("");
            }
            // 状态
            if (null != item.get("status"))  {
                cache.tvPrcStatus.setText(item.get("status").toString());
            } else {
                cache.tvPrcStatus.setText("");
            }
            // 缩略图 img
            String stuImg = (String) item.get("stuImg");
            // A recycled view that showed another row's picture shows the default one until this
            // row's picture arrives. The tag keeps the path of the row the view now shows, so a
            // late load for an earlier row is dropped.
            if (!StringUtil.isEquals(stuImg, (String) cache.a0040StuImg.getTag())) {
                cache.a0040StuImg.setImageResource(R.drawable.common_default_head_pic);
                cache.a0040StuImg.setTag(stuImg);
            }
            // Every getView call with a photo path starts a new load task, including for rows
            // scrolled back into view.
            if (!StringUtil.isBlank(stuImg)) {
                // 设定生成缩略图画像的细节
                ImageUtil.AsyncBitMap task = new ImageUtil.AsyncBitMap(AE0040.this.getActivity(),
                        stuImg,  // stuImg
                        FileUtil.getTempImageThumb("we0040"),  // path
                        stuImg.substring(stuImg.lastIndexOf("/") + 1));
                // Captured for the callback, which runs after getView has returned, when the view
                // may already show another row.
                final ViewCache imgCache = cache;
                task.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        // Drops the result when the view's tag now holds another row's path; a
                        // null bitmap falls back to the default picture.
                        if (!stuImg.equals(imgCache.a0040StuImg.getTag())) {
                            return;
                        }
                        if (bmp != null) {
                            ImageUtil.setScaledImg(imgCache.a0040StuImg, bmp);
                        } else {
                            imgCache.a0040StuImg.setImageResource(R.drawable.common_default_head_pic);
                        }
                    }

                    @Override
                    public void onLoadBmpFailed() {
                        if (stuImg.equals(imgCache.a0040StuImg.getTag())) {
                            imgCache.a0040StuImg.setImageResource(R.drawable.common_default_head_pic);
                        }
                    }
                });
                BaseActivity.asyncThreadPool.execute(task);
                positionMap.put(cacheView, convertView);
            } else {
                // A row without a photo path shows the default picture. Its tag was set to that
                // null or empty path above, so a late load for the earlier row fails the tag check
                // and is dropped.
                cache.a0040StuImg.setImageResource(R.drawable.common_default_head_pic);
            }
            return convertView;
        }

        /**
         * <pre>
         * 功能介绍: 用于封装convertView，是优化此Adapter的关键所在
         * </pre>
         */
        public final class ViewCache {
            // 学生名字
            public TextView studentName;
            // 学校名字
            public TextView schNm;
            // 状态
            public TextView tvPrcStatus;
            // 学生画像
            public ImageView a0040StuImg;
        }
    }
}
