/*
 * Carries a term's id and name and its week count, with the count held as a string rather than a
 * number.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0040;

import java.io.Serializable;

/**
 * app端传输dto
 * */
public class We0040TermWeeksDto implements Serializable {
	
	private static final long serialVersionUID = 1L;
    //学年Id
	public String termId;
	//总周数
	public String weeks;
	//学期名字
	public String termNm;
	
	}
