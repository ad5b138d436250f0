/*
 * Serves a ViewPager with one zoomable PhotoView per image path. instantiateItem builds the view,
 * starts its load, adds it to the container and returns the view itself as the page key.
 * isViewFromObject compares that key by identity, and destroyItem removes it. Each path is
 * relative and is joined to BaseActivity.serverUrl.
 */
package cn.com.fenlatro.sjjx2.bis.ent.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.photoaibum.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.ent.photoaibum.PhotoView;

import java.util.List;

/**
 * 大图浏览适配器:每页一张可缩放的服务器图片
 *
 */
public class ImgAdapter extends PagerAdapter {

    private Context mContext;
    /** 图片相对路径 */
    private List<String> mImageUrls;

    public ImgAdapter(Context ctx, List<String> imageUrls) {
        mContext = ctx;
        mImageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never asks instantiateItem for a position
        // in it.
        return mImageUrls == null ? 0 : mImageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is made for every page. For a path "a/b.jpg" the loaded address is serverUrl
        // + "/a/b.jpg".
        PhotoView photoView = new PhotoView(mContext);
        // 与AsyncBitMap相同:服务器地址 + "/" + 相对路径
        ImageUtil.loadImg(mContext, new ImageUtil.LoadingStateImg(0, R.drawable.common_no_pic_1, R.drawable.common_no_pic_1),
                BaseActivity.serverUrl + "/" + mImageUrls.get(position), photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
