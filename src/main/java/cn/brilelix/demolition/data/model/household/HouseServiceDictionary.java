/*
 * Holds one street entry of a picker dictionary. It shows its name as the picker row and owns a
 * list of community entries under it.
 */
package cn.brilelix.demolition.data.model.household;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * A street (service centre) of the household form's dictionary, with its communities.
 */
public class HouseServiceDictionary implements IPickerViewData {

    private String id;
    private String name;
    private String pid;
    /**
     * Starts empty rather than null, so callers can add communities to the list returned by the
     * getter without creating it first. The getter hands out this same list.
     */
    private List<HouseSideDictionary> houseSideDictionaryList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<HouseSideDictionary> getHouseSideDictionaryList() {
        return houseSideDictionaryList;
    }

    /**
     * The picker displays the name as the row text.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
