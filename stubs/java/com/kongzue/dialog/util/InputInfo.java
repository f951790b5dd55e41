// Stand-in for kongzue DialogV3's InputInfo: length limit, input type and select-all for an InputDialog's field.
package com.kongzue.dialog.util;

public class InputInfo {

    private int MAX_LENGTH;
    private int inputType;
    private boolean selectAllText;

    public int getMAX_LENGTH() {
        return MAX_LENGTH;
    }

    public InputInfo setMAX_LENGTH(int MAX_LENGTH) {
        this.MAX_LENGTH = MAX_LENGTH;
        return this;
    }

    public int getInputType() {
        return inputType;
    }

    public InputInfo setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public boolean isSelectAllText() {
        return selectAllText;
    }

    public InputInfo setSelectAllText(boolean selectAllText) {
        this.selectAllText = selectAllText;
        return this;
    }
}
