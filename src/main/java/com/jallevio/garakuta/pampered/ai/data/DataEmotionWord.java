/*
 * Row of the DataEmotionWord table: a unique word and integer category.
 */
package com.jallevio.garakuta.pampered.ai.data;

public class DataEmotionWord {
    public int id;

    public String word = "";
    public int category;
}
