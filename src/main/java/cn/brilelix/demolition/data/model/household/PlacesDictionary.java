/*
 * Dictionary entry with a name, an ID and a picture value, shown in a picker by its name.
 */
package cn.brilelix.demolition.data.model.household;

import com.contrarywind.interfaces.IPickerViewData;

public class PlacesDictionary implements IPickerViewData {

    private String SD_Name;
    private int SD_ID;
    /**
     * SD_Pic is typed Object, unlike the String SD_Pic of EvidencesDictionary and
     * PropertyDictionary, so callers must check and cast it.
     */
    private Object SD_Pic;

    public String getSD_Name() {
        return SD_Name;
    }

    public void setSD_Name(String SD_Name) {
        this.SD_Name = SD_Name;
    }

    public int getSD_ID() {
        return SD_ID;
    }

    public void setSD_ID(int SD_ID) {
        this.SD_ID = SD_ID;
    }

    public Object getSD_Pic() {
        return SD_Pic;
    }

    public void setSD_Pic(Object SD_Pic) {
        this.SD_Pic = SD_Pic;
    }

    /**
     * The label is SD_Name, or null if unset.
     */
    @Override
    public String getPickerViewText() {
        return getSD_Name();
    }
}
