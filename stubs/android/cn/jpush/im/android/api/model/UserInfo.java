/*
 * Stand-in for the JMessage SDK's user profile: user name, app key, nickname and signature.
 */
package cn.jpush.im.android.api.model;

public class UserInfo {

    /** The profile fields JMessageClient.updateMyInfo can store. */
    public enum Field {
        nickname, signature
    }

    private final String mUserName;
    private final String mAppKey;
    private String mNickname;
    private String mSignature;

    public UserInfo(String userName, String appKey) {
        mUserName = userName;
        mAppKey = appKey;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }
}
