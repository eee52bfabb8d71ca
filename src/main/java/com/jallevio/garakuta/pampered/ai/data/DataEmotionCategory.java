/*
 * Row of the DataEmotionCategory table: a unique word and integer category.
 */
package com.jallevio.garakuta.pampered.ai.data;

public class DataEmotionCategory {
    public int id;

    public String word = "";
    public int category;
}
