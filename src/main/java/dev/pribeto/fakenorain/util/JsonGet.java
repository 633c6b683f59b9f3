package dev.pribeto.fakenorain.util;

import com.google.gson.JsonObject;

/**
 * Single-method contract, so a lambda can read one field; callers must cast the returned Object.
 */
@FunctionalInterface
public interface JsonGet {

    /**
     * Provide the json object to get the value from
     * that field.
     * @param jsonObject the json object
     * @return the value
     */
    Object provide(JsonObject jsonObject);

}
