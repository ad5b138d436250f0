/*
 * Serializable record of public fields for one prcMonth entry, with parallel emp and tea
 * confirmation fields and no logic.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class TSchExtPrcMonthlyRpt implements Serializable {

	private static final long	serialVersionUID	= 1L;
	public String				rptId;
	public String				schId;
	public String				cmpId;
	public String				cmpNm;
	public String				stuId;
	public String				stuNm;
	public String				teaId;
	public String				teaNm;
	public String				empId;
	public String				empNm;
	public String				prcMonth;
	public String				rptContent;
	/**
	 * workBeginTime and workEndTime are plain text; nothing here parses them or checks that the
	 * begin value comes before the end.
	 */
	public String				workBeginTime;
	public String				workEndTime;
	public String				empConfirmFlg;
	public String				empConfirmDt;
	/**
	 * Boxed star counts may be null, and unboxing a null throws NullPointerException.
	 */
	public Integer				empJudgeStarCnt;
	public String				empRemark;
	public String				teaConfirmFlg;
	public String				teaConfirmDt;
	public Integer				teaJudgeStarCnt;
	public String				teaRemark;
	public String				delFlg;
	public String				createDt;
	public String				createrId;
	public String				updateDt;
	public String				updaterId;

}
