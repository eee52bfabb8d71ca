/*
 * Row of DataResponse: an id and a sentence unique in its table.
 */
package com.jallevio.garakuta.pampered.ai.data;

public class DataResponse {
    public int id;

    public String sentence = "";
}
