/*
 * Serializable page of results: a total page count, a detail list of unchecked element type, and a
 * noData String.
 */
package cn.com.fenlatro.sjjx2.bis.ent.dto;

import java.io.Serializable;
import java.util.List;

public class WsPageDto implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    public int totalPageNo;
    public List<?> detailDtoList;
    public String noData;
}
