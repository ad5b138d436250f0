/*
 * Shows a picker for filtering by sign-in state and hands the chosen value back to the screen that
 * opened it. onIcCreate runs initView, initData and setOnClickListener in that order, because the
 * later two use the views that initView looks up. The incoming "status" extra decides which check
 * mark is shown. A tap on an option sets result code KBN_WORK_STATUS with a fresh "status" extra
 * and closes the screen.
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

public class AE0049FilterSign extends CmpBaseActivity implements AE004xConst {

    private ImageButton      mibAddOrEdit;                                                    //编辑图标
    private ImageButton      mibBackOrMenu;                                                   //返回图标
    private TextView         mtvTitle;                                                        //画面Title
    private TextView         mtvAt0049All;                                               //全部
    private TextView         mtvAt0049NotSign;                                       //未签到
    private TextView         mtvAt0049Sign;                                         //已签到
    private ImageView        mivAt0049AllMark;                                          //全部选中标识
    private ImageView        mivAt0049NotSignMark;                                     //未签到选中标识
    private ImageView        mivAt0049SignMark;                                      //已签到选中标识

    @Override
    public void onIcCreate(Bundle bundle) {
        super.setContentView(R.layout.activity_ae0049_filter_sign);
        initView(bundle);
        initData(bundle);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle bundle) {

        mibAddOrEdit = (ImageButton) super.findViewById(R.id.ibAddOrEdit);
        // INVISIBLE hides the add/edit button but keeps its space in the title bar, so the bar's
        // layout does not shift.
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        mibBackOrMenu = (ImageButton) super.findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) super.findViewById(R.id.tvTitle);

        mtvAt0049All = (TextView) super.findViewById(R.id.tvAe0049All);
        mtvAt0049NotSign = (TextView) super.findViewById(R.id.tvAe0049NotSign);
        mtvAt0049Sign = (TextView) super.findViewById(R.id.tvAe0049Sign);
        mivAt0049AllMark = (ImageView) super.findViewById(R.id.ivAe0049AllMark);
        mivAt0049NotSignMark = (ImageView) super.findViewById(R.id.ivAe0049NotSignMark);
        mivAt0049SignMark = (ImageView) super.findViewById(R.id.ivAe0049SignMark);
    }

    @Override
    public void initData(Bundle bundle) {
        mtvTitle.setText(super.getResources().getString(R.string.ae0049FilterWorkStatus));

        // 当前签到状态: "1" 未签到, "2" 已签到, 其他 全部
        String strSignStatus = super.getIntent().getStringExtra("status");
        // When StringUtil.isEmpty reports the extra as empty, none of the three marks is made
        // visible here, so the layout's own visibility settings decide what shows.
        if (!StringUtil.isEmpty(strSignStatus)) {

            if (StringUtil.isEquals(strSignStatus, "1")) {
                mivAt0049NotSignMark.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEquals(strSignStatus, "2")) {
                mivAt0049SignMark.setVisibility(View.VISIBLE);
            } else {
                mivAt0049AllMark.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvAt0049All.setOnClickListener(this);
        mtvAt0049NotSign.setOnClickListener(this);
        mtvAt0049Sign.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built on every click, and the back branch leaves it unused.
        Intent intent = new Intent();

        if (v.getId() == R.id.ibBackOrMenu) {
            // Back leaves without calling setResult here, so this path does not send a "status"
            // back.
            super.onBackPressed();
        } else if (v.getId() == R.id.tvAe0049NotSign) {

            intent.putExtra("status", "1");
            super.setResult(KBN_WORK_STATUS, intent);
            super.finish();
        } else if (v.getId() == R.id.tvAe0049Sign) {

            intent.putExtra("status", "2");
            super.setResult(KBN_WORK_STATUS, intent);
            super.finish();
        } else if (v.getId() == R.id.tvAe0049All) {

            // All is reported as "0". If the screen is opened again with that value, initData
            // treats it as All, as it does any value other than "1" or "2".
            intent.putExtra("status", "0");
            super.setResult(KBN_WORK_STATUS, intent);
            super.finish();
        }

    }

    /**
     * This screen starts no web request, so the callback has nothing to do.
     */
    @Override
    public void onResultReceived(String result, String methodName) {
    }

}
