/*
 * Lets an activity hand an OCR IDCardResult to one of its fragments.
 */
package cn.brilelix.demolition.commoninterface;

import com.baidu.ocr.sdk.model.IDCardResult;

public interface ActivitySetFragmentInterface {
    /**
     * Activity向Fragment设置数据的接口
     */
    void setFragmentData(IDCardResult idCardResult);
}
