/*
 * Pairs one job's detail record with the list of schools linked to that job.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0020;

import java.io.Serializable;
import java.util.List;

public class We0020JobDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public We0020JobInfoDetailDto jobInfoDetailDto;
    public List<We0020SchInfoDto> schInfoDtoList;
}
