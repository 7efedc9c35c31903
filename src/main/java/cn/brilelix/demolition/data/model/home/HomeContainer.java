/*
 * Holds one section of the home screen: a showType set at construction to TYPE1, TYPE2 or TYPE3,
 * plus slots for a statistics list, pie chart data and a household list. Only showType is set by
 * the constructor. The three data slots stay null until their setters are called, and nothing here
 * checks that the filled slot matches the type.
 */
package cn.brilelix.demolition.data.model.home;

import java.util.List;

/**
 * @description: 首页数据容器
 */
public class HomeContainer {
    /**
     * 首页显示 上面部分
     */
    public static final int TYPE1 = 1;
    /**
     * 首页显示 中间部分
     */
    public static final int TYPE2 = 2;
    /**
     * 首页显示 底部列表
     */
    public static final int TYPE3 = 3;
    /**
     * 区别显示的部分
     */
    private int showType;
    /**
     * 数据概况
     */
    private List<HomeTopSatistics> mHomeTopSatistics;
    /**
     * 饼形图
     */
    private HomeCircularChart mHomeCircularChart;
    /**
     * 底部的房屋数据
     */
    private List<HomeHouseHold> mHomeHouseHold;

    public int getShowType() {
        return showType;
    }

    /**
     * Any int is accepted here; values other than 1 to 3 are not rejected.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * Callers pass one of the TYPE constants, e.g. new HomeContainer(HomeContainer.TYPE3) for a
     * section that will hold the household list.
     */
    public HomeContainer(int showType) {
        this.showType = showType;
    }

    /**
     * 获取数据概况
     *
     * @return List<HomeTopSatistics>
     */
    public List<HomeTopSatistics> getHomeTopSatistics() {
        // Returns the stored list itself, not a copy, so changes made by the caller show through
        // here.
        return mHomeTopSatistics;
    }

    /**
     * 设置数据概况
     *
     * @param mHomeTopSatistics mHomeTopSatistics
     */
    public void setHomeTopSatistics(List<HomeTopSatistics> mHomeTopSatistics) {
        // Keeps a reference to the given list, so later changes to that list are visible through
        // this container.
        this.mHomeTopSatistics = mHomeTopSatistics;
    }

    /**
     * 获取饼形图数据
     *
     * @return HomeCircularChart
     */
    public HomeCircularChart getHomeCircularChart() {
        return mHomeCircularChart;
    }

    /**
     * 设置饼形图数据
     *
     * @param mHomeCircularChart mHomeCircularChart
     */
    public void setHomeCircularChart(HomeCircularChart mHomeCircularChart) {
        this.mHomeCircularChart = mHomeCircularChart;
    }

    /**
     * 获取底部列表数据
     *
     * @return List<HomeHouseHold>
     */
    public List<HomeHouseHold> getHomeHouseHold() {
        return mHomeHouseHold;
    }

    /**
     * 设置底部列表数据
     *
     * @param mHomeHouseHold mHomeHouseHold
     */
    public void setHomeHouseHold(List<HomeHouseHold> mHomeHouseHold) {
        this.mHomeHouseHold = mHomeHouseHold;
    }
}
