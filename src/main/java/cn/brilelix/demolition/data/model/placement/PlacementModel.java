/*
 * Mutable summary of one placement row: six string fields, each with a getter and setter that pass
 * the value straight through. Unlike PlacementDetail it keeps O_Sex and a string ID and has no int
 * field, so every unset value reads as null.
 */
package cn.brilelix.demolition.data.model.placement;

public class PlacementModel {

    /**
     * A String, unlike the int ID fields of the project models, so it must be compared with equals
     * rather than ==.
     */
    private String ID;
    private String O_PeopleName;
    private String O_Sex;
    private String O_PeopleCardID;
    private String HC_Name;
    private String Resettlement;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getO_PeopleName() {
        return O_PeopleName;
    }

    public void setO_PeopleName(String O_PeopleName) {
        this.O_PeopleName = O_PeopleName;
    }

    public String getO_Sex() {
        return O_Sex;
    }

    public void setO_Sex(String O_Sex) {
        this.O_Sex = O_Sex;
    }

    public String getO_PeopleCardID() {
        return O_PeopleCardID;
    }

    public void setO_PeopleCardID(String O_PeopleCardID) {
        this.O_PeopleCardID = O_PeopleCardID;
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
}
