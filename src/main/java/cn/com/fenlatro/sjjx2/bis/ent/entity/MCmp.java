/*
 * Holds one record as public String fields with no behavior; it implements Serializable, and every
 * field is a String, so an instance can be written out whole.
 */
package cn.com.fenlatro.sjjx2.bis.ent.entity;

import java.io.Serializable;

public class MCmp implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable; changing it makes
     * ObjectInputStream reject them with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    public String             cmpId;
    public String             orgCd;
    public String             password;
    public String             cmpNm;
    public String             cmpNmS;
    public String             cmpScaleCtg;
    public String             cmpKindCtg;
    /**
     * An id and a name are each stored for province and city, so nothing here keeps a pair
     * consistent and callers must set both together.
     */
    public String             provinceId;
    public String             provinceNm;
    public String             cityId;
    public String             cityNm;
    public String             address;
    public String             phoneNo;
    public String             contactPerson;
    public String             contactMobileNo;
    public String             EMail;
    public String             homepage;
    public String             faxNo;
    public String             zipCode;
    public String             industryCtg;
    public String             stemFromCtg;
    public String             profile;
    public String             delFlg;
    public String             createDt;
    public String             createrId;
    public String             updateDt;
    public String             updaterId;

}
