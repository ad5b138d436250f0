/*
 * Holds one city option for a selection list, tied to its province by provinceId.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0020;

import java.io.Serializable;

public class We0020CitySpinnerDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // 省Id
    public String provinceId;

    // 城市Id
    public String cityId;

    // 城市名
    public String city;

}
