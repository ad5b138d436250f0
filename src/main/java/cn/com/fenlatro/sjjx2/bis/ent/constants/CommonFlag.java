/*
 * String flags: "1" and "0" for online and offline, and the yes/no labels for dialogs.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants;

public interface CommonFlag {
    /**
     * 在线
     */
    public String ON = "1";
    /**
     * 对话框——是
     */
    public String YES = "是";
    /**
     * 对话框——否
     */
    public String NO = "否";
    /**
     * 离线
     */
    public String OFF = "0";
}
