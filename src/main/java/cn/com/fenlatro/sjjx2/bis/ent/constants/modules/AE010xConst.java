/*
 * Constants for the user-info screens under program we0100: an admin label, a back-result key,
 * image URI schemes and request codes.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants.modules;

public interface AE010xConst {
    String PRG_ID = "we0100";
    String ADMIN = "管理员";
    String START_ACTIVITY_FOR_RESULT_BACK = "backToUserInfo";

    // UserInfoActivity进入ModifyPassActivity时的reqCode(请求标志)
    int MODIFY_PASS_REQ_CODE = 1;

    String URI_TYPE_CONTENT = "content";
    String URI_TYPE_FILE = "file";
    /**
     * Like MODIFY_PASS_REQ_CODE and REQUEST_MODIFY_INFO, this code is 1.
     */
    int REQUEST_LOAD_IMAGE = 1; // 取得媒体库图像
    interface IntentKey {

        String INTENT_KEY_TO_AE0101 = "empInfo";
    }

    // IntentKey
    String REQ_CODE = "reqCode";

    interface StartActivityForResult {
    }
    //MainActivity中启动ModifyUserInfoActivity时的reqCode(请求标志)
    int REQUEST_MODIFY_INFO = 1;
}
