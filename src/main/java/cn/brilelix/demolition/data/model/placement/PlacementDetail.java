/*
 * Mutable record of one placement entry with eleven fields, ten strings and one int, each reached
 * through a getter and setter that store and return the value unchanged. AZ_TotalArea,
 * AZ_AllTotalArea and ResetNums are kept as strings, so any numeric use needs the caller to parse
 * them first, while AZ_PeopleNum is an int that reads 0 until set.
 */
package cn.brilelix.demolition.data.model.placement;

public class PlacementDetail {

    private int AZ_PeopleNum;
    private String O_PeopleCardID;
    private String O_Village;
    private String AZ_TotalArea;
    private String AZ_AllTotalArea;
    private String HC_Name;
    private String Resettlement;
    private String ResetNums;
    private String BC_BizNo;
    private String O_PeopleName;

    public String getO_PeopleName() {
        return O_PeopleName;
    }

    /**
     * No this prefix is needed because the lower-case o makes the parameter a different name from
     * the field; renaming the parameter to O_PeopleName would make this a self-assignment that
     * leaves the field null.
     */
    public void setO_PeopleName(String o_PeopleName) {
        O_PeopleName = o_PeopleName;
    }

    public String getBC_BizNo() {
        return BC_BizNo;
    }

    public void setBC_BizNo(String BC_BizNo) {
        this.BC_BizNo = BC_BizNo;
    }

    public String getO_PeopleCardID() {
        return O_PeopleCardID;
    }

    public void setO_PeopleCardID(String o_PeopleCardID) {
        O_PeopleCardID = o_PeopleCardID;
    }

    public String getO_Village() {
        return O_Village;
    }

    public void setO_Village(String o_Village) {
        O_Village = o_Village;
    }

    public String getAZ_TotalArea() {
        return AZ_TotalArea;
    }

    public void setAZ_TotalArea(String AZ_TotalArea) {
        this.AZ_TotalArea = AZ_TotalArea;
    }

    public String getAZ_AllTotalArea() {
        return AZ_AllTotalArea;
    }

    public void setAZ_AllTotalArea(String AZ_AllTotalArea) {
        this.AZ_AllTotalArea = AZ_AllTotalArea;
    }

    public String getHC_Name() {
        return HC_Name;
    }

    public void setHC_Name(String HC_Name) {
        this.HC_Name = HC_Name;
    }

    public String getResettlement() {
        return Resettlement;
    }

    public void setResettlement(String Resettlement) {
        this.Resettlement = Resettlement;
    }

    public String getResetNums() {
        return ResetNums;
    }

    public void setResetNums(String ResetNums) {
        this.ResetNums = ResetNums;
    }

    public int getAZ_PeopleNum() {
        return AZ_PeopleNum;
    }

    public void setAZ_PeopleNum(int AZ_PeopleNum) {
        this.AZ_PeopleNum = AZ_PeopleNum;
    }

    /**
     * Declared after the accessors but still an ordinary instance field; setAddDate reaches it
     * without this by the same case difference as setO_PeopleName.
     */
    private String AddDate;

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }
}
