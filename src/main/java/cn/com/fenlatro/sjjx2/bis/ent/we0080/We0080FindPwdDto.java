/*
 * Holds two mobile number strings, mobileNo and showMobileNo, as public serializable fields.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0080;

import java.io.Serializable;

/**
 * 找回密码Dto
 *
 */
public class We0080FindPwdDto implements Serializable {

	private static final long serialVersionUID = 1L;

	public String mobileNo;

	public String showMobileNo;

}
