/*
 * Carries a photo path and a company name as two public string fields.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0070;

import java.io.Serializable;

/**
 * webapp端传输dto
 * */
public class We0070PerInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String photoPath;
    public String cmpNm;

}
