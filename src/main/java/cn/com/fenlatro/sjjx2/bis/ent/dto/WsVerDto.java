/*
 * Serializable version info: version number, release URL and message, all plain Strings, never
 * parsed here.
 */
package cn.com.fenlatro.sjjx2.bis.ent.dto;

import java.io.Serializable;

public class WsVerDto implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    public String versionNo;
    public String releaseUrl;
    public String versionMsg;
}
