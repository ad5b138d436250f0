/*
 * Shows a swipeable full-screen gallery. It reads a list of image paths and a starting index from
 * the launching Intent, gives the list to an ImgAdapter on a ViewPager, and opens the pager at
 * that index.
 */
package cn.com.fenlatro.sjjx2.bis.ent.photoaibum;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.adapter.ImgAdapter;

import java.util.List;

public class BrowserActivity extends Activity{

	PhotoView mPhotoView;
	String path;
	List<String> imgs;
	int pos;
	ViewPager pager;
	ImgAdapter imgAdapter;
	TextView num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题
		setContentView(R.layout.image_papager);
		mPhotoView = (PhotoView)findViewById(R.id.mPhotoView);
		path = getIntent().getStringExtra("path");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		imgs = getIntent().getStringArrayListExtra("images");
		// When the caller passes no "position" extra, the gallery starts at the first image.
		pos = getIntent().getIntExtra("position", 0);
		pager = (ViewPager) findViewById(R.id.pager);
		
		imgAdapter = new ImgAdapter(this, imgs);
		pager.setAdapter(imgAdapter);
		// The current item is set after the adapter is attached, because the pager needs the
		// adapter's item count to accept the index.
		pager.setCurrentItem(pos);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
	}

}
