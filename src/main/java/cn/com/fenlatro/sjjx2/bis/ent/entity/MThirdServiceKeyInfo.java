/*
 * Holds one record as fifteen attrNm/value String pairs plus keys and audit fields, all public and
 * all String, with no behavior; it implements Serializable.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class MThirdServiceKeyInfo implements Serializable {

	private static final long	serialVersionUID	= 1L;
	public String				subCd;
	public String				deviceType;
	public String				uniqueId;
	/**
	 * attrNmN and valueN share the same index N from 1 to 15, but nothing here ties them, so a
	 * caller writing attrNm3 must also write value3, and there is no sixteenth slot.
	 */
	public String				attrNm1;
	public String				attrNm2;
	public String				attrNm3;
	public String				attrNm4;
	public String				attrNm5;
	public String				attrNm6;
	public String				attrNm7;
	public String				attrNm8;
	public String				attrNm9;
	public String				attrNm10;
	public String				attrNm11;
	public String				attrNm12;
	public String				attrNm13;
	public String				attrNm14;
	public String				attrNm15;
	public String				value1;
	public String				value2;
	public String				value3;
	public String				value4;
	public String				value5;
	public String				value6;
	public String				value7;
	public String				value8;
	public String				value9;
	public String				value10;
	public String				value11;
	public String				value12;
	public String				value13;
	public String				value14;
	public String				value15;
	public String				delFlg;
	public String				createDt;
	public String				createrId;
	public String				updateDt;
	public String				updaterId;

}
