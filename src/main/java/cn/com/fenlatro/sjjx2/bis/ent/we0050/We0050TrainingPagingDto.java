/*
 * Pairs a list of We0050TrainingInfoDto entries with a total page count, and unlike the we0040
 * paging objects it has no noData field.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0050;

import java.io.Serializable;
import java.util.List;

/**
 * app端企业培训分页dto
 */
public class We0050TrainingPagingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public int totalPageNo;

    public List<We0050TrainingInfoDto> detailDtoList;

}
