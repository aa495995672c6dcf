/*
 * Subclasses inherit a toString that renders the object as fastjson JSON.
 */
package com.nf.model;

import com.alibaba.fastjson.JSONObject;

public class ModelBase {

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
