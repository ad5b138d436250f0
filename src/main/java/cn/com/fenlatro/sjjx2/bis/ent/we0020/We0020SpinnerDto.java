/*
 * Bundles the option lists a form needs in one object: code-name lists for language, education,
 * job type and monthly salary, province and city lists, industry lists and the senders' schools.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0020;

import cn.com.fenlatro.sjjx2.bis.ent.entity.MWorkTradeCls1;
import cn.com.fenlatro.sjjx2.bis.ent.entity.MWorkTradeCls2;

import java.io.Serializable;
import java.util.List;

public class We0020SpinnerDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // 语言分类
    public List<We0020MCodeSpinnerDto> languageNmSpinnerList;
    // 省分类
    public List<We0020ProvinceSpinnerDto> provinceSpinnerList;
    // 市分类
    public List<We0020CitySpinnerDto> citySpinnerList;
    // 学历分类
    public List<We0020MCodeSpinnerDto> educationSpinnerList;
    // 岗位类别分类
    public List<We0020MCodeSpinnerDto> positionTypeSpinnerList;
    // 月薪分类
    public List<We0020MCodeSpinnerDto> monSalarySpinnerList;
    // 行业
    public List<MWorkTradeCls1> workTradeCls1SpinnerList;
    /**
     * Holds the MWorkTradeCls2 entities that go with the workTradeCls1SpinnerList industry entries
     * above.
     */
    public List<MWorkTradeCls2> mWorkTradeCls2List;
    // 投递人学校
    public List<We0020SchOfCmpUnionSchDto> schSpinnerList;

}
