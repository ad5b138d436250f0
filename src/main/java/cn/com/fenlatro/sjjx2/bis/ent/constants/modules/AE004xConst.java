/*
 * Constants for the screens under program id we0040: identity kinds, on/off and status codes,
 * date-range and confirmation filters, and the key names under which report, student and check-in
 * values are passed or read. Filter and range codes are strings counting up from "0", while the
 * kinds of check are ints from 1 to 4.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants.modules;

public interface AE004xConst {

    String PRG_ID = "we0040";
    String IDENT_KBN_STU = "STUDENT";
    String IDENT_KBN_WORK = "WORK";

    String KBN_ON = "1";
    String KBN_OFF = "0";

    // 字段状态
    int KBN_STATUS = 1;
    // 实习周目的日期项目
    int KBN_DATE = 2;
    // 判断老师检查提交状态
    int KBN_CHECK_PRC = 4;
    // 确定用kbn
    String KBN_ORDER_NEW_SURE = "2";
    // 填充用kbn
    String KBN_ORDER_NEW_FILL = "1";
    // 工作周状态
    int KBN_WORK_STATUS = 3;
    // 解雇状态
    String STOP_FLG = "02";

    /**
     * Date-range filter codes run from "0" to "3", widening from today through three and seven
     * days, with "0" meaning all.
     */
    String FLG_ALL = "0"; // 全部
    String FLG_TODAY = "1";
    String FLG_3DAYS = "2";
    String FLG_7DAYS = "3";

    /**
     * Confirmation filter codes: "0" keeps all, "1" means unconfirmed and "2" means confirmed, so
     * the confirmed code is the larger value even though it is declared first.
     */
    String FILTER_ALL = "0"; // 所有
    String FILTER_SURE = "2"; // 已确认
    String FILTER_NOT_SURE = "1"; // 未确认

    String ZERO = "0";
    String SPINNER_WEEK = "spinnerWeek";
    String TO = "~";
    String SPINNER_YEAR = "spinnerYear";
    String BEGIN_DATE = "beginDate";
    String END_DATE = "endDate";
    String BEGIN_TIME = "beginTime";
    String END_TIME = "endTime";
    String BEGIN_YEAR = "beginYear";
    String END_YEAR = "endYear";
    String WEEK = "week";
    String STATUS = "status";
    String SPINNER_RANGE = "spinnerRange";
    String BEGIN_END_DATE = "beginEndDate";
    String TYPE = "type";
    String PATH = "path";
    String NAME = "name";
    String FILE_NM = "fileNm";
    String RPT_ID = "rptId";
    String RPT_DAY = "rptDay";
    String STU_ID = "stuId";
    String STU_IMG = "stuImg";
    String STU_NM = "stuNm";
    String SCH_ID = "schId";
    String SCH_NM = "schNm";
    String DEPT_NM = "deptNm";
    String ENTER_YEAR = "enterYear";
    String CLASS_NM = "classNm";
    String COMMENT = "comment";
    String EM_REMARK = "empRemark";
    String TEA_REMARK = "teaRemark";
    String EMP_CON_FLG = "confirmFlg";
    String CMP_CONFIRM_FLG = "cmpConfirmFlg";
    String THUMB_RELATIVE_URL = "thumbRelativeUrl";
    String CLASS = "class";
    String CN_CHAR_BEFORE = "以前";
    String CN_CHAR_AFTER = "以后";
    String CANCLE = "取消";
    String OK = "确认";
    String CREATE_DT = "createDt";
    /**
     * Holds the same "createDt" key as CREATE_DT, so either name reaches one value.
     */
    String CREAT_DT = "createDt";
    String ITEM_IMAGE = "itemImage";
    String CHECKIN_TIME = "checkinTime";
    String CHECKOUT_TIME = "checkoutTime";
    String CHECKIN_PLACE = "checkinPlace";
    String CHECKOUT_PLACE = "checkoutPlace";
    String INTENT_WORK_DATE = "workDate";

    interface IntentKey {
        // term_nm
        String INTENT_KEY_TERM_NM = "termNm";
        String TERM_BEGIN_DATE = "termBeginDate";
        String TERM_END_DATE = "termEndDate";
    }

    interface StartActivityForResult {

        /**
         * Begin-week and end-week selections use codes 1 and 2 so that their results can be told
         * apart.
         */
        int REQUEST_SELECT_BEGIN_WEEK = 1;
        int REQUEST_SELECT_END_WEEK = 2;
    }
}
