/*
 * Pairs PI_Name with an ID, and is listed in a picker by PI_Name.
 */
package cn.brilelix.demolition.data.model.household;

import com.contrarywind.interfaces.IPickerViewData;

public class ProjectDictionary implements IPickerViewData {

    private String PI_Name;
    private int ID;

    public String getPI_Name() {
        return PI_Name;
    }

    public void setPI_Name(String PI_Name) {
        this.PI_Name = PI_Name;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Unlike the SD_-named classes, the label comes from PI_Name, and a null PI_Name gives a null
     * label.
     */
    @Override
    public String getPickerViewText() {
        return getPI_Name();
    }
}
