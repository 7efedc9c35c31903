/*
 * Mutable holder for one compensation record: an int ID plus content text and two file-name
 * strings, set and read through pass-through accessors with no checks.
 */
package cn.brilelix.demolition.data.model.project;

public class ProjectCompensationModel {

    private int ID;
    private String PC_Content;
    /**
     * Held apart from PC_FileName, so the two names may differ; neither is checked against the
     * other.
     */
    private String PC_OriginalFileName;
    private String PC_FileName;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPC_Content() {
        return PC_Content;
    }

    public void setPC_Content(String PC_Content) {
        this.PC_Content = PC_Content;
    }

    public String getPC_OriginalFileName() {
        return PC_OriginalFileName;
    }

    public void setPC_OriginalFileName(String PC_OriginalFileName) {
        this.PC_OriginalFileName = PC_OriginalFileName;
    }

    public String getPC_FileName() {
        return PC_FileName;
    }

    public void setPC_FileName(String PC_FileName) {
        this.PC_FileName = PC_FileName;
    }
}
