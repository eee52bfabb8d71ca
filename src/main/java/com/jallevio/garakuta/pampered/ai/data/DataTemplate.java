/*
 * Row of DataTemplate: a template with its indexed item count.
 */
package com.jallevio.garakuta.pampered.ai.data;

public class DataTemplate {
    public int id;

    public int item_count = 0;

    public String template = "";
}
