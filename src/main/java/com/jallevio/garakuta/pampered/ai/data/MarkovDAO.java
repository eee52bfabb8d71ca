package com.jallevio.garakuta.pampered.ai.data;

import java.util.List;

/**
 * Access to DataMarkov rows, the word triples of the Markov chain.
 */
public interface MarkovDAO {
    /**
     * Nothing is unique, so inserting the same triple twice stores two rows.
     */
    void insertAll(DataMarkov... users);

    /**
     * Clears the whole chain, so count() returns 0 afterwards.
     */
    void deleteAll();

    /**
     * Counts all rows, whatever their start value.
     */
    int count();

    /**
     * Returns the row holding exactly this triple, or null.
     */
    DataMarkov load(String prefix1, String prefix2, String keyword);

    /**
     * Takes a position in id order among the rows with this start value, not the id. Returns null
     * when the position is past the last such row.
     */
    DataMarkov getByIndex(int index, int start);

    /**
     * Returns every row whose prefix1 matches, or an empty list.
     */
    List<DataMarkov> loadByPrefix1(String prefix1);
}
