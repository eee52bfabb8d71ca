/*
 * Converts a list of strings to JSON array text and back with Gson; a TypeToken keeps the
 * ArrayList<String> element type for parsing.
 */
package com.jallevio.garakuta.pampered.ai.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ConverterArrayString {
    public static ArrayList<String> fromString(String s) {
        Type listType = new TypeToken<ArrayList<String>>(){}.getType();
        return new Gson().fromJson(s, listType);
    }

    public static String fromArrayList(ArrayList<String> list) {
        return new Gson().toJson(list);
    }
}
