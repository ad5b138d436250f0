/*
 * Serializable record of public fields for one rptDate entry; names sit beside ids for cmp, stu,
 * tea and emp, and nothing here keeps each pair in step.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class TSchExtPrcDailyRpt implements Serializable {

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
	public String				rptDate;
	public String				schYearId;
	public String				termId;
	public String				prcPeriod;
	public String				rptContent;
	public String				empConfirmFlg;
	public String				empConfirmDt;
	/**
	 * Boxed Integer star counts can be null, which is distinct from 0; unboxing a null throws
	 * NullPointerException, and no range is enforced here.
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
