/*
 * Row of DataMarkov: two prefixes, a keyword and integer start.
 */
package com.jallevio.garakuta.pampered.ai.data;

public class DataMarkov {
    public int id;

    public String prefix1 = "";

    public String prefix2 = "";

    public String keyword = "";

    public int start = 0;
}
