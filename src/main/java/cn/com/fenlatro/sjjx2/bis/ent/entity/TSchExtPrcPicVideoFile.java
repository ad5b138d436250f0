/*
 * Serializable record of public fields describing one stored file under rptId and schId, with a
 * boxed Integer rptFileSeqNo that may be null and no logic.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class TSchExtPrcPicVideoFile implements Serializable {

	private static final long	serialVersionUID	= 1L;
	public String				rptId;
	public String				schId;
	public Integer				rptFileSeqNo;
	public String				savePath;
	public String				fileName;
	public String				videoFlg;
	public String				thumbPath;
	public String				delFlg;
	public String				createDt;
	public String				createrId;
	public String				updateDt;
	public String				updaterId;

}
