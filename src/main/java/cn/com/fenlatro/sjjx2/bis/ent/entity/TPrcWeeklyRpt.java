/*
 * Serializable record of public fields for one week of entries, with emp and tea confirm, star and
 * remark fields and no logic.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class TPrcWeeklyRpt implements Serializable {

	private static final long	serialVersionUID	= 1L;
	public String				rptId;
	public String				cmpId;
	public String				schId;
	public String				empId;
	public String				stuId;
	public String				teaId;
	/**
	 * workYear is a String while workWeek is a boxed Integer, so comparing periods needs a
	 * conversion, and a null workWeek throws NullPointerException when unboxed.
	 */
	public String				workYear;
	public Integer				workWeek;
	public String				startDt;
	public String				endDt;
	public String				empNm;
	public String				teaNm;
	public String				comment;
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
