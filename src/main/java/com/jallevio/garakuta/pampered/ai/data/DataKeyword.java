/*
 * Row of DataKeyword: a unique keyword with its list of replies.
 */
package com.jallevio.garakuta.pampered.ai.data;

import java.util.ArrayList;

public class DataKeyword {
    public int id;

    public String keyword = "";

    public ArrayList<String> replies = new ArrayList<>();
}
