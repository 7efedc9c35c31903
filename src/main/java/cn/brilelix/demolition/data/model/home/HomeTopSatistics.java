/*
 * Holds one entry of the home page's summary counts. Name and count have no setters here, so only
 * colorId can be changed after the object exists.
 */
package cn.brilelix.demolition.data.model.home;

/**
 * @description: 首页顶部的数据概况（CountList 的一项）
 */
public class HomeTopSatistics {
    private String name;
    private String count;
    /**
     * 数字的颜色值（不是资源id）
     */
    private int colorId;

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }
}
