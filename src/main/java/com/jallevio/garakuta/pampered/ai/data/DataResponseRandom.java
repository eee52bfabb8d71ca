/*
 * Holds an id with output text that starts empty, not null.
 */
package com.jallevio.garakuta.pampered.ai.data;

public class DataResponseRandom {
    public int id;

    public String output = "";
}
