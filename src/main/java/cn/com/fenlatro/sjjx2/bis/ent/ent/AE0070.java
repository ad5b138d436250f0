/*
 * Builds the personal tab screen. It shows the user's name and avatar, the unread-notice badges,
 * and the entries that open feedback, about, notices, downloads, user info, cache clearing and
 * logout. onIcCreate inflates the layout, finds every view in initView, fills data in initData and
 * registers listeners last, because each step needs the fields set by the one before. The unread
 * count is read from the static NotificationApplication.numOfNotReadNotices and re-read in
 * onRestart. The bottom navigation colours are reset on every onResume, which undoes the highlight
 * set when the home tab is clicked.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.NotificationFlag;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE007xConst;
import cn.com.fenlatro.sjjx2.bis.ent.dto.UserCmpDto;
import cn.com.fenlatro.sjjx2.bis.ent.util.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.FileUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;

public class AE0070 extends CmpBaseActivity implements AE007xConst {

    // 页面
    private LinearLayout mllHomepage;
    private TextView mtvFeedback, mtvAbout, mtvNoticeNum;
    /**
     * The fields ending in 2 pair with mtvNoticeNum and mtvMyNoticeNum: the plain view shows
     * counts up to 99 and the 2 view shows "99+". setRedPoint keeps at most one view of each pair
     * visible.
     */
    private TextView mtvNoticeNum2, mtvClearCache;
    private ImageView mimgHomepage, mimgMyself;
    private TextView mtvHomepage, mtvMyself, mtvMyNoticeNum;
    private TextView mtvMyNoticeNum2, mtvUserInfoNm, mtvTitle;
    private ImageView mivUserInfo;
    private RelativeLayout mrlExit, mrlUserInfo;
    private RelativeLayout mrlNotice;
    private LinearLayout mllMyDownLoad;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initView, or findViewById returns null. initData and
        // setOnClickListener in turn need the fields that initView assigns.
        setContentView(R.layout.activity_ae0070);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
        mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);
        mtvFeedback = (TextView) findViewById(R.id.tvFeedback);
        mtvAbout = (TextView) findViewById(R.id.tvAbout);
        mrlNotice = (RelativeLayout) findViewById(R.id.rlNotice);
        mtvNoticeNum = (TextView) findViewById(R.id.tvNoticeNum);
        mtvNoticeNum2 = (TextView) findViewById(R.id.tvNoticeNum2);
        // 底部菜单
        mimgHomepage = (ImageView) findViewById(R.id.ivHomepage);
        mimgMyself = (ImageView) findViewById(R.id.ivMyself);
        // This screen is the personal tab, so its icon and label start in the selected style.
        // restoreBottomNavigationButtons applies the same style again on each resume.
        mimgMyself.setImageResource(R.drawable.tabbar_button_home_geren21x);
        mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
        mtvMyself = (TextView) findViewById(R.id.tvMyself);
        mtvMyself.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0070));
        mtvUserInfoNm = (TextView) findViewById(R.id.tvUserInfoNm);
        mrlUserInfo = (RelativeLayout) findViewById(R.id.rlUserInfo);
        // 获得头像地址，并转成缩略图
        mivUserInfo = (ImageView) findViewById(R.id.ivUserInfo);
        // The avatar source is chosen in order: the path from getHeadPhotoPath, then the DTO's
        // photoPathS loaded asynchronously, then the default picture. The cache file name is the
        // text after the last '/', e.g. "a/b/c.jpg" gives "c.jpg". A path without '/' gives
        // lastIndexOf -1, so +1 = 0 and the whole string is used.
        String headPhotoPath = super.getHeadPhotoPath();
        if (StringUtil.isBlank(headPhotoPath)) {
            headPhotoPath = super.getCmpUserDto().photoPathS;
            if (!StringUtil.isBlank(headPhotoPath)) {
                ImageUtil.AsyncBitMap loader = new ImageUtil.AsyncBitMap(getActivity(), headPhotoPath,
                        FileUtil.getCacheRootPath(), headPhotoPath.substring(headPhotoPath.lastIndexOf("/") + 1));
                // Either callback updates mivUserInfo. A failed load shows the default head
                // picture, and a loaded bitmap is scaled to the view's current width and height.
                loader.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onLoadBmpFailed() {
                        mivUserInfo.setImageResource(R.drawable.common_default_head_pic);
                    }

                    @Override
                    public void onBmpGot(Bitmap bitmap) {
                        ImageUtil.setScaledImg(mivUserInfo, bitmap, mivUserInfo.getWidth(), mivUserInfo.getHeight());
                    }
                });
                // The loader runs on the shared asyncThreadPool, so the download does not block
                // onIcCreate.
                asyncThreadPool.execute(loader);
            } else {
                mivUserInfo.setImageResource(R.drawable.common_default_head_pic);
            }
        } else {
            ImageUtil.setScaledImg(getActivity(), mivUserInfo, headPhotoPath, mivUserInfo.getWidth(),
                    mivUserInfo.getHeight());
        }
        ImageUtil.setScaledImg(getActivity(), mivUserInfo, headPhotoPath, mivUserInfo.getWidth(), mivUserInfo.getHeight());
        mtvClearCache = (TextView) findViewById(R.id.tvClearCache);
        mrlExit = (RelativeLayout) findViewById(R.id.rlExit);
        mllHomepage = (LinearLayout) findViewById(R.id.llHomepage);
        mllMyDownLoad = (LinearLayout) findViewById(R.id.llMyDownLoad);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // setHeadPhoto runs after initView and sets the avatar again, preferring the local photo
        // path over the remote one.
        setRedPoint();
        setHeadPhoto();
    }

    @Override
    public void setOnClickListener() {
        // Each of these views sends its clicks to this activity's onClick, which branches on the
        // view id. A view not registered here never reaches onClick.
        mllHomepage.setOnClickListener(this);
        mtvFeedback.setOnClickListener(this);
        mtvAbout.setOnClickListener(this);
        mrlNotice.setOnClickListener(this);
        mtvClearCache.setOnClickListener(this);
        mrlExit.setOnClickListener(this);
        mrlUserInfo.setOnClickListener(this);
        mllMyDownLoad.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One Intent serves all navigation branches. The two dialog branches leave it unused.
        Intent intent = new Intent();
        if (v.getId() == R.id.tvFeedback) {
            intent.setClass(this, AE0071.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tvAbout) {
            // 关于我们
            intent.setClass(this, AE0072.class);
            intent.putExtra("AboutFlg", "1");
            startActivity(intent);
        } else if (v.getId() == R.id.tvClearCache) {
            // 清除应用缓存
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确定要清除应用缓存(不含下载的资源)吗?");
            builder.setNegativeButton(getString(R.string.cancel), null);
            // Only the positive button clears the cache, and the negative button just closes the
            // dialog. Any exception from FileUtil.clearCache is reported as "no cache" through the
            // same showErrorMsg used for the success message.
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        FileUtil.clearCache();
                        showErrorMsg("成功清除缓存");
                    } catch (Exception e) {
                        showErrorMsg("没有缓存");
                        e.printStackTrace();
                    }
                }

            });
            builder.show();
        } else if (v.getId() == R.id.llHomepage) {
            // The home tab is highlighted and this tab greyed before AE0010 starts. When the user
            // comes back, onResume restores both.
            mimgHomepage.setImageResource(R.drawable.tabbar_button_home_selected1x);
            mtvHomepage.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            setMineUnselected();
            // 首页
            intent.setClass(this, AE0010.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rlExit) {
            // 退出登录
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确定退出登录吗?");
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 删除用户信息
                    clearUserData();
                    // 退出登录
                    Intent intent = new Intent(getActivity(), AE0080.class);
                    startActivity(intent);
                }

            });
            builder.show();
        } else if (v.getId() == R.id.rlUserInfo) {
            intent.setClass(this, AE0100.class);
            // The result is handled in onActivityResult, which ignores the request and result
            // codes and reloads the avatar for any returning activity.
            startActivityForResult(intent, StartActivityForResult.USER_INFO);
        } else if (v.getId() == R.id.rlNotice) {
            intent.setClass(this, AE0090.class);
            intent.putExtra("notification", NotificationFlag.VALUE_CLEAR_UNREAD);// 3：消息页面标志
            startActivity(intent);
        } else if (v.getId() == R.id.llMyDownLoad) {
            intent.setClass(this, AE0073.class);
            startActivity(intent);
        }

    }

    // 其它按钮底图处理
    private void setMineUnselected() {
        // This is the unselected counterpart of the styling in restoreBottomNavigationButtons:
        // grey label, plain icon.
        mimgMyself.setImageResource(R.drawable.tabbar_button_home_geren1x);
        mtvMyself.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
    }

    @Override
    public void onResultReceived(String result, String method) {
    }

    /**
     * 修改头像
     */
    private void setHeadPhoto() {

        // 获取用户名
        UserCmpDto userCmpDto = super.getCmpUserDto();
        if (userCmpDto != null) {
            // When isAdmin equals "1", the administrator suffix is appended in full-width
            // brackets. For example, a name "X" becomes "X（管理员）", and any other isAdmin value
            // leaves the name unchanged.
            StringBuilder userNm = new StringBuilder(userCmpDto.empNm);
            if (StringUtil.isEquals(userCmpDto.isAdmin, "1")) {
                userNm.append("（");
                userNm.append("管理员");
                userNm.append("）");
            }

            mtvUserInfoNm.setText(userNm.toString());
        }

        // 获得头像地址，并转成缩略图
        String headPhotoLocalPath = super.getHeadPhotoLocalPath();
        // The local copy wins if present. Otherwise setImgFromDbPath fetches the remote path into
        // the cache root under the same after-last-slash file name, falling back to the default
        // picture. With neither path set, the default is shown at once.
        if (!StringUtil.isBlank(headPhotoLocalPath)) {
            ImageUtil.setScaledImg(getActivity(), mivUserInfo, headPhotoLocalPath, mivUserInfo.getWidth(),
                    mivUserInfo.getHeight());
        } else {

            String headPhotoPath = super.getHeadPhotoPath();
            if (!StringUtil.isBlank(headPhotoPath)) {

                ImageUtil.setImgFromDbPath(getActivity(), headPhotoPath, FileUtil.getCacheRootPath(),
                        headPhotoPath.substring(headPhotoPath.lastIndexOf("/") + 1), mivUserInfo,
                        R.drawable.common_default_head_pic);
            } else {
                mivUserInfo.setImageResource(R.drawable.common_default_head_pic);
            }

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart fires only when returning to an already created activity. The first display is
        // covered by initData, so between them the badges reflect the static count each time the
        // screen comes back.
        setRedPoint();
    }

    @Override
    protected void onResume() {
        // The highlight that the home-tab click put on the home button is reset before
        // super.onResume.
        restoreBottomNavigationButtons();
        super.onResume();
    }

    /**
     * 底部导航按钮恢复成未选中时的效果
     */
    private void restoreBottomNavigationButtons() {
        mimgHomepage.setImageResource(R.drawable.common_tabbar_button_home_unselected);
        mtvHomepage.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
        mimgMyself.setImageResource(R.drawable.tabbar_button_home_geren21x);
        mtvMyself.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
    }

    /**
     * 设置通知、消息未读条数
     */
    private void setRedPoint() {
        // Counts above 99 show "99+" in the overflow views, 1 to 99 show the number, and 0 or less
        // hide all four views. For example, 150 shows "99+" and 7 shows "7".
        if (NotificationApplication.numOfNotReadNotices > 0) {
            if (NotificationApplication.numOfNotReadNotices > 99) {
                mtvMyNoticeNum2.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setVisibility(View.GONE);
                mtvMyNoticeNum2.setText("99+");
                mtvNoticeNum2.setVisibility(View.VISIBLE);
                mtvNoticeNum.setVisibility(View.GONE);
                mtvNoticeNum2.setText("99+");
            } else {
                mtvMyNoticeNum2.setVisibility(View.GONE);
                mtvMyNoticeNum.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setText(String.valueOf(NotificationApplication.numOfNotReadNotices));
                mtvNoticeNum2.setVisibility(View.GONE);
                mtvNoticeNum.setVisibility(View.VISIBLE);
                mtvNoticeNum.setText(String.valueOf(NotificationApplication.numOfNotReadNotices));
            }
        } else {
            mtvMyNoticeNum.setVisibility(View.GONE);
            mtvMyNoticeNum2.setVisibility(View.GONE);
            mtvNoticeNum.setVisibility(View.GONE);
            mtvNoticeNum2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed to backToHome from the base class instead of the default finish.
        super.backToHome();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 获得头像地址，并转成缩略图
        String headPhotoLocalPath = super.getHeadPhotoLocalPath();
        if (!StringUtil.isBlank(headPhotoLocalPath)) {
            ImageUtil.setScaledImg(getActivity(), mivUserInfo, headPhotoLocalPath, mivUserInfo.getWidth(),
                    mivUserInfo.getHeight());
        }
    }

}
