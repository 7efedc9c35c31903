/*
 * Lets a fragment report an integer index back to its activity.
 */
package cn.brilelix.demolition.commoninterface;

public interface FragmentSetActivityInterface {
    /**
     * Fragment向Activity设置数据的接口
     */
    void setActivityIndex(int index);
}
