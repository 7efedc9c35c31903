/*
 * Data holder for one family member: MemberID, a separate PeopleID, name, sex and relation, all as
 * plain fields with getters and setters.
 */
package cn.brilelix.demolition.data.model.household;

public class FamilyMeModel {

    /**
     * MemberID and PeopleID are independent ints; nothing checks that either is set, so an unset
     * one reads 0.
     */
    private int MemberID;
    private int PeopleID;
    private String MemberName;
    /**
     * Sex and relation are free strings, and no set of allowed values is enforced here.
     */
    private String MemberSex;
    private String MemberRelation;

    public int getMemberID() {
        return MemberID;
    }

    public void setMemberID(int MemberID) {
        this.MemberID = MemberID;
    }

    public int getPeopleID() {
        return PeopleID;
    }

    public void setPeopleID(int PeopleID) {
        this.PeopleID = PeopleID;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String MemberName) {
        this.MemberName = MemberName;
    }

    public String getMemberSex() {
        return MemberSex;
    }

    public void setMemberSex(String MemberSex) {
        this.MemberSex = MemberSex;
    }

    public String getMemberRelation() {
        return MemberRelation;
    }

    public void setMemberRelation(String MemberRelation) {
        this.MemberRelation = MemberRelation;
    }
}
