/*
 * Carries one course's id, name and cover path, all as strings, and is the element type of
 * We0050TrainingPagingDto's list.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0050;

import java.io.Serializable;

/**
 * app端企业培训dto
 * */
public class We0050TrainingInfoDto implements Serializable {
	
	private static final long serialVersionUID = 1L;
    //课程ID
	public String specTopicId;
    //课程名称
	public String speSubNm;
	//课程封面索引
	public String coverPicPath3;

}
