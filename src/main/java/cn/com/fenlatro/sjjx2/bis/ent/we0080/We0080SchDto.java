/*
 * Holds one school's id and name together with the appWsUrl web address string.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0080;

import java.io.Serializable;

/**
 * 所在学校Dto
 *
 */
public class We0080SchDto implements Serializable {

	private static final long serialVersionUID = 1L;

	public String schId;

	public String schNm;
    //学校web网址
    public String appWsUrl;

}
