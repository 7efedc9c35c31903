/*
 * Dictionary entry holding a name and an ID, usable as an item in a picker.
 */
package cn.brilelix.demolition.data.model.household;

import com.contrarywind.interfaces.IPickerViewData;

public class NormalDictionary implements IPickerViewData {

    private String SD_Name;
    private int SD_ID;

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

    /**
     * Returns SD_Name as the label shown for this entry in the picker, or null if no name was set.
     */
    @Override
    public String getPickerViewText() {
        return getSD_Name();
    }
}
