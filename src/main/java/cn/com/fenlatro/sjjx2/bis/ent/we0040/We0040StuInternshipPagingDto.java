/*
 * Holds one page of We0040InternshipStuDto entries with a total page count, begin and end date
 * strings, and a noData string.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0040;

import java.io.Serializable;
import java.util.List;

/**
 * app端传输dto
 * */
public class We0040StuInternshipPagingDto implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * As an int field it reads 0 when never set.
	 */
	public int totalPageNo;
	
	public List<We0040InternshipStuDto> detailDtoList;

	// 开始时间
    public String beginDate;
    //结束time
    public String endDate;

    //无nodata
    public String noData;
	
	}
