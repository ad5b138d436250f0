/*
 * JSON field names for job postings and sent resumes. They cover company, user and school IDs, job
 * type and city, salary, recruitment scope, release and end dates, ordering, and resume send data.
 * Only the string values travel over the wire, so renaming a constant is harmless but changing a
 * value breaks the exchange.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants.json_key;

public interface WE0020JsonKey {

	String CMP_ID            = "cmpId";
	String USER_ID           = "userId";
	String PROVINCE_ID       = "provinceId";
	String TRADE_CLS1        = "tradeCls1";
	String TRADE_CLS2        = "tradeCls2";
	/**
	 * The value spells "Flag" in full even though the constant ends in FLG. Search by value, not
	 * by name.
	 */
	String NEW_OR_UPDATE_FLG = "newOrUpdateFlag";
	String JOB_ID            = "jobId";
	String POSITION_TYPE     = "positionType";
	String JOB_NM            = "jobNm";
	String POSITION_NM       = "positionNm";
	String JOB_TYPE          ="jobType";
	String WORK_CITY         = "workCity";
	String RECRUIT_NUM	     = "recruitNum";
	String MON_SALARY	     = "monSalary";
	/**
	 * The value "workDescripe" is a wire key as written. Changing its spelling changes the field
	 * name.
	 */
	String WORK_DESCRIPE	 = "workDescripe";
	String RELEASE_DATE      = "releaseDate";
	String END_DATE          = "endDate";
	/**
	 * Same name as WE0040JsonKey.ORDER_TYPE, but this value is "orderType" and that one is
	 * "KEY_ORDER_TYPE", so they are not interchangeable.
	 */
	String ORDER_TYPE        = "orderType";
	String GET_SHARE_JOB_URL = "getShareJobUrl";
	String RECRUIT_SCOPE	 = "recruitScope";
	String TO_WHAT_SCH       = "toWhatSch";
	String LANGUAGE          = "language";
	String EDU               = "edu";
	String SENDED_RESUME_COUNT = "sendedResumeCount";
	String READ_FLG          = "readFlg";
	String WORK_ADDRESS      = "workAddress";
	String RECRUIT_AREA_FLG  = "recruitAreaFlg";
	String SCH_OR_PF_FLG     = "schOrPfFlg";
	String SCH_ID            = "schId";
	String RESUME_NAME       = "resumeName";
	String RESUME_ID         = "resumeId";
	String RESUME_SEND_DATE  = "resumeSendDate";
}
