/*
 * Serializable record of public fields holding one rptDay entry, with separate emp and tea
 * confirm, star count and remark fields, and no logic.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class TPrcDailyRpt implements Serializable {

	private static final long	serialVersionUID	= 1L;
	public String				rptId;
	public String				cmpId;
	public String				schId;
	public String				empId;
	public String				stuId;
	public String				teaId;
	public String				empNm;
	public String				teaNm;
	public String				rptDay;
	public String				comment;
	public String				empConfirmFlg;
	public String				empConfirmDt;
	/**
	 * Star counts are boxed Integers, so null stands apart from 0; unboxing a null throws
	 * NullPointerException, and nothing here bounds the range.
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
