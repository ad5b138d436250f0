/*
 * Serializable record of one asset with its purchase date, room and schId/schNm; every field is a
 * public String, dates included, so no format is enforced.
 */
package cn.com.fenlatro.sjjx2.bis.ent.dto;

import java.io.Serializable;

/**
 * CommonScanDto
 */
public class CommonScanDto implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;
    public String assetId;
    public String assetMngId;
    public String purchaseDt;
    public String assetNm;
    public String traRoomNm;
    public String schId;
    public String schNm;
}
