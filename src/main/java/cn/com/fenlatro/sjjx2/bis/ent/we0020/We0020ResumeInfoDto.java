/*
 * One row in a list of résumés sent for jobs, naming the sender, the job, the school, the send
 * time and a read flag.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0020;

import java.io.Serializable;

public class We0020ResumeInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // 简历编号
    public String resumeId;

    // 姓名
    public String name;

    // 岗位id
    public String jobId;

    // 岗位名
    public String jobNm;

    // 学校
    public String schNm;

    // 投递简历时间
    public String resumeSendDate;

    // 是否阅信息
    public String readedFlg;
}
