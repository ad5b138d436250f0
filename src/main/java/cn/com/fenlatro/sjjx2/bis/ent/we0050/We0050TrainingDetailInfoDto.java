/*
 * Carries one course's id, name, cover path, description, company name, user name and small photo
 * path, with the id held as a Long where We0050TrainingInfoDto keeps it as a String.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0050;

import java.io.Serializable;

/**
 * app端企业培训详情详情dto
 * */
public class We0050TrainingDetailInfoDto implements Serializable {
	
	private static final long serialVersionUID = 1L;
    //课程ID
	public Long specTopicId;
    //课程名称
	public String speSubNm;
	//课程封面索引
	public String coverPicPath2;
	//描述
	public String descrption;
	//公司名称
	public String cmpNm;
	//公司教练名称
	public String ulUserNm;
	//公司专家图标
	public String photoPathS;

}
