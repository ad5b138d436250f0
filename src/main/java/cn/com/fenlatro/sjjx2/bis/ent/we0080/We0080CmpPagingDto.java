/*
 * Wraps a list of We0080CmpDto entries with a total page count and a noData string, and its two
 * constructors set the page count and list with or without noData.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0080;

import java.io.Serializable;
import java.util.List;

/**
 * 企业信息Dto
 */
public class We0080CmpPagingDto implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int totalPageNo;

	public List<We0080CmpDto> we0080CmpDtoList;

	public String noData;
	
	/**
	 * In this signature noData comes between the page count and the list, so swapping arguments
	 * will not compile but the order matters when reading calls.
	 */
	public We0080CmpPagingDto(int totalPageNo,String noData,List<We0080CmpDto> we0080CmpDtoList){
		this.totalPageNo = totalPageNo;
		this.we0080CmpDtoList = we0080CmpDtoList;
		this.noData = noData;
	}
	
	/**
	 * Leaves noData null, so readers of that field must handle null when this form is used.
	 */
	public We0080CmpPagingDto(int totalPageNo,List<We0080CmpDto> we0080CmpDtoList){
		this.totalPageNo = totalPageNo;
		this.we0080CmpDtoList = we0080CmpDtoList;
    }
}
