package cn.brilelix.demolition.data.model.household;

/**
 * A pair of strings, such as a key and its value.
 */
public class SimpleStr2 {

    /**
     * Both strings start null until their setters run.
     */
    private String str1;
    private String str2;

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }
}
