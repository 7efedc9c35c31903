/*
 * Data holder for one household in a list. It has the same ID, O_PeopleName, IsCheck and Issubmit
 * fields as HomeHouseHold, but carries O_PeopleBizno and O_LandClass strings in place of a house
 * area.
 */
package cn.brilelix.demolition.data.model.household;

public class HouseHold {

    private int ID;
    private String O_PeopleName;
    /**
     * O_PeopleBizno is kept as a String, so leading zeros and non-digit characters survive
     * unchanged.
     */
    private String O_PeopleBizno;
    private String O_LandClass;
    /**
     * IsCheck and Issubmit are unbounded ints, and a freshly created object reads 0 for both.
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

    public void setO_PeopleName(String O_PeopleName) {
        this.O_PeopleName = O_PeopleName;
    }

    public String getO_PeopleBizno() {
        return O_PeopleBizno;
    }

    public void setO_PeopleBizno(String O_PeopleBizno) {
        this.O_PeopleBizno = O_PeopleBizno;
    }

    public String getO_LandClass() {
        return O_LandClass;
    }

    public void setO_LandClass(String O_LandClass) {
        this.O_LandClass = O_LandClass;
    }

    public int getIsCheck() {
        return IsCheck;
    }

    public void setIsCheck(int IsCheck) {
        this.IsCheck = IsCheck;
    }

    public int getIssubmit() {
        return Issubmit;
    }

    public void setIssubmit(int Issubmit) {
        this.Issubmit = Issubmit;
    }
}
