/*
 * Constants for program we0070: about and service-agreement titles, the AboutFlg key with its
 * service value "2", and an admin label.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants.modules;

public interface AE007xConst {
    String PRG_ID = "we0070";
    String ABOUT_FLG = "AboutFlg";
    String SER_CON_FLG = "2";
    String ABOUT_US_TITLE = "关于我们";
    String SERVICE_CONTENT_TITLE = "服务协议";

    interface StartActivityForResult {

        int USER_INFO = 1;
    }

    interface IntentKey {
    }

    String ADMIN = "管理员";
}
