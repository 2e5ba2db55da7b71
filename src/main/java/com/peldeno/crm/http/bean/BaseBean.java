/*
 * Base for response beans: toString writes the whole bean as JSON with Gson, and isNull always
 * reports false.
 */
package com.peldeno.crm.http.bean;

import com.google.gson.Gson;

public class BaseBean implements NullInformation {
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public boolean isNull() {
        return false;
    }
}
