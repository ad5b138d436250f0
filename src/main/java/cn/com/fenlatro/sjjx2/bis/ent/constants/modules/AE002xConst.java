/*
 * Shared constants for the screens under program id we0020. They cover result request codes,
 * intent and bundle key names, display labels and dialog texts, and the one-character flags for
 * gender, publicity, read state and sending. Labels pair with flags by name, such as MAN with
 * MAN_FLG "1" and WOMAN with WOMAN_FLG "2".
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants.modules;

public interface AE002xConst {

  String PRG_ID = "we0020";

  String MAN = "男";
  String WOMAN = "女";
  String MAN_FLG = "1";
  String WOMAN_FLG = "2";
  String NEW_FLG = "0";
  String EMPTY = "";

  /**
   * The seven request codes here take the distinct values 1 to 7, so a new code needs a value not
   * yet used in this group to keep any two requests apart.
   */
  int CLS1_REQ_CODE = 3;
  int CLS2_REQ_CODE = 4;
  int VALIDITY_REQ_CODE = 5;
  int TO_SCH_REQ_CODE = 6;
  int READ_RESUME_REQ_CODE = 7;
  int REQUEST_MODIFY_INFO = 1;
  int JOB_TYPE_REQ_CODE = 2;

  /**
   * Keys come in pairs, a plain key and a TEXT key, for cls1, cls2, job type, target school and
   * resume reading.
   */
  String CLS1_INTENT_KEY = "cls1IntentKey";
  String CLS1_TEXT_INTENT_KEY = "cls1TextIntentKey";
  String CLS2_INTENT_KEY = "cls2IntentKey";
  String CLS2_TEXT_INTENT_KEY = "cls2TextIntentKey";
  String JOB_TYPE_INTENT_KEY = "jobTypeIntentKey";
  String JOB_TYPE_TEXT_INTENT_KEY = "jobTypeTextIntentKey";

  String VALIDITY_BEGIN_INTENT_KEY = "validityBeginIntentKey";
  String VALIDITY_END_INTENT_KEY = "validityEndIntentKey";

  String TO_SCH_INTENT_KEY = "toSchIntentKey";
  String TO_SCH_TEXT_INTENT_KEY = "toSchIntentTextKey";
  String READ_RESUME_INTENT_KEY = "readResumeIntentKey";
  String READ_RESUME_TEXT_INTENT_KEY = "readResumeTextIntentKey";
  String WORK_EXP_INTENT_KEY = "workExpIntentKey";
  String EDU_EXP_INTENT_KEY = "eduExpIntentKey";
  String INTENT_KEY_FLG = "flg";
  String PF = "pf";
  String SCH = "sch";

  String WE0020_INTENT_KEY = "bundle";
  String WE0020_BUNDLE_KEY = "dto";

  interface StartActivityForResult {
  }

  interface IntentKey {
  }

  String SURE = "确定";
  String CANCEL = "取消";
  String TITLE = "提示";
  String MODIFY_FLG = "1";

  String OPEN = "公开";
  String UNOPEN = "非公开";
  String READ_FLG = "1";
  String UNREAD_FLG = "0";

  String TIMES = "次";

  String DELETE = "删除";
  String CLOSE = "关闭";

  String WANT_DELETE_MESSAGE = "你确定要删除吗？";
  String WANT_CLOSE_MESSAGE = "你确定要关闭该职位吗？";

  String AT = "发布于";
  String PLAT = "平台";
  String SCH_FLG = "1";
  String PLAT_FLG = "0";
  /**
   * A date pattern with a four-digit year, then a two-digit month and a two-digit day, joined by
   * slashes.
   */
  String DATE_FOMAT = "yyyy/MM/dd";
  String JOB_DETAIL = "jobDetail";
  String LS_ABILITY = "，听说能力";
  String RW_ABILITY = "，读写能力";
  String LANGUAGE_DEGREE = "掌握程度";
  String SCHOOL = "学校";
  String CMP_NM = "cmpNm";
  String STU_NM = "stuNm";
  String MAJOR_NM = "majorName";
  String EDU_DEGREE = "eduDegree";
  String SCH_NM = "schNm";
  String EDU_TIME = "eduTime";
  String RELEASE_DATE = "releaseDate";
  String TERM_OF_VALIDITY = "termOfValidity";
  String WORK_TIME = "workTime";
  String POSITION_NM = "positionNm";
  String SENDED_RESUME_COUNT = "sendedResumeCount";
  String SEND_DATE = "ResumeSendDateItem";
  String NO_REQ = "noReq";
  String NO_REQ_TEXT = "无要求";
  String DATE_ZERO = "0";
  String RESUME_ID = "resumeId";
  String JOB_ID = "jobId";
  /**
   * Joins the two ends of a range into one string, as "begin~end".
   */
  String TO = "~";
  String PERSON = "人";

  // 职位排序项目
  int ORDER_BY_BROWSE = 3; // 浏览数优先
  int ORDER_BY_SCH = 2; // 学校优先
  int ORDER_BY_RELEASE_DATE = 1; // 发布时间优先

  // 简历排序项目
  int ORDER_BY_SEND = 2; // 投递人数优先
  /**
   * Resume sort codes reuse the values 1 and 2 from the job sort codes, so a sort value only has
   * meaning together with the list it sorts.
   */
  int ORDER_BY_SEND_DATE = 1; // 投递时间优先


  // 发送状态
  String MRB_NOTSEND = "0"; // 未发送
  String MRB_SENDED = "1"; // 已发送

  // 发送成绩单
  String MRB_SCORE_UNOPEN = "0"; // 未公开
  String MRB_SCORE_OPEN = "1"; // 已公开

  // 发送实习经历
  String MRB_EXPERIENCE_UNOPEN = "0"; // 未公开
  String MRB_EXPERIENCE_OPEN = "1"; // 已公开

  // 发送获奖
  String MRB_REWARD_UNOPEN = "0"; // 未公开
  String MRB_REWARD_OPEN = "1"; // 已公开

  String SPINNER_ID = "spinnerId";
  String SPINNER_NM = "spinnerNm";
}
