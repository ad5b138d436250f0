/*
 * Holds one company's id and name, and is the element type of We0080CmpPagingDto's list.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0080;

import java.io.Serializable;

/**
 * 企业Dto
 */
public class We0080CmpDto implements Serializable {

	private static final long serialVersionUID = 1L;

	public String cmpId;
	//企业名称
	public String cmpNm;

}
