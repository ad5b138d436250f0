/*
 * Serializable record of public String fields that are set and read directly; startDate and
 * finishDate are text, so any range check or ordering falls to callers.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class MPromote implements Serializable {

	private static final long	serialVersionUID	= 1L;
	public String				blockId;
	public String				cdId;
	public String				fileNm;
	public String				savePath;
	public String				useDevice;
	public String				startDate;
	public String				finishDate;
	public String				delFlg;
	public String				createDt;
	public String				createrId;
	public String				updateDt;
	public String				updaterId;

}
