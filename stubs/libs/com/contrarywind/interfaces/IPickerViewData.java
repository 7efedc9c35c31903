// Stand-in for Android-PickerView's com.contrarywind.interfaces.IPickerViewData (library not served here).
// Items that supply their own text for an option picker row.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
