package com.jallevio.garakuta.pampered.ai.data;

/**
 * Access to DataEmotionWord rows, the words of the emotion dictionary. Lookup by word can match at
 * most one row because of the unique index.
 */
public interface EmotionWordDAO {
    /**
     * One word already stored makes the whole call throw and store none of the rows.
     */
    void insertAll(DataEmotionWord... users);

    int count();

    DataEmotionWord get(String word);
}
