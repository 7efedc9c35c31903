/*
 * Mutable record of the full details of one project, read and written through getters and setters
 * that store values unchanged. Its twenty-one scalar fields are all strings apart from the int ID,
 * so date-named values such as PI_BeginDate and CreateTime stay as text, and a nested
 * BranchListBean list carries per-branch values. The list is held by reference: setBranchList
 * keeps the caller's list and getBranchList hands the same instance back, so edits made through
 * either side show in both. Nothing is validated, and an untouched model has ID 0, null strings
 * and a null BranchList.
 */
package cn.brilelix.demolition.data.model.project;

import java.util.List;

public class ProjectInforModel {

    private int ID;
    private String PI_Code;
    private String PI_Name;
    private String PI_TypeName;
    private String PI_Location;
    /**
     * Shares its name with the int PI_BeginDate in ProjectModel but is a String here, so values
     * cannot move between the two models without a conversion.
     */
    private String PI_BeginDate;
    private String PI_EndDate;
    private String PI_Date;
    /**
     * A single string even though the name is plural; nothing here splits it into separate
     * entries.
     */
    private String PI_SBUnitNames;
    private String PI_MainUnitName;
    private String PI_MainUnit_Director;
    /**
     * Stored as a string, like PI_OperatorTel, so any leading zero or separator is kept exactly as
     * set.
     */
    private String PI_MainUnit_DirectorTel;
    private String PI_LiableUnit;
    private String PI_Operator;
    private String PI_OperatorTel;
    private String PI_Implementunit;
    private String PI_Remark;
    /**
     * Free text with no format check; ProjectLevyModel keeps its own PD_Range, which nothing here
     * links to this one.
     */
    private String PI_Range;
    private String CreateUser;
    private String CreateTime;
    private String UpdateTime;
    /**
     * Null until setBranchList is called, so a caller iterating it must check for null first; an
     * empty list and no list are different states.
     */
    private List<BranchListBean> BranchList;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPI_Name() {
        return PI_Name;
    }

    public void setPI_Name(String PI_Name) {
        this.PI_Name = PI_Name;
    }

    public String getPI_TypeName() {
        return PI_TypeName;
    }

    public void setPI_TypeName(String PI_TypeName) {
        this.PI_TypeName = PI_TypeName;
    }

    public String getPI_Location() {
        return PI_Location;
    }

    public void setPI_Location(String PI_Location) {
        this.PI_Location = PI_Location;
    }

    public String getPI_BeginDate() {
        return PI_BeginDate;
    }

    public void setPI_BeginDate(String PI_BeginDate) {
        this.PI_BeginDate = PI_BeginDate;
    }

    public String getPI_EndDate() {
        return PI_EndDate;
    }

    public void setPI_EndDate(String PI_EndDate) {
        this.PI_EndDate = PI_EndDate;
    }

    public String getPI_Date() {
        return PI_Date;
    }

    public void setPI_Date(String PI_Date) {
        this.PI_Date = PI_Date;
    }

    public String getPI_MainUnitName() {
        return PI_MainUnitName;
    }

    public void setPI_MainUnitName(String PI_MainUnitName) {
        this.PI_MainUnitName = PI_MainUnitName;
    }

    public String getPI_MainUnit_Director() {
        return PI_MainUnit_Director;
    }

    public void setPI_MainUnit_Director(String PI_MainUnit_Director) {
        this.PI_MainUnit_Director = PI_MainUnit_Director;
    }

    public String getPI_MainUnit_DirectorTel() {
        return PI_MainUnit_DirectorTel;
    }

    public void setPI_MainUnit_DirectorTel(String PI_MainUnit_DirectorTel) {
        this.PI_MainUnit_DirectorTel = PI_MainUnit_DirectorTel;
    }

    public String getPI_LiableUnit() {
        return PI_LiableUnit;
    }

    public void setPI_LiableUnit(String PI_LiableUnit) {
        this.PI_LiableUnit = PI_LiableUnit;
    }

    public String getPI_Operator() {
        return PI_Operator;
    }

    public void setPI_Operator(String PI_Operator) {
        this.PI_Operator = PI_Operator;
    }

    public String getPI_OperatorTel() {
        return PI_OperatorTel;
    }

    public void setPI_OperatorTel(String PI_OperatorTel) {
        this.PI_OperatorTel = PI_OperatorTel;
    }

    public String getPI_Implementunit() {
        return PI_Implementunit;
    }

    public void setPI_Implementunit(String PI_Implementunit) {
        this.PI_Implementunit = PI_Implementunit;
    }

    public String getPI_Remark() {
        return PI_Remark;
    }

    public void setPI_Remark(String PI_Remark) {
        this.PI_Remark = PI_Remark;
    }

    public String getPI_Range() {
        return PI_Range;
    }

    public void setPI_Range(String PI_Range) {
        this.PI_Range = PI_Range;
    }

    public String getCreateUser() {
        return CreateUser;
    }

    public void setCreateUser(String CreateUser) {
        this.CreateUser = CreateUser;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public List<BranchListBean> getBranchList() {
        return BranchList;
    }

    /**
     * Keeps the given reference rather than a copy, so later changes to the caller's list change
     * this model too.
     */
    public void setBranchList(List<BranchListBean> BranchList) {
        this.BranchList = BranchList;
    }

    /**
     * PI_Code is declared second among the fields but its accessors sit here near the end; member
     * order has no effect on behaviour.
     */
    public String getPI_Code() {
        return PI_Code;
    }

    public void setPI_Code(String PI_Code) {
        this.PI_Code = PI_Code;
    }

    public String getPI_SBUnitNames() {
        return PI_SBUnitNames;
    }

    public void setPI_SBUnitNames(String PI_SBUnitNames) {
        this.PI_SBUnitNames = PI_SBUnitNames;
    }

    /**
     * Static, so instances are built without an enclosing ProjectInforModel; each holds four
     * strings for one branch, all null until set.
     */
    public static class BranchListBean {

        private String BranchName;
        private String Branch_Operator;
        private String Branch_OperatorTel;
        private String P_LandClass;

        public String getBranchName() {
            return BranchName;
        }

        public void setBranchName(String BranchName) {
            this.BranchName = BranchName;
        }

        public String getBranch_Operator() {
            return Branch_Operator;
        }

        public void setBranch_Operator(String Branch_Operator) {
            this.Branch_Operator = Branch_Operator;
        }

        public String getBranch_OperatorTel() {
            return Branch_OperatorTel;
        }

        public void setBranch_OperatorTel(String Branch_OperatorTel) {
            this.Branch_OperatorTel = Branch_OperatorTel;
        }

        public String getP_LandClass() {
            return P_LandClass;
        }

        public void setP_LandClass(String P_LandClass) {
            this.P_LandClass = P_LandClass;
        }
    }
}
