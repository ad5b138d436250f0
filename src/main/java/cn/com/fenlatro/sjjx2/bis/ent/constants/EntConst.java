/*
 * Key names under which the personal organization ID and personal user ID are stored.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants;

public interface EntConst {

	/**
	 * 个人机构ID
	 */
	public String CMP_ID = "XQ_CMP_ID";

	/**
	 * 个人用户ID
	 */
	public String EMP_ID = "XQ_EMP_ID";
}
