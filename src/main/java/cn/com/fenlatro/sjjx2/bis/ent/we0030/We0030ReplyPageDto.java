/*
 * One page of replies to a post, with the total page count and a no-data flag string.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0030;

import java.io.Serializable;
import java.util.List;

public class We0030ReplyPageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    //总页码
    public int totalPageNo;

    //回复详细信息
    public List<We0030ReplyDto> detailDtoList;
    //有无数据
    public String noData;

}
