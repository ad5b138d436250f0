/*
 * Serializable record of a user's company, profile, permissions, report flags and app settings,
 * held in public fields with no validation; an unset field is null.
 */
package cn.com.fenlatro.sjjx2.bis.ent.dto;

import cn.com.fenlatro.sjjx2.bis.ent.entity.MThirdServiceKeyInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * UserCmpDto
 */
public class UserCmpDto implements Serializable{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;
    public String appTokenKey;
    public String appVersionFlg;
    public String companyId;
    public String companyNm;
    public String prcPeriodId;
    public String empId;
    public String empNm;
    public String sexKind;
    public String mobileNo;
    /**
     * Each entry holds only a subCd String.
     */
    public List<UserFunctionId> functionIdList;
    public Map<String,String> cmpFuncs;
    public String eMail;
    public String weeklyRptSubmitFlg;
    public String monthlyRptSubmitFlg;
    public String dailyRptSubmitFlg;
    /**
     * Flags here are Strings, not booleans, so callers compare them against text values.
     */
    public String isAdmin;
    public String eMailAuthFlg;
    /**
     * Serialized with this object: if set to a non-Serializable instance, writing this DTO throws
     * NotSerializableException.
     */
    public MThirdServiceKeyInfo mThirdServiceKeyInfo;
    public String updateDt;
    public String releaseUrl;
    public String ulMaxFileSize;
    public String ulMaxImgSize;
    public String photoPath;
    public String photoPathSrc;
    public String photoPathS;
    public String photoPathM;
    public String stemFromCtg;
}
