/*
 * Carries one set of contact values as public String fields with no logic, so callers read and
 * assign them directly and nothing here checks formats or nulls.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class MAboutUs implements Serializable {

	private static final long	serialVersionUID	= 1L;
	/**
	 * Numbered fields come in fixed triples, so a fourth value of any kind has no slot in this
	 * class.
	 */
	public String				aboutId;
	public String				telNo1;
	public String				telNo2;
	public String				telNo3;
	public String				mail1;
	public String				mail2;
	public String				mail3;
	public String				sinaWeibo1;
	public String				sinaWeibo2;
	public String				sinaWeibo3;
	public String				wechatOpen1;
	public String				wechatOpen2;
	public String				wechatOpen3;
	public String				wechatOrder1;
	public String				wechatOrder2;
	public String				wechatOrder3;
	public String				homePage1;
	public String				homePage2;
	public String				homePage3;
	public String				aboutDesc;
	public String				delFlg;
	public String				createDt;
	public String				createrId;
	public String				updateDt;
	public String				updaterId;

}
