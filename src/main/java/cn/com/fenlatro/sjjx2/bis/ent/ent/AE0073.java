/*
 * Lists the files already downloaded for the current company and employee (images, videos and
 * documents), shows live percentages for downloads still running, opens a finished file on tap and
 * deletes one after a swipe and confirmation. onIcCreate runs initView, then initData, which scans
 * the download folders through onStartView and prepares the broadcast receiver, its filter and the
 * service intent. onResume registers the receiver and binds DownloadService, and onPause undoes
 * both. Each progress broadcast refreshes mDownloadList and the adapter's flags. A confirmed
 * delete either cancels a running download through the binder, using its index in mDownloadList,
 * or removes the file from disk.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.ent.utils.FileUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.we0070.Wc0080MyDownloadDto;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AE0073 extends CmpBaseActivity {
    private SwipeMenuListView msmlvListMyDownload;// 滑动删除listview
    private ImageButton mibCircleBackOrMenu;// 返回
    private TextView mtvTitle;// 标题
    private ImageButton mibDeleteAll;// 按钮

    /**
     * One builder serves every delete dialog: initView sets the cancel button once, and each swipe
     * replaces the message and OK listener before show().
     */
    private AlertDialog.Builder mBuilder;
    /**
     * Once the adapter exists, this is the same list object as FileAdapter.downloadFileList.
     * Removing a row through the adapter therefore also keeps click positions in
     * OnListViewClickListener aligned.
     */
    private List<Wc0080MyDownloadDto> mlistInfo;
    /** 文件适配器 */
    private FileAdapter mFileAdapter;
    // 无数据时显示
    private TextView mtvNoData;

    /** 下载进度广播 */
    private DownloadProgressReceiver mReceiver;
    /** 服务绑定 */
    private DownloadServiceConnection mServiceConnection;

    /**
     * Only intents carrying the single action added in initData reach mReceiver.
     */
    private IntentFilter mFilter;

    /** 下载中的文件（与 DownloadService 的下载任务同序） */
    private ArrayList<String> mDownloadList;

    /** 服务 */
    private Intent mServiceIntent;

    /**
     * Must mirror onResume exactly, because unregistering a receiver that was never registered
     * throws. The receiver and the binding therefore live only while the screen is resumed.
     */
    @Override
    protected void onPause() {
        unregisterReceiver(mReceiver);
        unbindService(mServiceConnection);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Only this app's own broadcasts (from DownloadService) reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, mFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // With flags 0 the bind does not create the service, so onServiceConnected fires only
        // while DownloadService is already running; until then downloadBinder stays null.
        bindService(mServiceIntent, mServiceConnection, 0);
        super.onResume();
    }

    /**
     * 一覧画面初期化.
     * @param savedInstanceState 保存参数
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        // 设置页面
        setContentView(R.layout.activity_ae0073);

        // 初始化控件
        initView(savedInstanceState);
        // 获取传入数据
        initData(savedInstanceState);
        // 设置监听
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created here rather than in onResume so the same connection object is passed to both
        // bindService and unbindService.
        mServiceConnection = new DownloadServiceConnection();
        // 直接显示文件中的内容
        onStartView();

        // 用来接收DownloadService 文件下载进度
        mReceiver = new DownloadProgressReceiver();
        mFilter = new IntentFilter();
        mFilter.addAction("cn.com.fenlatro.service.DownloadService.actionDownload");

        mServiceIntent = new Intent(this, DownloadService.class);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        msmlvListMyDownload = (SwipeMenuListView) findViewById(R.id.smlvListMyDownload);

        // 显示返回
        mibCircleBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // 标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("我的下载");// 我的下载
        // 全删
        mibDeleteAll = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The shared title bar's add/edit button has no role on this screen, so it is hidden but
        // keeps its space.
        mibDeleteAll.setVisibility(View.INVISIBLE);

        // dialog
        mBuilder = new AlertDialog.Builder(getActivity());
        // A null listener makes Cancel simply dismiss the dialog.
        mBuilder.setNegativeButton(
                getString(R.string.cancel),
                null);

        // 没有数据
        mtvNoData = (TextView) findViewById(R.id.tvNoData);

    }

    @Override
    public void setOnClickListener() {
        // back
        mibCircleBackOrMenu.setOnClickListener(this);

        // ListView点击事件
        msmlvListMyDownload.setOnItemClickListener(new OnListViewClickListener());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {// 返回按钮
            onBackPressed();
        }
    }

    /***************************************************************************
     * 直接显示文件中的内容.
     */
    public void onStartView() {

        // 初始化列表
        mlistInfo = new ArrayList<>();
        // All three roots depend on the logged-in company and employee ids, so each user sees only
        // their own downloads.
        File fileImage = new File(FileUtil.getDlImageRootPath(super.getCmpId(), super.getEmpId()));
        File fileVideo = new File(FileUtil.getDlVideoRootPath(super.getCmpId(), super.getEmpId()));
        File fileDoc = new File(FileUtil.getDlDocRootPath(super.getCmpId(), super.getEmpId()));

        File[] listFilesImage = fileImage.listFiles();// 图片
        File[] listFilesVideo = fileVideo.listFiles();// 视频
        File[] listFilesDoc = fileDoc.listFiles();// 文档

        List<File> listFiles = new ArrayList<>();

        // Image and video roots hold one subfolder per item; only files one level inside those
        // subfolders are listed, and loose files at the root are skipped.
        if (listFilesImage != null) { // 先判断目录是否为空，否则会报空指针
            for (File file : listFilesImage) {
                if (file.isDirectory()) {
                    File[] listFile = file.listFiles();
                    for (File fileDown : listFile) {
                        listFiles.add(fileDown);
                    }
                }
            }
        }

        if (listFilesVideo != null) { // 先判断目录是否为空，否则会报空指针
            for (File file : listFilesVideo) {
                if (file.isDirectory()) {
                    File[] listFile = file.listFiles();
                    for (File fileDown : listFile) {
                        listFiles.add(fileDown);
                    }
                }
            }
        }
        // Document entries sit directly in the doc root, so every direct entry is listed without
        // descending.
        if (listFilesDoc != null) { // 先判断目录是否为空，否则会报空指针
            for (File file : listFilesDoc) {
                listFiles.add(file);
            }
        }

        if (listFiles.isEmpty()) {
            mtvNoData.setVisibility(View.VISIBLE);
            msmlvListMyDownload.setVisibility(View.GONE);
        } else {
            mtvNoData.setVisibility(View.GONE);
            msmlvListMyDownload.setVisibility(View.VISIBLE);
            // 所有文件排序
            Collections.sort(listFiles);
            for (File file : listFiles) {
                Wc0080MyDownloadDto dto = new Wc0080MyDownloadDto();
                dto.resTitle = file.getName();
                dto.resNetAddr = file.getPath();
                long time = file.lastModified();
                // The size is kept as a decimal byte count string; getView parses it back with
                // Long.parseLong.
                dto.resSize = String.valueOf(file.length());
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(time);
                Date date = cal.getTime();
                // Only the day of the last-modified time, in the default time zone, is kept, for
                // example a file touched late in the evening shows that day's yyyy-MM-dd.
                dto.dlDt = new SimpleDateFormat("yyyy-MM-dd").format(date);
                mlistInfo.add(dto);
            }

            // The adapter is built only when at least one file exists. With an empty folder
            // mFileAdapter stays null, and the receiver's null check covers that.
            mFileAdapter = new FileAdapter(this, mlistInfo);
            msmlvListMyDownload.setAdapter(mFileAdapter);

            // create a MenuCreator
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // create "delete" item
                    SwipeMenuItem openItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    openItem.setBackground(new ColorDrawable(Color.rgb(
                            0xFE, 0x3A,
                            0x2F)));
                    // set item width
                    openItem.setWidth(dp2px(90));
                    // set item title
                    openItem.setTitle(getString(R.string.v10123));
                    // set item title fontsize
                    openItem.setTitleSize(17);
                    // set item title font color
                    openItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(openItem);

                }
            };
            // set creator
            msmlvListMyDownload.setMenuCreator(creator);

            // set SwipeListener
            msmlvListMyDownload
                    .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                        @Override
                        // position 点击哪一行
                        public void onMenuItemClick(final int position, SwipeMenu menu, int index) {

                            // The position reported by the swipe menu indexes the adapter's list,
                            // which is the same list as mlistInfo.
                            Wc0080MyDownloadDto dto = (Wc0080MyDownloadDto) mFileAdapter.getItem(position);
                            final String resFilePath = dto.resNetAddr;
                            // The flag is read when the menu is tapped, not when OK is pressed, so
                            // a download that ends while the dialog is open is still treated as
                            // running.
                            final boolean downloadingFlg = dto.downloadingFlg;
                            mBuilder.setMessage("确定删除吗?");
                            mBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (downloadingFlg) {
                                        // 该文件在下载服务中的顺序
                                        int downloadindex = mDownloadList.indexOf(resFilePath);
                                        mServiceConnection.downloadBinder.deleteDownload(downloadindex);
                                    } else {
                                        File file = new File(resFilePath);
                                        // 文件删除
                                        if (file.isFile() && file.exists()) {
                                            // An image or video lies in a folder of its own, which
                                            // FileUtil deletes whole; a document lies in the doc folder.
                                            File localFile = file.getParentFile();
                                            // 预览的不含父目录
                                            if (localFile == null || localFile.equals(new File(
                                                    FileUtil.getDlDocRootPath(getCmpId(), getEmpId())))) {
                                                file.delete();
                                            } else {
                                                // 含父目录
                                                FileUtil.delete(localFile);
                                            }
                                        }
                                    }

                                    // The row is removed whichever branch ran, so the list shrinks
                                    // even when the file was already gone from disk.
                                    mFileAdapter.downloadFileList.remove(position);
                                    mFileAdapter.notifyDataSetChanged();

                                    // Message "_0010" is filled with the delete label string.
                                    showErrorMsg(getMessage("_0010", getString(R.string.v10123)));

                                    // Once the last row is gone the empty-state text replaces the
                                    // list, matching what onStartView shows for an empty scan.
                                    if (mFileAdapter.downloadFileList.size() == 0) {
                                        msmlvListMyDownload.setVisibility(View.GONE);
                                        mtvNoData.setVisibility(View.VISIBLE);
                                    }
                                }
                            }).show();
                        }
                    });

        }
    }

    // dp转换pixel
    private int dp2px(int dp) {
        // applyDimension returns a float, and the cast truncates it, for example 90 dp at density
        // 2.625 gives 236.25 and then 236 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    //        <字段说明>：文件路径适配器。
    //
    //        <功能详细描述>：文件路径适配器。
    //

    private class FileAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Shares its list with the activity's mlistInfo, so removals here are visible through both
         * references.
         */
        private List<Wc0080MyDownloadDto> downloadFileList;

        private FileAdapter(BaseActivity activity, List<Wc0080MyDownloadDto> list) {
            downloadFileList = list;
            inflater = activity.getLayoutInflater();
        }

        /**
         * ダウンロード進行状況を設定.
         * @param dlProcess ダウンロード進行状況
         * @param localfileDir
         * @param downloadList
         */
        private void setDownloadProcess(String dlProcess, String localfileDir, ArrayList<String> downloadList) {
            // Only the first row whose path contains localfileDir is updated. dlProcess must be a
            // decimal integer string, for example "57" marks the row downloading at 57%, while
            // "100" clears the flag so the size shows again. A null or non-numeric value makes
            // parseInt throw.
            for (int i = 0; i < getCount(); i++) {
                Wc0080MyDownloadDto dto = (Wc0080MyDownloadDto) getItem(i);
                if (dto.resNetAddr.contains(localfileDir)) {
                    // 追加
                    dto.downloadingFlg = true;
                    // 設定ダウンロード進行状況を設定
                    dto.dlProgress = dlProcess;
                    // 詳細：ダウンロード完了はリフレッシュされる
                    if (Integer.parseInt(dlProcess) >= 100) {
                        dto.downloadingFlg = false;
                    }
                    break;
                }
            }
            // This pass only ever sets flags to true, and it runs after the progress pass. A path
            // still present in downloadList therefore stays marked downloading even if its
            // progress just reached 100.
            if (downloadList != null) {
                for (int i = 0; i < getCount(); i++) {
                    Wc0080MyDownloadDto dto = (Wc0080MyDownloadDto) getItem(i);
                    for (int j = 0; j < downloadList.size(); j++) {
                        if (dto.resNetAddr.contains(downloadList.get(j))) {
                            dto.downloadingFlg = true;
                            break;
                        }
                    }

                }
            }

            // A single refresh after both passes redraws every changed row.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return downloadFileList.size();
        }

        @Override
        public Object getItem(int position) {
            return downloadFileList.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are recycled, so every field that depends on the item must be set on each call,
            // not only when the view is inflated.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_ae0073,
                        null);

                holder = new ViewHolder();
                holder.ibDel = (ImageView) convertView.findViewById(R.id.ibDel);
                // Per-row delete icons stay hidden because deletion goes through the swipe menu.
                holder.ibDel.setVisibility(View.GONE);
                holder.tvDownloadTime = (TextView) convertView
                        .findViewById(R.id.tvDlCollDate);
                holder.tvResTitle = (TextView) convertView
                        .findViewById(R.id.tvDlCollTitle);
                holder.tvFileSizeOrProgress = (TextView) convertView.findViewById(R.id.tvFileSize);
                holder.pbProcess = (ProgressBar) convertView.findViewById(R.id.pbProcess);
                holder.tvResFileType = (TextView) convertView.findViewById(R.id.tvResFileType);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Wc0080MyDownloadDto dto = (Wc0080MyDownloadDto) getItem(position);
            // Checks run in order video, image, doc on the whole path. A path containing both
            // "video" and "doc" is therefore labelled video.
            if (dto.resNetAddr.contains("video")) {
                holder.tvResFileType.setText("视频");
            } else if (dto.resNetAddr.contains("image")) {
                holder.tvResFileType.setText("图片");
            } else if (dto.resNetAddr.contains("doc")) {
                holder.tvResFileType.setText("文档");
            }

            // 控件赋值
            holder.tvResTitle.setText(dto.resTitle);

            // Parsed before the branch even though only the finished case uses it, so a
            // non-numeric size throws for downloading rows too.
            long longResSize = Long.parseLong(dto.resSize);
            holder.tvDownloadTime.setText(dto.dlDt);

            if (dto.downloadingFlg) { // 下载中
                // A row flagged by the downloadList pass alone has no percentage yet, so it shows
                // 0%.
                if (StringUtil.isBlank(dto.dlProgress)) {
                    holder.pbProcess.setProgress(0);
                    holder.tvFileSizeOrProgress.setText(new StringBuilder(String.valueOf(0)).append("%"));
                } else {
                    holder.pbProcess.setProgress(Integer.parseInt(dto.dlProgress));
                    holder.tvFileSizeOrProgress.setText(new StringBuilder(dto.dlProgress).append("%"));
                }
                holder.pbProcess.setVisibility(View.VISIBLE);
            } else { // 下载完成
                holder.pbProcess.setVisibility(View.GONE);
                // Finished rows show the byte count converted by FileUtil.byteToFileSize instead
                // of a percentage.
                holder.tvFileSizeOrProgress.setText(FileUtil.byteToFileSize(longResSize));
            }
            return convertView;
        }

        //            <字段说明>：ViewHolder。
        //
        //            <功能详细描述>：ViewHolder。

        private class ViewHolder {
            private TextView tvResTitle;
            private TextView tvResFileType;
            // 下载图片 编辑删除 选择框
            private ImageView ibDel;
            private TextView tvDownloadTime;
            private TextView tvFileSizeOrProgress;
            // 进程条
            private ProgressBar pbProcess;
        }

    }

    //    <字段说明>：文件打開リスナ。
    //
    //    <功能详细描述>：文件打開リスナ。
    //

    private class OnListViewClickListener implements AdapterView.OnItemClickListener {
        /**
         * <点击ListView的item>.<br>
         * 如果没有下载完成，点击item不响应。
         * @param parent ListView或GridView的Adapter
         * @param view ListView一个item视图
         * @param position ListView一个item的位置编号
         * @param id ListView一个item的唯一编号
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads mlistInfo directly, which is valid because the adapter holds the same list, so
            // removals keep the positions in step.
            Wc0080MyDownloadDto dto = mlistInfo.get(position);

            // Taps on rows still downloading are ignored, since the file on disk is incomplete.
            if (!dto.downloadingFlg) {

                String uri = String.valueOf(dto.resNetAddr);

                // Guards against a file removed outside this screen since the scan, and silently
                // does nothing in that case.
                if (new File(uri).exists()) {

                    openFileByThird(uri);
                }
            }
        }
    }

    /**
     * 下载进度广播.
     */
    private class DownloadProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both values are plain string extras. The percentage string is later parsed as an
            // integer by setDownloadProcess.
            String dlProcess = intent.getStringExtra("downloadPercent");
            String localfileDir = intent.getStringExtra("localfileDir");

            ArrayList<String> downloadList = intent.getStringArrayListExtra("downloadList");
            // Replaced on every broadcast and becomes null if the extra is absent. The delete
            // handler's indexOf depends on the most recent value.
            mDownloadList = downloadList;

            // Null when the initial scan found no files, so progress for new downloads is not
            // shown until the screen is rebuilt.
            if (mFileAdapter != null) {

                mFileAdapter.setDownloadProcess(dlProcess, localfileDir, downloadList);
            }
        }
    }

    private class DownloadServiceConnection implements ServiceConnection {

        /**
         * Set only by onServiceConnected and never cleared. It is null when the service was not
         * running at bind time.
         */
        private DownloadService.DownloadBinder downloadBinder;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            this.downloadBinder = (DownloadService.DownloadBinder) service;
        }

        /**
         * The stored binder is left in place after an unexpected disconnect.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

}
