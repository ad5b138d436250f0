/*
 * Groups one We0050CmpTeaDto with a list of We0050SchTeaDto entries in one object.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0050;

import java.util.List;

/**
 * web端校园首页的企业导师
 * */
public class We0050TeaDto {

	private static final long serialVersionUID = 1L;

	public We0050CmpTeaDto cmpTeaDto;

	public List<We0050SchTeaDto> schTeaDtoList;

}
