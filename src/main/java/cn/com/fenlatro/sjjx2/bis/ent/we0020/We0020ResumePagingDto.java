/*
 * One page of résumé rows with the total page count and a no-data flag string.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0020;

import java.io.Serializable;
import java.util.List;

public class We0020ResumePagingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    //总页码
    public int totalPageNo;

    //获取详细信息list
    public List<We0020ResumeInfoDto> detailDtoList;
    //有无数据
    public String noData;
}
