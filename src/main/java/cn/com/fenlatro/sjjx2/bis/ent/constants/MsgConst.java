/*
 * Message codes that stand for user-facing prompts, confirmations and error texts. Each value is
 * the constant's name with its leading "A" turned into an underscore: A0038 holds "_0038", and
 * A0038_1 holds "_0038_1". The values carry no message text, so the wording exists only in the
 * Javadoc beside each code. The codes skip numbers, for example from 0056 to 0060 and from 0061 to
 * 0180. A new code can take any unused number.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants;

/**
 * Keep each value equal to its name with "A" replaced by "_". The compiler accepts two constants
 * with the same value, so a copied value can make two codes indistinguishable with no build error.
 * Codes with a suffix, such as _0038_1 and _0038_2, add further cases under the base code _0038:
 * here a login that is unverified or a phone number that does not exist, beside a wrong account or
 * password. The Javadoc texts mix Chinese and Japanese and are descriptions only, not the values
 * compared at runtime.
 */
public interface MsgConst {

  /**
   * 请先选择通知！
   */
  public String A0001 = "_0001";

  /**
   * 该分类在题库中已存在！
   */
  public String A0002 = "_0002";

  /**
   * 该考试在题库中已存在！
   */
  public String A0003 = "_0003";

  /**
   * 该通知在题库中已存在！
   */
  public String A0004 = "_0004";

  /**
   * 确定删除该分类吗？
   */
  public String A0005 = "_0005";

  /**
   * 分类删除应该是成功的，结果出现失败！
   */
  public String A0006 = "_0006";

  /**
   * 该分类下有考试\n确定删除该分类吗？
   */
  public String A0007 = "_0007";

  /**
   * 该分类下有通知\n确定删除该分类吗？
   */
  public String A0008 = "_0008";

  /**
   * 确定删除该考试吗？
   */
  public String A0009 = "_0009";

  /**
   * 考试删除应该是成功的，结果出现失败！
   */
  public String A0010 = "_0010";

  /**
   * 话题添加应该是成功的，结果却是失败！
   */
  public String A0011 = "_0011";

  /**
   * 删除失败！
   */
  public String A0012 = "_0012";

  /**
   * 话题保存应该是成功的，结果却是失败！
   */
  public String A0013 = "_0013";

  /**
   * 话题删除应该是成功的，结果却是失败！
   */
  public String A0014 = "_0014";

  /**
   * 请先选择搜索对象！
   */
  public String A0015 = "_0015";

  /**
   * 成功删除
   */
  public String A0016 = "_0016";

  /**
   * 没有可用资源！
   */
  public String A0017 = "_0017";

  /**
   * 删除成功
   */
  public String A0018 = "_0018";

  /**
   * 退出成功
   */
  public String A0019 = "_0019";

  /**
   * 该坑已有同学选课！请选择其他的坑！
   */
  public String A0020 = "_0020";

  /**
   * 题库添加应该是成功的，结果却是失败！
   */
  public String A0021 = "_0021";

  /**
   * 题库删除应该是成功的，结果却是失败！
   */
  public String A0022 = "_0022";

  /**
   * 系统故障！
   */
  public String A0023 = "_0023";

  /**
   * 请先选择班级！
   */
  public String A0024 = "_0024";

  /**
   * 登录成功！
   */
  public String A0025 = "_0025";

  /**
   * 系统故障！保存先生数据失败！
   */
  public String A0026 = "_0026";

  /**
   * 系统故障！图片上传失败！
   */
  public String A0027 = "_0027";

  /**
   * 系统故障！创建班级失败！
   */
  public String A0028 = "_0028";

  /**
   * 系统故障！课程创建失败！
   */
  public String A0029 = "_0029";

  /**
   * 系统故障！创建失败！
   */
  public String A0030 = "_0030";

  /**
   * 点赞成功
   */
  public String A0031 = "_0031";

  /**
   * 请阅读课程后书写评论
   */
  public String A0032 = "_0032";

  /**
   * 系统故障！获取课程详细错误
   */
  public String A0033 = "_0033";

  /**
   * 上传文件过大请重选
   */
  public String A0034 = "_0034";

  /**
   * 全部信息:名前，作成者，作成日時
   */
  public String A0035 = "_0035";

  /**
   * 保存成功
   */
  public String A0036 = "_0036";

  /**
   * 系统故障！创建会话失败！
   */
  public String A0037 = "_0037";

  /**
   * 账号或密码有误
   */
  public String A0038 = "_0038";

  /**
   * 该账号为未审核账号，请联系系统管理员
   */
  public String A0038_1 = "_0038_1";

  /**
   * 手机号不存在
   */
  public String A0038_2 = "_0038_2";

  /**
   * 修改信箱成功
   */
  public String A0039 = "_0039";

  /**
   * 旧密码错误！
   */
  public String A0040 = "_0040";

  /**
   * 新密码和确认密码不一致！
   */
  public String A0041 = "_0041";

  /**
   * 密码修改成功
   */
  public String A0042 = "_0042";

  /**
   * 请选择班级
   */
  public String A0043 = "_0043";

  /**
   * 请选择上传时间
   */
  public String A0044 = "_0044";

  /**
   * 作业信息重复，请修改发布课程信息
   */
  public String A0045 = "_0045";

  /**
   * 系统故障！添加题目失败！
   */
  public String A0046 = "_0046";

  /**
   * 该答案在库中存在！
   */
  public String A0047 = "_0047";

  /**
   * 系统故障！作成失败
   */
  public String A0048 = "_0048";

  /**
   * 未选择学生
   */
  public String A0049 = "_0049";

  /**
   * ファイルが大きいすぎるですから、削除されました！
   */
  public String A0050 = "_0050";

  /**
   * 取消作成确认
   */
  public String A0051 = "_0051";

  /**
   * 写入作业成功
   */
  public String A0052 = "_0052";

  /**
   * 写入作业失败
   */
  public String A0053 = "_0053";

  /**
   * 创建课程成功
   */
  public String A0054 = "_0054";

  /**
   * 创建课程失败
   */
  public String A0055 = "_0055";

  /**
   * 是否生成新题库
   */
  public String A0056 = "_0056";

  /**
   * 系统故障！保存失败！
   */
  public String A0060 = "_0060";

  /**
   * 确认提交
   */
  public String A0061 = "_0061";

  /**
   * 系统故障！上传图片失败！
   */
  public String A0180 = "_0180";

  /**
   * 系统故障！时间只能设置为大于作业截止日期
   */
  public String A0199 = "_0199";

  /**
   * 系统故障！获取学生列表失败
   */
  public String A0200 = "_0200";

  /**
   * 课程详细
   */
  public String A0201 = "_0201";

  /**
   * 作业详细
   */
  public String A0202 = "_0202";

  /**
   * 系统故障！上传作业失败
   */
  public String A0203 = "_0203";

  /**
   * 系统故障！获取关联学校失败
   */
  public String A0204 = "_0204";

  /**
   * 系统故障！获取机构信息失败
   */
  public String A0205 = "_0205";

}
