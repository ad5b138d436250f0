/*
 * Combines one We0050TrainingDetailInfoDto with a list of We0050TrainingCatalogueInfoDto entries
 * into a single serializable object.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0050;

import java.io.Serializable;
import java.util.List;

/**
 * app端企业培训详情dto
 * */
public class We0050TrainingDetailDto implements Serializable {
	
	private static final long serialVersionUID = 1L;

    //培训详情信息
    public We0050TrainingDetailInfoDto we0050TrainingInfoDto;

    /**
     * Despite its singular-looking name, this field holds a list.
     */
    public List<We0050TrainingCatalogueInfoDto> we0050TrainingCatalogueInfoDto;

	}
