/*
 * Serializable record of public fields for one workMonth, with paired emp and tea confirm and star
 * fields and no logic.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class TPrcMonthlyRpt implements Serializable {

	private static final long	serialVersionUID	= 1L;
	public String				rptId;
	public String				cmpId;
	public String				schId;
	public String				empId;
	public String				stuId;
	public String				teaId;
	public String				workMonth;
	public String				stayCtg;
	public String				directLeaderNm;
	public String				directLeaderMobileNo;
	public String				empNm;
	public String				teaNm;
	public String				workBeginTime;
	public String				workEndTime;
	/**
	 * BigDecimal keeps the amount exact; compare amounts with compareTo, because equals also
	 * checks scale, so 100.0 and 100.00 are not equal.
	 */
	public BigDecimal			thisMonthSalary;
	public String				comment;
	public String				remark;
	public String				empConfirmFlg;
	public String				empConfirmDt;
	/**
	 * Star counts are boxed Integers that may be null, and unboxing a null throws
	 * NullPointerException.
	 */
	public Integer				empJudgeStarCnt;
	public String				empRemark;
	public String				teaConfirmFlg;
	public String				teaConfirmDt;
	public Integer				teaJudgeStarCnt;
	public String				delFlg;
	public String				createDt;
	public String				createrId;
	public String				updateDt;
	public String				updaterId;

}
