// Stand-in for Baidu OCR's com.baidu.ocr.sdk.model.IDCardResult (vendor SDK not served here).
// The words recognised on an ID card; a field the card did not show is an empty Word.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private final Word name;
    private final Word idNumber;
    private final Word address;

    public IDCardResult(Word name, Word idNumber, Word address) {
        this.name = name != null ? name : new Word("");
        this.idNumber = idNumber != null ? idNumber : new Word("");
        this.address = address != null ? address : new Word("");
    }

    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getAddress() {
        return address;
    }
}
