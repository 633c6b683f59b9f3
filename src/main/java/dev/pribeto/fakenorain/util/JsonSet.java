package dev.pribeto.fakenorain.util;

import com.google.gson.JsonObject;

/**
 * Has one abstract method, so lambdas fit; each implementation must accept any Object value.
 */
public interface JsonSet {

    /**
     * Provide the json object to set the value to
     * that field.
     * @param jsonObject the json object
     */
    void provide(JsonObject jsonObject, Object value);

}
