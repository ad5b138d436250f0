/*
 * Describes one resource by numeric id, title, type code and file type code, and is the element
 * type of We0050TrainingDetailDto's list.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0050;

import java.io.Serializable;

/**
 * web端校园首页 外部资源
 * */
public class We0050TrainingCatalogueInfoDto implements Serializable{
	private static final long serialVersionUID = 1L;
	// 资源ID
	public Long resId;
	//资源标题
	public String resTitle;
	// 资源类别代码
	public String resTypeId;
	//资源种别代码
	public String resFileType;
}
