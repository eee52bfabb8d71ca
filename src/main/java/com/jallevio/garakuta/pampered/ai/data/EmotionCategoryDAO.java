/*
 * Lists the operations on emotion-category rows: bulk insert, update, delete all or by id, count,
 * full listing, and lookups by word, id or index.
 */
package com.jallevio.garakuta.pampered.ai.data;

import java.util.List;

public interface EmotionCategoryDAO {
    void insertAll(DataEmotionCategory... users);

    void update(DataEmotionCategory data);

    void deleteAll();

    void delete(int id);

    int count();

    List<DataEmotionCategory> getAll();

    DataEmotionCategory get(String word);

    DataEmotionCategory get(int id);

    DataEmotionCategory getByIndex(int index);
}
