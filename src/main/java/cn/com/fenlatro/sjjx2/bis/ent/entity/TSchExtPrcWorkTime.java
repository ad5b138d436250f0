/*
 * Serializable record of public String fields for one workDate, with separate checkin and checkout
 * positions and names and a tea confirmation, and no logic.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class TSchExtPrcWorkTime implements Serializable {

	private static final long	serialVersionUID	= 1L;
	public String				schId;
	public String				stuId;
	public String				stuNm;
	public String				teaId;
	public String				teaNm;
	public String				cmpId;
	public String				workDate;
	/**
	 * beginTime and endTime are text; nothing here checks that endTime is set or that it follows
	 * beginTime.
	 */
	public String				beginTime;
	public String				endTime;
	public String				checkinPos;
	public String				checkinPosNm;
	public String				checkoutPos;
	public String				checkoutPosNm;
	public String				teaConfirmFlg;
	public String				teaConfirmDt;
	public String				delFlg;
	public String				createDt;
	public String				createrId;
	public String				updateDt;
	public String				updaterId;

}
