/*
 * Stand-in for the ShareSDK's platform: share() only logs what would be shared.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.util.Log;

public abstract class Platform {

    private final String mName;

    protected Platform(String name) {
        mName = name;
    }

    /**
     * Unlike ShareSDK, where share() sends these params to the platform and reports to its
     * PlatformActionListener, this stub only logs the title and URL.
     */
    public void share(ShareParams params) {
        Log.i("ShareSDK", "share to " + mName + ": " + params.mTitle + " " + params.mUrl);
    }

    /** What to share: a link with its title and picture. */
    public static class ShareParams {

        int mShareType;
        String mUrl;
        String mTitle;
        String mText;
        Bitmap mImageData;
        String mSite;
        String mSiteUrl;
        String mTitleUrl;

        public void setShareType(int shareType) {
            mShareType = shareType;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setImageData(Bitmap imageData) {
            mImageData = imageData;
        }

        public void setSite(String site) {
            mSite = site;
        }

        public void setSiteUrl(String siteUrl) {
            mSiteUrl = siteUrl;
        }

        public void setTitleUrl(String titleUrl) {
            mTitleUrl = titleUrl;
        }
    }
}
