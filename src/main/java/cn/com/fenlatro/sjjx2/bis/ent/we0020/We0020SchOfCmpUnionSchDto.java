/*
 * A school id and name, offered as a choice among the senders' schools.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0020;

import java.io.Serializable;

public class We0020SchOfCmpUnionSchDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // 学校Id
    public String schId;

    // 学校名
    public String schNm;
}
