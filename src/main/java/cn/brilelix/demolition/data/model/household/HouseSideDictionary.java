package cn.brilelix.demolition.data.model.household;

import java.util.ArrayList;
import java.util.List;

/**
 * A community under a street, with its groups.
 */
public class HouseSideDictionary {

    /**
     * Starts empty; callers add groups through the returned list itself.
     */
    private List<Object> groupDictionaryList = new ArrayList<>();

    public List<Object> getGroupDictionaryList() {
        return groupDictionaryList;
    }
}
