/*
 * Serializable record of public fields for one file row keyed by rptId, schId and the boxed
 * rptFileSeqNo, which may be null.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class TSchExtPrcRptFile implements Serializable {

	private static final long	serialVersionUID	= 1L;
	public String				rptId;
	public String				schId;
	public String				rptFilePath;
	public Integer				rptFileSeqNo;
	public String				rptFileNm;
	public String				delFlg;
	public String				createDt;
	public String				createrId;
	public String				updateDt;
	public String				updaterId;

}
