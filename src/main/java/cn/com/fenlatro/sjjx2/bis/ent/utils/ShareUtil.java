/*
 * Shows a bottom popup with four share targets and sends a link, a title and the app icon to the
 * chosen platform through ShareSDK. showShare runs its steps in order: it initializes the SDK,
 * inflates a new popup, binds one listener to the four buttons, then shows the popup. The popup
 * and its buttons live in static fields, so each call replaces those of the previous call. The
 * listener dismisses whichever popup is stored at the moment of the click.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareUtil {

    // 微信分享
    private static TextView mtvWeChat;

    // 微信朋友圈分享
    private static TextView mtvWeChatMoments;

    // QQ分享
    private static TextView mtvQQ;

    // QQ空间分享
    private static TextView mtvQZone;

    // 分享弹窗
    private static View mSharePopupWindow;
    /**
     * Reassigned on every showShare call; the click handlers dismiss through this field, not
     * through a reference of their own.
     */
    private static PopupWindow mpwShare;

    /**
     * view serves only as the anchor whose window the popup attaches to, at the bottom with no
     * offset. text reaches only the WeChat friends share.
     */
    public static void showShare(BaseActivity context, String targetUrl, String shareTitle, View view, String text) {
        // 初始化ShareSDK
        ShareSDK.initSDK(context);

        // 初始化弹窗
        initPopupWindow(context);

        // 设置按键事件
        setOnClickListener(context, targetUrl, shareTitle,text);

        // 显示分享弹窗
        mpwShare.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * One listener instance serves all four buttons and tells them apart by view id. It must run
     * after initPopupWindow, because the button fields must already point at the freshly inflated
     * layout.
     */
    private static void setOnClickListener(BaseActivity context, String targetUrl, String shareTitle,String text) {
        OnShareBtnClickListener onShareBtnClickListener = new OnShareBtnClickListener(targetUrl, shareTitle, context);
        onShareBtnClickListener.setWechatText(text);
        mtvQQ.setOnClickListener(onShareBtnClickListener);
        mtvQZone.setOnClickListener(onShareBtnClickListener);
        mtvWeChat.setOnClickListener(onShareBtnClickListener);
        mtvWeChatMoments.setOnClickListener(onShareBtnClickListener);
    }

    private static void initPopupWindow(BaseActivity context) {
        // Inflated with a null parent, so the XML root's layout attributes are not applied; the
        // window size below sets the width to match the parent and the height to wrap the content.
        mSharePopupWindow = context.getLayoutInflater().inflate(R.layout.popup_share, null);
        // The last argument makes the window focusable, so it receives key input such as the back
        // key.
        mpwShare = new PopupWindow(mSharePopupWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mpwShare.setOutsideTouchable(true);
        // Sets a transparent background drawable, which older Android versions need before outside
        // touches can dismiss a PopupWindow.
        mpwShare.setBackgroundDrawable(new ColorDrawable(0));
        mpwShare.setAnimationStyle(R.style.popwindow_throw_up_style);
        initButtons();
    }

    private static void initButtons() {
        // Looks up the four TextViews by id in the inflated popup. Without an inflated view, the
        // fields keep their earlier values.
        if (null != mSharePopupWindow) {
            mtvQQ = (TextView) mSharePopupWindow.findViewById(R.id.tvQQ);
            mtvQZone = (TextView) mSharePopupWindow.findViewById(R.id.tvQZone);
            mtvWeChat = (TextView) mSharePopupWindow.findViewById(R.id.tvWeChat);
            mtvWeChatMoments = (TextView) mSharePopupWindow.findViewById(R.id.tvWeChatMoments);
        }
    }

    /**
     * Holds the share data for one popup. Each click builds fresh share parameters, decodes the
     * app icon again, and dismisses the popup after handing the request to ShareSDK.
     */
    private static class OnShareBtnClickListener implements View.OnClickListener {
        private String targetUrl;
        private String shareTitle;
        private BaseActivity context;
        private String wechatText;

        private OnShareBtnClickListener(String targetUrl, String shareTitle, BaseActivity context) {
            this.targetUrl = targetUrl;
            this.shareTitle = shareTitle;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Clicks on ids other than the four buttons do nothing.
            int id = v.getId();
            if (id == R.id.tvQQ) {
                shareQQ();
            } else if (id == R.id.tvQZone) {
                shareQZone();
            } else if (id == R.id.tvWeChat) {
                shareWeChat();
            } else if (id == R.id.tvWeChatMoments) {
                shareWeChatMoments();
            }
        }

        // 分享到微信朋友圈中
        private void shareWeChatMoments() {
            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
            // All four targets use the same share type value 4, together with a URL, a title and
            // the icon image.
            sp.setShareType(4);
            sp.setUrl(targetUrl);
            sp.setTitle(shareTitle);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_icon);
            sp.setImageData(bitmap);

            Platform weChatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
            weChatMoments.share(sp);
            mpwShare.dismiss();
        }

        // 分享到微信好友中
        private void shareWeChat() {
            Wechat.ShareParams wcSp = new Wechat.ShareParams();
            wcSp.setShareType(4);
            wcSp.setUrl(targetUrl);
            wcSp.setTitle(shareTitle);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_icon);
            wcSp.setImageData(bitmap);
            // Only this target receives wechatText.
            wcSp.setText(wechatText);

            Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
            weChat.share(wcSp);
            mpwShare.dismiss();
        }

        // 分享到QQ空间中
        private void shareQZone() {
            QZone.ShareParams qZoneSP = new QZone.ShareParams();
            qZoneSP.setShareType(4);
            // QZone also receives a fixed site name, and targetUrl serves as both the site URL and
            // the title link.
            qZoneSP.setSite("职教云");
            qZoneSP.setSiteUrl(targetUrl);
            qZoneSP.setTitle(shareTitle);
            qZoneSP.setTitleUrl(targetUrl);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_icon);
            qZoneSP.setImageData(bitmap);

            Platform qZone = ShareSDK.getPlatform(QZone.NAME);
            qZone.share(qZoneSP);
            mpwShare.dismiss();
        }

        // 分享到QQ
        private void shareQQ() {
            QQ.ShareParams qqSP = new QQ.ShareParams();
            qqSP.setShareType(4);
            qqSP.setUrl(targetUrl);
            qqSP.setTitle(shareTitle);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_icon);
            qqSP.setImageData(bitmap);
            // For QQ, the site and site URL fields both carry shareTitle, while targetUrl is
            // passed as both the url and the title link.
            qqSP.setSite(shareTitle);
            qqSP.setSiteUrl(shareTitle);
            qqSP.setTitleUrl(targetUrl);
            qqSP.setUrl(targetUrl);

            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            qq.share(qqSP);
            // dismiss runs as soon as share returns, on the popup stored in mpwShare at click
            // time.
            mpwShare.dismiss();
        }

        public void setWechatText(String wechatText) {
            this.wechatText = wechatText;
        }
    }
}
