/*
 * Minimal serializable record of public String fields: cls1Id and cls1Nm plus delFlg and
 * create/update audit text, with no logic.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class MWorkTradeCls1 implements Serializable {

	private static final long	serialVersionUID	= 1L;
	public String				cls1Id;
	public String				cls1Nm;
	public String				delFlg;
	public String				createDt;
	public String				createrId;
	public String				updateDt;
	public String				updaterId;

}
