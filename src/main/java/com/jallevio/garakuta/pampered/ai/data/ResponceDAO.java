package com.jallevio.garakuta.pampered.ai.data;

/**
 * Access to DataResponse rows, the sentences learned by the random responder. Lookup by sentence
 * can match at most one row because of the unique index.
 */
public interface ResponceDAO {
    /**
     * One sentence already stored makes the whole call throw and store none of the rows.
     */
    void insertAll(DataResponse... users);

    void deleteAll();

    int count();

    DataResponse get(String sentence);

    /**
     * Takes a position in id order, not the id. Returns null when the position is past the last
     * row.
     */
    DataResponse getByIndex(int index);
}
