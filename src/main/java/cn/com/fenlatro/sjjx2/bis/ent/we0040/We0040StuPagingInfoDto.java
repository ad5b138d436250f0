/*
 * Pairs a list of We0040StuInfoDto entries with a total page count and a noData string.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0040;

import java.io.Serializable;
import java.util.List;

/**
 * 教务端传输dto
 * */
public class We0040StuPagingInfoDto implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public int totalPageNo;
	
	public List<We0040StuInfoDto> detailDtoList;

	public String noData;
	
	}
