/*
 * Holds the two home-page rate values as strings. They are set once in the constructor and only
 * read back; nothing here formats or checks them.
 */
package cn.brilelix.demolition.data.model.home;

/**
 * @description: 首页的两个比率图（签约率、安置率），百分数
 */
public class HomeCircularChart {
    private String percentage1;
    private String percentage2;

    public HomeCircularChart(String percentage1, String percentage2) {
        this.percentage1 = percentage1;
        this.percentage2 = percentage2;
    }

    public String getPercentage1() {
        return percentage1;
    }

    public String getPercentage2() {
        return percentage2;
    }
}
