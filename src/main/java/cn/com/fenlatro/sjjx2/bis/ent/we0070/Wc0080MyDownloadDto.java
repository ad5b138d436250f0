/*
 * Describes one download entry by size, title, download time, network address and progress, all
 * strings, plus a flag for whether downloading is under way.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0070;

import java.io.Serializable;

/**
 * webapp端传输dto
 * */
public class Wc0080MyDownloadDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String resSize;
    public String resTitle;
    public String dlDt;
    public String resNetAddr;
    public String dlProgress;
    public boolean downloadingFlg;

}
