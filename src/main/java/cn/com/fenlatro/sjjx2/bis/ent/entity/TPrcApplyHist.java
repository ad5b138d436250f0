/*
 * Holds one record as public String fields with no behavior, and it is Serializable because every
 * field is a String.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class TPrcApplyHist implements Serializable {

	private static final long	serialVersionUID	= 1L;
	public String				wfNo;
	public String				cmpId;
	public String				stuId;
	public String				teaId;
	public String				schId;
	/**
	 * cmpNm, teaNm and the trade class and region names are stored beside their ids, so each row
	 * keeps its own copy of each name, and nothing here keeps the names in step with the ids.
	 */
	public String				cmpNm;
	public String				teaNm;
	public String				cmpAddr;
	public String				approveDt;
	public String				schePrcStartDt;
	public String				schePrcEndDt;
	public String				recruitWay;
	public String				prcStation;
	public String				tradeCls1Id;
	public String				tradeCls1Nm;
	public String				tradeCls2Id;
	public String				tradeCls2Nm;
	public String				provinceId;
	public String				provinceNm;
	public String				cityId;
	public String				cityNm;
	public String				delFlg;
	public String				createDt;
	public String				createrId;
	public String				updateDt;
	public String				updaterId;

}
