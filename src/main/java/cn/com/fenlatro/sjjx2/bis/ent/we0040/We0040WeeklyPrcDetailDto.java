/*
 * Carries one weekly report entity together with its report file list and picture/video file list
 * as a single serializable object whose public fields callers set directly.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0040;

import cn.com.fenlatro.sjjx2.bis.ent.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.sjjx2.bis.ent.entity.TSchExtPrcRptFile;
import cn.com.fenlatro.sjjx2.bis.ent.entity.TSchExtPrcWeeklyRpt;

import java.io.Serializable;
import java.util.List;

/**
 * 教务端传输dto
 * */
public class We0040WeeklyPrcDetailDto implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Has no initializer, so it stays null until a caller assigns a list.
	 */
	public List<TSchExtPrcRptFile> fileList;
	
	public List<TSchExtPrcPicVideoFile> picList;
	
	public TSchExtPrcWeeklyRpt tPrcWeeklyRpt;


	}
