/*
 * Mutable pair of two strings, name and value, with plain getters and setters and no validation.
 */
package com.zj.zjsdk.internal.news;

public class KeyValue {

    private String name;

    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
