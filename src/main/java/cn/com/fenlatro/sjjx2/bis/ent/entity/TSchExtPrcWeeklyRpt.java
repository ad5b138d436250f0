/*
 * Serializable record of public fields for one prcWeek entry, with names beside ids and parallel
 * emp and tea confirmation fields, and no logic.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class TSchExtPrcWeeklyRpt implements Serializable {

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
	public String				schYearId;
	public String				termId;
	public String				prcPeriod;
	/**
	 * prcWeek is a boxed Integer while beginDate and endDate are text, so nothing here checks that
	 * the dates match the week, and unboxing a null prcWeek throws NullPointerException.
	 */
	public Integer				prcWeek;
	public String				beginDate;
	public String				endDate;
	public String				rptContent;
	public String				empConfirmFlg;
	public String				empConfirmDt;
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
