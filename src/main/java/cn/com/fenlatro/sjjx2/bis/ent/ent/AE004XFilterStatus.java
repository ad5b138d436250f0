/*
 * Offers a choice between all, unconfirmed and confirmed entries and returns that choice to the
 * calling screen. onIcCreate runs initView, initData and setOnClickListener in order, because the
 * later steps use the views found first. The "status" extra is compared with FILTER_NOT_SURE and
 * FILTER_SURE to pick which check mark appears. A tap returns result code KBN_STATUS with
 * FILTER_NOT_SURE, FILTER_SURE or FILTER_ALL under "status" and finishes the screen.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;

public class AE004XFilterStatus extends CmpBaseActivity implements AE004xConst {

    private ImageButton  mibAddOrEdit;                //编辑图标
    private ImageButton  mibBackOrMenu;               //返回图标
    private TextView     mtvTitle;                    //画面Title
    private TextView     mtvAe004xAll;                //全部
    private TextView     mtvAe004xNotSure;            //未确认
    private TextView     mtvAe004xSure;               //已确认
    private ImageView    mivAe004xAllMark;            //全部选中标识
    private ImageView    mivAe004xNotSureMark;        //未确认选中标识
    private ImageView    mivAe004xSureMark;           //已确认选中标识

    @Override
    public void onIcCreate(Bundle bundle) {
        super.setContentView(R.layout.activity_ae004x_filter_status);
        initView(bundle);
        initData(bundle);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle bundle) {

        mibAddOrEdit = (ImageButton) super.findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        mibBackOrMenu = (ImageButton) super.findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) super.findViewById(R.id.tvTitle);

        mtvAe004xAll = (TextView) super.findViewById(R.id.tvAe004xAll);
        mtvAe004xNotSure = (TextView) super.findViewById(R.id.tvAe004xNotSure);
        mtvAe004xSure = (TextView) super.findViewById(R.id.tvAe004xSure);
        mivAe004xAllMark = (ImageView) super.findViewById(R.id.ivAe004xAllMark);
        mivAe004xNotSureMark = (ImageView) super.findViewById(R.id.ivAe004xNotSureMark);
        mivAe004xSureMark = (ImageView) super.findViewById(R.id.ivAe004xSureMark);

    }

    @Override
    public void initData(Bundle bundle) {
        mtvTitle.setText(super.getResources().getString(R.string.title_activity_ae004x_filter_status));

        // 当前状态: "1" 未确认, "2" 已确认, 其他 全部
        String strStatus = super.getIntent().getStringExtra("status");
        // An empty or missing extra makes none of the marks visible here, so the layout's default
        // visibility applies.
        if (!StringUtil.isEmpty(strStatus)) {

            if (StringUtil.isEquals(strStatus, FILTER_NOT_SURE)) {
                mivAe004xNotSureMark.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEquals(strStatus, FILTER_SURE)) {
                mivAe004xSureMark.setVisibility(View.VISIBLE);
            } else {
                mivAe004xAllMark.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvAe004xAll.setOnClickListener(this);
        mtvAe004xNotSure.setOnClickListener(this);
        mtvAe004xSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new Intent is created on every click, and the back branch does not use it.
        Intent intent = new Intent();

        if (v.getId() == R.id.ibBackOrMenu) {
            // Back calls no setResult, so this path returns no "status".
            super.onBackPressed();
        } else if (v.getId() == R.id.tvAe004xNotSure) {

            intent.putExtra("status", FILTER_NOT_SURE);
            // All three options set the same result code KBN_STATUS, so only the "status" extra
            // tells the choices apart.
            super.setResult(KBN_STATUS, intent);
            super.finish();
        } else if (v.getId() == R.id.tvAe004xSure) {

            intent.putExtra("status", FILTER_SURE);
            super.setResult(KBN_STATUS, intent);
            super.finish();
        } else if (v.getId() == R.id.tvAe004xAll) {

            // When FILTER_ALL is passed back in on a later launch, initData marks All only if it
            // equals neither FILTER_NOT_SURE nor FILTER_SURE.
            intent.putExtra("status", FILTER_ALL);
            super.setResult(KBN_STATUS, intent);
            super.finish();
        }

    }

    /**
     * No web request is started from this screen, so the callback is left empty.
     */
    @Override
    public void onResultReceived(String result, String methodName) {
    }

}
