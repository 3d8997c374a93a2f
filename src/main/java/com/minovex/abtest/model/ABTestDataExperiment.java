/*
 * One experiment as read from the JSON list: a category name and a map of values that Gson fills
 * by field name. Each typed getter returns a key's value only when it has the expected type, and
 * otherwise returns false, null or 0.
 */
package com.minovex.abtest.model;

import java.util.List;
import java.util.Map;

/**
 * 实验数据
 */
public class ABTestDataExperiment {
    private String category;
    private Map<String, Object> data;

    public String getCategory() {
        return category;
    }

    public boolean getBoolean(String key) {
        Object value = data.get(key);
        if (value != null && value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    public String getString(String key) {
        Object value = data.get(key);
        if (value != null && value instanceof String) {
            return (String) value;
        }
        return null;
    }

    public double getDouble(String key) {
        Object value = data.get(key);
        // Any Number is accepted, since Gson stores JSON numbers in an Object map as Double by
        // default.
        if (value != null && value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return 0.0;
    }

    public List getArray(String key) {
        Object value = data.get(key);
        if (value != null && value instanceof List) {
            return (List) value;
        }
        return null;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
