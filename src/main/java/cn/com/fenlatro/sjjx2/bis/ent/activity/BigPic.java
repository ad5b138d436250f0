/*
 * Full-screen viewer for one picture: the image source comes from the "path" intent extra and is
 * loaded in onResume. Tapping either the back button or the picture itself closes the screen.
 */
package cn.com.fenlatro.sjjx2.bis.ent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ImageUtil;

import java.net.HttpURLConnection;

public class BigPic extends BaseActivity {
    
    private ImageButton mibBack;
    
    private ImageView mivBigPic;

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBack = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mivBigPic = (ImageView) findViewById(R.id.ivBigPic);
        
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData reloads the picture each time the screen comes back
        // to the foreground.
        String picPath =  getIntent().getStringExtra("path");

        ImageUtil.setImg(mivBigPic, picPath);
    }

    @Override
    public void setOnClickListener() {
        mibBack.setOnClickListener(this);
        mivBigPic.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            this.finish();
            break;
        case R.id.ivBigPic:
            this.finish();
            break;
        default:
            break;
        }

    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout comes first, then views, data and listeners, since findViewById needs the
        // content and the listeners need the views.
        setContentView(R.layout.activity_big_pic);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();

    }

    /**
     * These required hooks are left empty.
     */
    @Override
    public void redirectLogin() {

    }

    @Override
    public void setRequestHeader(HttpURLConnection conn) {

    }

    @Override
    public void clearUserData() {
        
    }

}
