/*
 * Mutable short form of a project: an int ID, the string PI_Name, int PI_BeginDate and PI_EndDate,
 * and the strings PI_Date, PI_TypeValue, Decision and Compensate, all behind pass-through
 * accessors.
 */
package cn.brilelix.demolition.data.model.project;

public class ProjectModel {

    private int ID;
    private String PI_Name;
    /**
     * An int here, while ProjectInforModel stores the field of the same name as a String, so
     * moving a value between the two needs a parse or format step; unset, it reads 0.
     */
    private int PI_BeginDate;
    private int PI_EndDate;
    private String PI_Date;
    private String PI_TypeValue;
    /**
     * Decision and Compensate are plain strings with no link to ProjectLevyModel or
     * ProjectCompensationModel objects; nothing here loads or checks them.
     */
    private String Decision;
    private String Compensate;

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

    public int getPI_BeginDate() {
        return PI_BeginDate;
    }

    public void setPI_BeginDate(int PI_BeginDate) {
        this.PI_BeginDate = PI_BeginDate;
    }

    public int getPI_EndDate() {
        return PI_EndDate;
    }

    public void setPI_EndDate(int PI_EndDate) {
        this.PI_EndDate = PI_EndDate;
    }

    public String getPI_Date() {
        return PI_Date;
    }

    public void setPI_Date(String PI_Date) {
        this.PI_Date = PI_Date;
    }

    public String getPI_TypeValue() {
        return PI_TypeValue;
    }

    public void setPI_TypeValue(String PI_TypeValue) {
        this.PI_TypeValue = PI_TypeValue;
    }

    public String getDecision() {
        return Decision;
    }

    public void setDecision(String Decision) {
        this.Decision = Decision;
    }

    public String getCompensate() {
        return Compensate;
    }

    public void setCompensate(String Compensate) {
        this.Compensate = Compensate;
    }
}
