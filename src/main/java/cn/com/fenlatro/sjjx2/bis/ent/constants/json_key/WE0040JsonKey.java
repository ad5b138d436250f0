/*
 * Keys for daily reports and evaluations. They cover student and school IDs, star ratings and
 * comments, check-in and check-out times and places, and filter and work dates split into year,
 * month and day. Two styles are mixed: most values carry a "KEY_" prefix, while the report
 * parameters (workStatus, workDate, confirmStatus, empJudgeStarCnt, empConfirmFlg, empRemark) and
 * prcPeriodId are bare camelCase. PRC_PERIOD_ID holds the same "prcPeriodId" as
 * WsConst.PRCPERIOD_ID.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants.json_key;

/**
 * A value's prefix style decides the exact key string, so copy it as is rather than following the
 * constant's name.
 */
public interface WE0040JsonKey {

    /** 学生姓名 */
    String STU_NM = "KEY_STU_NM";

    /** 単位工事の書式ID */
    String RPT_ID = "KEY_RPT_ID";

    /** 学生ID */
    String STU_ID = "KEY_STU_ID";

    /** 班級ID */
    String SCH_ID = "KEY_SCH_ID";

    /** 企業担当者の名前 */
    String EMP_NM = "KEY_EMP_NM";

    /** コメント */
    String COMMENT = "KEY_COMMENT";

    /** 评级 */
    String JUDGE_STAR_CNT = "KEY_JUDGE_STAR_CNT";

    /** 日報フィルタの開始時間-書く時間 */
    String FILTER_BEGIN = "KEY_FILTER_BEGIN";

    /** 日報ステータス：出勤・欠勤 **/
    String DAY_STATUS = "KEY_DAY_STATUS";

    /** 出勤時間 **/
    String CHECK_IN_TIME = "KEY_CHECK_IN_TIME";

    /** 退勤時間 **/
    String CHECK_OUT_TIME = "KEY_CHECK_OUT_TIME";

    /** 日報フィルタの終了時間-書く時間 */
    String FILTER_END = "KEY_FILTER_END";

    /** 書く時間-日 */
    String WORK_DATE_DAY = "KEY_WORK_DATE_DAY";

    /** 書く時間-月 */
    String WORK_DATE_MONTH = "KEY_WORK_DATE_MONTH";

    /** 実習期間ID */
    String PRC_PERIOD_ID = "prcPeriodId";

    /** 書く時間-年 */
    String WORK_DATE_YEAR = "KEY_WORK_DATE_YEAR";

    /** 評価書の書式ID */
    String IDENT_KBN_WORK = "KEY_IDENT_KBN_WORK";

    /** 周 */
    String WEEK = "KEY_WEEK";

    // 出勤位置
    String CHECK_IN_PLACE = "KEY_CHECK_IN_PLACE";
    // 退勤位置
    String CHECK_OUT_PLACE = "KEY_CHECK_OUT_PLACE";

    /** 報告URL パラメータ--》書く日付 ＋ ステータス **/
    //出勤状态
    String WORK_STATUS     = "workStatus";
    /**
     * Goes with WORK_STATUS as the date-plus-status pair. Like it, the key has no "KEY_" prefix.
     */
    String WORK_DATE       = "workDate";


    //确认状态
    String CONFIRM_STATUS  = "confirmStatus";

    //评价星级
    String EMP_JUDGE_STAR_CNT  = "empJudgeStarCnt";

    //是否确认
    String EMP_CONFIRM_FLG = "empConfirmFlg";

    //评价备注
    String EMP_REMARK      = "empRemark";

    /**  筛选起始年  */
    String FILTER_BEGIN_YEAR = "KEY_FILTER_BEGIN_YEAR";

    /**  筛选结束年  */
    String FILTER_END_YEAR = "KEY_FILTER_END_YEAR";
    /**  日報/評価書の作成日  */
    String CREATE_DATE = "KEY_CREATE_DATE";
    /**  内容  */
    String REMARK = "KEY_REMARK";

    //--------------------------------------------------------
    //排序方式(升序-TOP;降序-LAST)
    String ORDER_TYPE = "KEY_ORDER_TYPE";
    /**  曜日  */
    String REP_DAY = "KEY_REP_DAY";
    /**  時間設定状態  */
    String WORK_TIME_STATUS = "KEY_WORK_TIME_STATUS";
}
