/*
 * Mutable holder for one information entry: an int PI_ID and four strings. Each field has a getter
 * and setter that pass the value straight through with no checks, so an unset field reads as 0 or
 * null.
 */
package cn.brilelix.demolition.data.model.information;

public class InformationModel {

    /**
     * Starts at 0 until set, so 0 cannot be told apart from an identifier that was never assigned.
     */
    private int PI_ID;
    private String PI_Title;
    private String PI_From;
    private String PI_AddDate;
    private String url;

    public int getPI_ID() {
        return PI_ID;
    }

    public void setPI_ID(int PI_ID) {
        this.PI_ID = PI_ID;
    }

    public String getPI_Title() {
        return PI_Title;
    }

    public void setPI_Title(String PI_Title) {
        this.PI_Title = PI_Title;
    }

    public String getPI_From() {
        return PI_From;
    }

    public void setPI_From(String PI_From) {
        this.PI_From = PI_From;
    }

    public String getPI_AddDate() {
        return PI_AddDate;
    }

    public void setPI_AddDate(String PI_AddDate) {
        this.PI_AddDate = PI_AddDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
