/*
 * Collects the outcome of one SMS send as strings: error info, code, result flag, business id and
 * message.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0080;

import java.io.Serializable;

/**
 * 发送短信验证码Dto
 * 
 *
 */
public class We0080MsgDto implements Serializable {

	private static final long serialVersionUID = 1L;

	public String ErrInfo;

	public String smsCode;

	/** 发送结果（"1"：发送成功） */
	public String result;

	/** 短信业务ID */
	public String bizId;

	public String msg;

}
