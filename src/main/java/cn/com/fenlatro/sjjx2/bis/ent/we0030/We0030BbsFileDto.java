/*
 * Names one file attached to a post or reply, with its path and thumbnail path.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0030;

import java.io.Serializable;

public class We0030BbsFileDto implements Serializable {

    // 文件名称
    public String fileNm;

    // 文件路径
    public String filePath;

    // 缩略图文件路径
    public String thumbFilePath;

}
