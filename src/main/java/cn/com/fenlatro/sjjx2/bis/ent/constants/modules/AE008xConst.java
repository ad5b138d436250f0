/*
 * Constants for program we0080: company and employee labels, a countdown hint for fetching a code
 * again, password and school keys, and the "02" login device type value.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants.modules;

public interface AE008xConst {
    String PRG_ID = "we0080";
    String CMP = "企业";
    String EMP = "员工";
    String PWD = "pwd";
    String REQ_CODE = "reqCode";
    String SECURITY_CODE_HINT = "秒后重新获取";
    String SCH_URL = "schUrl";
    String SCH_ID = "schId";
    String SCH_NM = "schNm";
    String LOGIN_DEVICE_TYPE_VALUE = "02";//app

    interface StartActivityForResult {

        /**
         * The two request codes are 10 and 800.
         */
        int REQUEST_CMP = 10;
        int REQUEST_SCH = 800;
    }

    interface IntentKey {
        /**
         * Repeats the key and the "2" value from AE007xConst, so both groups read the same flag.
         */
        String ABOUT_FLG = "AboutFlg";

        String SER_CON_FLG = "2";
        String INTENT_KEY_CMP_LIST = "0001";
        String INTENT_KEY_CMP_ID = "cmpId";
        String INTENT_KEY_CMP_NM = "cmpNm";
        String INTENT_KEY_SCH_ID = "schId";
        String INTENT_KEY_SCH_NM = "schNm";
        String INTENT_KEY_SCH_URL = "schUrl";
        String INTENT_KEY_SCH_LIST = "schList";
        // 用于确认终端信息
        String INTENT_KEY_AUTO_LOGIN = "3";
        String INTENT_KEY_FROM_LOGIN = "4";
    }
}
