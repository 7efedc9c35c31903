/*
 * Mutable description of one project file: an int File_ID and five strings, each reached through a
 * getter and setter that store the value unchanged.
 */
package cn.brilelix.demolition.data.model.project;

public class ProjectFileModel {

    private int File_ID;
    private String File_Name;
    private String File_Url;
    /**
     * A separate string from File_Url, so a caller choosing what to show must handle this being
     * null on its own.
     */
    private String File_Smallpic;
    private String File_Ext;
    /**
     * Held as text, so sorting files by this value compares characters, not times, unless the
     * caller parses it first.
     */
    private String File_CreateTime;

    public int getFile_ID() {
        return File_ID;
    }

    public void setFile_ID(int File_ID) {
        this.File_ID = File_ID;
    }

    public String getFile_Name() {
        return File_Name;
    }

    public void setFile_Name(String File_Name) {
        this.File_Name = File_Name;
    }

    public String getFile_Url() {
        return File_Url;
    }

    public void setFile_Url(String File_Url) {
        this.File_Url = File_Url;
    }

    public String getFile_Smallpic() {
        return File_Smallpic;
    }

    public void setFile_Smallpic(String File_Smallpic) {
        this.File_Smallpic = File_Smallpic;
    }

    public String getFile_Ext() {
        return File_Ext;
    }

    public void setFile_Ext(String File_Ext) {
        this.File_Ext = File_Ext;
    }

    public String getFile_CreateTime() {
        return File_CreateTime;
    }

    public void setFile_CreateTime(String File_CreateTime) {
        this.File_CreateTime = File_CreateTime;
    }
}
