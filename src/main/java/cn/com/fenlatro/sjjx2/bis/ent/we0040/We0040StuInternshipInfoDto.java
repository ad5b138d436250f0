package cn.com.fenlatro.sjjx2.bis.ent.we0040;

import java.io.Serializable;

/**
 * 企业端传输dto
 * */
public class We0040StuInternshipInfoDto implements Serializable {
	
	/**
	 * Keep fixed; a new value rejects previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
    //所属学校名称
	public String schNm;
	//学生姓名
	public String name;
	//班级名称
	public String classNm;
	//实习辅导老师姓名
	public String teaNm;
	//企业指导老师姓名
	public String cmpCoachTeaNm;
	//所属系名称
	public String deptNm;
	//专业名称
	public String majorNm;
	//实习类别
	public String prcStatusCtg;
	//实习岗位
	public String prcStation;
	//实际实习开始时间
	public String actualPrcStartDate;
	//实际实习结束时间
	public String actualPrcEndDate;
	//所属企业
	public String cmpNm;
	//所属部门
	public String cmpDept;
	//实习终止原因
	public String prcStopReason;
	//计划实习开始时间
	public String schePrcStartDate;
	//计划实习结束时间
	public String schePrcEndDate;
	//当前实习状态
	public String processStatus;
	
	}
