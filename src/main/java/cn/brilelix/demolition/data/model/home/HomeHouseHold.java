/*
 * Plain data holder for one household row in the home screen's bottom list: an ID, O_PeopleName, a
 * total house area and two int status flags.
 */
package cn.brilelix.demolition.data.model.home;

/**
 * @description: 首页底部的list数据
 */
public class HomeHouseHold {
    private int ID;
    private String O_PeopleName;
    /**
     * The area is a double, so sums and comparisons are subject to binary rounding.
     */
    private double H_TotalHouseArea;
    /**
     * IsCheck and Issubmit are ints, not booleans, and the class places no bounds on them.
     */
    private int IsCheck;
    private int Issubmit;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getO_PeopleName() {
        return O_PeopleName;
    }

    public void setO_PeopleName(String o_PeopleName) {
        O_PeopleName = o_PeopleName;
    }

    public double getH_TotalHouseArea() {
        return H_TotalHouseArea;
    }

    public void setH_TotalHouseArea(double h_TotalHouseArea) {
        H_TotalHouseArea = h_TotalHouseArea;
    }

    public int getIsCheck() {
        return IsCheck;
    }

    public void setIsCheck(int isCheck) {
        IsCheck = isCheck;
    }

    public int getIssubmit() {
        return Issubmit;
    }

    public void setIssubmit(int issubmit) {
        Issubmit = issubmit;
    }
}
