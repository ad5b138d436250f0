/*
 * One province option for a selection list; its provinceId matches the provinceId of the city
 * options.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0020;

import java.io.Serializable;

public class We0020ProvinceSpinnerDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // 省Id
    public String provinceId;

    // 省Nm
    public String province;

}
