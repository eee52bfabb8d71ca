package com.jallevio.garakuta.pampered.ai.data;

import java.util.List;

/**
 * Access to DataTemplate rows. Many templates may share one item_count.
 */
public interface TemplateDAO {
    /**
     * Inserts every given template. A template whose id is 0 gets a new id from SQLite.
     */
    void insertAll(DataTemplate... users);

    void deleteAll();

    /**
     * Returns every template with that number of slots, or an empty list.
     */
    List<DataTemplate> loadByItemCount(int itemCount);
}
