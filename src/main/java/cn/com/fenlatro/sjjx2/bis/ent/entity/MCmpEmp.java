/*
 * Holds one record as public String fields with no behavior or validation; it implements
 * Serializable, and every field is a String, so an instance can be serialized whole.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class MCmpEmp implements Serializable {

	private static final long	serialVersionUID	= 1L;
	public String				cmpId;
	public String				empId;
	public String				userId;
	public String				empNm;
	public String				gender;
	public String				isAdmin;
	public String				password;
	public String				phoneNo;
	public String				mobileNo;
	public String				postNm;
	public String				EMail;
	public String				qqId;
	public String				wechatId;
	/**
	 * The four photo path fields are independent Strings, and nothing here keeps them in step when
	 * one changes.
	 */
	public String				photoPath;
	public String				photoPathM;
	public String				photoPathS;
	public String				photoPathSrc;
	public String				leftCmpFlg;
	public String				appTokenKey;
	public String				modifyPwDt;
	public String				delFlg;
	public String				createDt;
	public String				createrId;
	public String				updateDt;
	public String				updaterId;

}
