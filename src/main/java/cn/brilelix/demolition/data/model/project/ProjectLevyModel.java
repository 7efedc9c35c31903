/*
 * Mutable record of one levy entry, an int ID and nine strings, each reached through a getter and
 * setter that store or return the value as given. Date-named fields such as PD_PubDate stay as
 * text and are never parsed, so nothing here keeps PD_ContractStartDate before PD_ContractEndDate;
 * a caller comparing them must convert both first.
 */
package cn.brilelix.demolition.data.model.project;

public class ProjectLevyModel {

    /**
     * Reads 0 until set.
     */
    private int ID;
    private String PD_Title;
    private String PD_PubDate;
    private String PD_DocNo;
    private String PD_Content;
    /**
     * Paired with PD_FileName as in ProjectCompensationModel; the two are independent strings and
     * either may be null.
     */
    private String PD_OriginalFileName;
    private String PD_FileName;
    /**
     * Unrelated to PI_Range in ProjectInforModel; setting one never changes the other.
     */
    private String PD_Range;
    private String PD_ContractStartDate;
    private String PD_ContractEndDate;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPD_Title() {
        return PD_Title;
    }

    public void setPD_Title(String PD_Title) {
        this.PD_Title = PD_Title;
    }

    public String getPD_PubDate() {
        return PD_PubDate;
    }

    public void setPD_PubDate(String PD_PubDate) {
        this.PD_PubDate = PD_PubDate;
    }

    public String getPD_DocNo() {
        return PD_DocNo;
    }

    public void setPD_DocNo(String PD_DocNo) {
        this.PD_DocNo = PD_DocNo;
    }

    public String getPD_Content() {
        return PD_Content;
    }

    public void setPD_Content(String PD_Content) {
        this.PD_Content = PD_Content;
    }

    public String getPD_OriginalFileName() {
        return PD_OriginalFileName;
    }

    public void setPD_OriginalFileName(String PD_OriginalFileName) {
        this.PD_OriginalFileName = PD_OriginalFileName;
    }

    public String getPD_FileName() {
        return PD_FileName;
    }

    public void setPD_FileName(String PD_FileName) {
        this.PD_FileName = PD_FileName;
    }

    public String getPD_Range() {
        return PD_Range;
    }

    public void setPD_Range(String PD_Range) {
        this.PD_Range = PD_Range;
    }

    public String getPD_ContractStartDate() {
        return PD_ContractStartDate;
    }

    public void setPD_ContractStartDate(String PD_ContractStartDate) {
        this.PD_ContractStartDate = PD_ContractStartDate;
    }

    public String getPD_ContractEndDate() {
        return PD_ContractEndDate;
    }

    public void setPD_ContractEndDate(String PD_ContractEndDate) {
        this.PD_ContractEndDate = PD_ContractEndDate;
    }
}
