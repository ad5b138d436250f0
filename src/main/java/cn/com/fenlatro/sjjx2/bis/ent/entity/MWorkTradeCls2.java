/*
 * Serializable record of public String fields; it carries cls1Id beside cls2Id, so each instance
 * names its cls1 parent, and nothing here checks that link.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class MWorkTradeCls2 implements Serializable {

	private static final long	serialVersionUID	= 1L;
	public String				cls1Id;
	public String				cls2Id;
	public String				cls2Nm;
	public String				delFlg;
	public String				createDt;
	public String				createrId;
	public String				updateDt;
	public String				updaterId;

}
