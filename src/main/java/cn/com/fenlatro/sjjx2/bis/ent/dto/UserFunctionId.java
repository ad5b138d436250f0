/*
 * Serializable wrapper for one subCd String, listed in UserCmpDto.functionIdList.
 */
package cn.com.fenlatro.sjjx2.bis.ent.dto;

import java.io.Serializable;

public class UserFunctionId implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;
    public String subCd;
}
