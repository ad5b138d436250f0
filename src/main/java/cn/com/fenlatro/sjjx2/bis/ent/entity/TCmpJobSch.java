/*
 * Serializable record of public fields with no logic.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class TCmpJobSch implements Serializable {

	private static final long	serialVersionUID	= 1L;
	public String				schId;
	/**
	 * jobId is a boxed Long, so it can be null, and unboxing a null into a long throws
	 * NullPointerException.
	 */
	public Long					jobId;
	public String				releaseFlg;
	public String				delFlg;
	public String				createDt;
	public String				createrId;
	public String				updateDt;
	public String				updaterId;

}
