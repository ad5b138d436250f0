/*
 * Serializable holder for employee profile values, all kept as strings, including the maximum
 * upload image size.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0100;

import java.io.Serializable;

/**
 * 个人信息Dto（we0100.getEmpInfo 的结果）
 *
 */
public class We0100EmpInfoDto implements Serializable {

	/**
	 * Fixed version id so serialized instances stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/** 姓名 */
	public String name;
	/** 职位 */
	public String postNm;
	/** QQ */
	public String qqId;
	/** 微信 */
	public String weChatId;
	/** 头像(小) */
	public String photoPathS;
	/** 上传图片的最大字节数 */
	public String ulMaxImgSize;

}
