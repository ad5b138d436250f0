/*
 * Multi-select image picker. initData reads the limits from the starting intent, walks DCIM and
 * Pictures recursively for jpg/jpeg/png files, sorts them newest first and fills the grid. Tapping
 * a cell toggles its path in mSelectedList within the remaining quota, and the submit button
 * returns the selected paths under IMAGE_INTENT_KEY with RESULT_OK. mPhotoList is indexed by grid
 * position and read by both the adapter and the click listener; mSelectedList drives both the
 * check marks and the submit label.
 */
package cn.com.fenlatro.sjjx2.bis.ent.photoaibum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE003xConst;
import cn.com.fenlatro.sjjx2.bis.ent.ent.CmpBaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相册多选:列出本机相册(DCIM、Pictures)中的图片,最多可选(最大可选数 - 已选数)张,
 * 确定后以imageIntentKey返回所选图片的路径。
 */
public class PhotoActivity extends CmpBaseActivity implements AE003xConst {

    private ImageButton mibBackOrMenu;
    private TextView mtvSubmit;
    private GridView mgvPhoto;

    /** 本机图片路径(新的在前) */
    private List<String> mPhotoList = new ArrayList<String>();
    /** 已选图片路径 */
    private ArrayList<String> mSelectedList = new ArrayList<String>();
    /** 本次可选数 */
    private int mCanChooseNum;
    /**
     * Total limit from the caller; only used in the over-limit message, while the real quota is
     * mCanChooseNum.
     */
    private int mMaxNum;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mgvPhoto = (GridView) findViewById(R.id.gridView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Defaults to 3 when the caller passes no maximum.
        mMaxNum = getIntent().getIntExtra(CHOSON_MAX_NUM_INTENT_KEY, 3);
        // Subtracts what the caller already chose, e.g. max 3 with 1 already chosen leaves 2; if
        // the chosen count exceeds the max this goes negative and every new tap shows the limit
        // message.
        mCanChooseNum = mMaxNum - getIntent().getIntExtra(CHOOSE_NUM_INTENT_KEY, 0);
        List<File> files = new ArrayList<File>();
        // Both public folders are scanned into one list; a folder that can't be listed adds
        // nothing.
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        // Sorting the File objects before turning them into paths makes grid position 0 the most
        // recently modified image.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Arguments are swapped for descending order: a modified at 100, b at 200 gives a
                // positive result, so b comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            mPhotoList.add(file.getAbsolutePath());
        }
        // Set after mPhotoList is filled, since the adapter reads that list directly.
        mgvPhoto.setAdapter(new PhotoAdapter());
        // Shows the starting label, e.g. "确定(0/2)".
        showSelectedNum();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        mgvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into mPhotoList because the adapter uses the same list in
                // the same order.
                String path = mPhotoList.get(position);
                // An already selected image can always be unselected, even when the quota is full.
                if (mSelectedList.contains(path)) {
                    mSelectedList.remove(path);
                } else if (mSelectedList.size() < mCanChooseNum) {
                    mSelectedList.add(path);
                } else {
                    showErrorMsg("最多只能选择" + mMaxNum + "张图片");
                }
                ((BaseAdapter) mgvPhoto.getAdapter()).notifyDataSetChanged();
                showSelectedNum();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvSubmit) {
            Intent intent = new Intent();
            // Returns paths in the order they were tapped; the list may be empty if nothing was
            // chosen.
            intent.putStringArrayListExtra(IMAGE_INTENT_KEY, mSelectedList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Label shows chosen/quota, e.g. "确定(1/2)".
     */
    private void showSelectedNum() {
        mtvSubmit.setText("确定(" + mSelectedList.size() + "/" + mCanChooseNum + ")");
    }

    /** 收集目录(含子目录)中的jpg、jpeg、png图片 */
    private void findImages(File dir, List<File> out) {
        // listFiles returns null for a missing, unreadable or non-directory path, which ends this
        // branch quietly.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are searched to any depth.
                findImages(file, out);
            } else if (file.getName().toLowerCase().matches(".+\\.(jpg|jpeg|png)")) {
                out.add(file);
            }
        }
    }

    /** 图片网格适配器 */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPhotoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when the grid hands one back, otherwise inflates a new one.
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoActivity.this).inflate(R.layout.item_photo, parent, false);
            }
            String path = mPhotoList.get(position);
            ((ImageView) convertView.findViewById(R.id.imageView1))
                    .setImageBitmap(ImageUtil.compressBmp(PhotoActivity.this, path, 200, 200));
            // The check mark is shown only for paths in the selection, so recycled cells don't
            // keep a stale mark.
            convertView.findViewById(R.id.ivCheck).setVisibility(mSelectedList.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
