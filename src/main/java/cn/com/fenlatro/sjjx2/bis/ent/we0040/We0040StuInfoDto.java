package cn.com.fenlatro.sjjx2.bis.ent.we0040;

import java.io.Serializable;

/**
 * 企业端传输dto
 * */
public class We0040StuInfoDto implements Serializable {
	
	/**
	 * Keep fixed; a new value rejects previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
    //学生Id
	public String stuId;
	//学生姓名
	public String name;
	//入学年
	public String enterSchYear;
	//班级名
	public String classNm;
	
	
	/**
	 * School name. Like every field here, including star counts and dates, it is a String, so
	 * callers parse and format it.
	 */
	public String schNm;
	//上次签到岗位
	public String checkinPosNm;
	//上次签退岗位
	public String checkoutPosNm;
	//上次签到开示时间
	public String beginDate;
	//上次签退结束时间
	public String endDate;
	//学生照片
	public String photoPath;
	//企业评价星数
	public String empJudgeStarCnt;
	//学生评语
	public String empRemark;
	//老师鼓励性语言
	public String teaRemark;
	//老师评分鼓励
	public String teaJudgeStarCnt;
	//老师是否点评
	public String confirmFlg;
	//学校ID
	public String schId;
	//处理周期
	public String prcPeriod;
	//报表ID
	public String rptId;
	//报告日期
	public String rptDay;
	//创建时间
	public String createDt;
	//工作周转换日志
	public String workDate;
	//日志、周志、月志标志
	public String workWeek;
	//开示时间
	public String startDt;
	//结束时间
	public String endDt;
	//日志、周志、月志的文档名称
	public String rptFileNm;
	//报告内容
	public String comment;
	
	}
