/*
 * One code-and-name option for a selection list, reused for several code categories.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0020;

import java.io.Serializable;

public class We0020MCodeSpinnerDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // 明细子类别Id
    public String subCd;

    // 明细子类别名
    public String subNm;

}
