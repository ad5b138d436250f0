/*
 * Serializable record of public fields with no logic; startYm and endYm are text, and nothing here
 * checks their order.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class TResumeWork implements Serializable {

	private static final long	serialVersionUID	= 1L;
	public String				jobId;
	public String				resumeId;
	public String				cls1Id;
	public String				cls1Nm;
	public String				cls2Id;
	public String				cls2Nm;
	public String				jobNm;
	public String				workCmpNm;
	public String				startYm;
	public String				endYm;
	public String				workDepict;
	/**
	 * seqNo is a boxed Integer and may be null; unboxing it, as when sorting by int, throws
	 * NullPointerException.
	 */
	public Integer				seqNo;
	public String				delFlg;
	public String				createDt;
	public String				createrId;
	public String				updateDt;
	public String				updaterId;

}
