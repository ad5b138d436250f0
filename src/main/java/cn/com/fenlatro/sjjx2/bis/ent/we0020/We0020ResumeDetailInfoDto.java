/*
 * Gathers what is shown for one résumé: the main résumé record plus lists of education, language,
 * project and work entries. The work entries use the entity type TResumeWork directly.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0020;

import cn.com.fenlatro.sjjx2.bis.ent.entity.TResumeWork;

import java.io.Serializable;
import java.util.List;

public class We0020ResumeDetailInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // 简历
    public We0020ResumeDto resumeDto;
    // 教育经历
    public List<We0020ResumeEduDto> platResumeEduDtoList;
    // 语言能力
    public List<We0020ResumeLanguageDto> resumeLanguageDtoList;
    // 项目经历
    public List<We0020StuResumePrcExpDto> prcExpList;
    // 工作经历
    public List<TResumeWork> tResumeWorkList;
}
