// Stand-in for Baidu OCR's com.baidu.ocr.sdk.model.Word (vendor SDK not served here).
// One recognised text field of a card; toString() gives its words.
package com.baidu.ocr.sdk.model;

public class Word {
    private final String words;

    public Word(String words) {
        this.words = words == null ? "" : words;
    }

    @Override
    public String toString() {
        return words;
    }
}
