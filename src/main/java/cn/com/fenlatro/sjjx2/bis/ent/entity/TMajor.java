/*
 * Serializable record of public fields; majorId is a boxed Integer that may be null, and unboxing
 * a null throws NullPointerException.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class TMajor implements Serializable {

	private static final long	serialVersionUID	= 1L;
	public Integer				majorId;
	public String				majorNm;
	public String				majorImgPath;
	public String				delFlg;
	public String				createDt;
	public String				createrId;
	public String				updateDt;
	public String				updaterId;

}
