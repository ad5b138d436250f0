package cn.com.fenlatro.sjjx2.bis.ent.we0030;

import java.io.Serializable;
import java.util.List;

/**
 * One reply; identityCtg is "0" for a teacher and "1" for a student. replySeqNo is a primitive
 * int, so it is 0 when unset.
 */
public class We0030ReplyDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主题ID
    public String subjectId;
    // 回复人账户
    public String replyUserId;
    // 回复人名字
    public String replyUserNm;
    // 回复人角色类别
    // 0.教师
    // 1.学生
    public String identityCtg;
    // 回复人班级 / 部门
    public String deptNm;
    // 用户照片路径 分类中等
    public String photoPathM;
    // 回复内容
    public String replyContent;
    // 回复日期
    public String replyDt;
    // 回复内容序列号
    public int replySeqNo;
    // 回复内容附件LIST
    public List<We0030BbsFileDto> attachFileDtoList;

}
