package cn.com.fenlatro.sjjx2.bis.ent.we0030;

import java.io.Serializable;
import java.util.List;

/**
 * One board post with its replies and attachments. bbsId may be a group id or a student id, so
 * check which before using it.
 */
public class We0030BbsDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // 消息编号（可能是群组ID 或者 学生ID ）
    public String bbsId;

    // 主题数据 消息日期
    public String subjectDt;

    // 阶段ID 与 主题ID
    public String subjectId;
    /**
     * Stage id; prcPeriodCtg below gives the stage kind as "0", "1" or "2".
     */
    public String prcPeriodId;

    // 阶段类型
    // 0,Pre学习阶段
    // 1,期中阶段
    // 2,期末阶段
    public String prcPeriodCtg;

    // 用户账户
    public String userId;

    // 教师 学生 用户名
    public String name;

    // 部门 / 班级名称
    public String deptNm;

    // 回复数量
    public int replyCnt;

    // 消息内容
    public String content;

    // 角色人物
    // 0.教师
    // 1.学生
    public String identityCtg;

    public String openFlg;

    public String openDt;

    public String schYearId;
    public String termId;
    public String userNm;

    // 消息回复
    public List<We0030ReplyDto> replyDtoList;
    // 用户照片路径 分类中等
    public String photoPathM;
    // 消息内容附件LIST
    public List<We0030BbsFileDto> attachFileDtoList;

}
