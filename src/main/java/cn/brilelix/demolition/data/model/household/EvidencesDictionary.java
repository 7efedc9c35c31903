/*
 * Dictionary entry with a name, an ID and a picture string, usable as an item in an
 * IPickerViewData picker.
 */
package cn.brilelix.demolition.data.model.household;

import com.contrarywind.interfaces.IPickerViewData;

public class EvidencesDictionary implements IPickerViewData {

    private String SD_Name;
    private int SD_ID;
    private String SD_Pic;

    /**
     * The picker shows SD_Name as the row label, so an entry with a null name yields a null label.
     */
    @Override
    public String getPickerViewText() {
        return getSD_Name();
    }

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

    public String getSD_Pic() {
        return SD_Pic;
    }

    public void setSD_Pic(String SD_Pic) {
        this.SD_Pic = SD_Pic;
    }
}
