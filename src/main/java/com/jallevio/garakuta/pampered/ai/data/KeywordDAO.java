package com.jallevio.garakuta.pampered.ai.data;

import java.util.List;

/**
 * Access to DataKeyword rows, each a keyword with the replies learned for it. The replies list is
 * kept as JSON text.
 */
public interface KeywordDAO {
    /**
     * One keyword already stored makes the whole call throw and store none of the rows.
     */
    void insertAll(DataKeyword... users);

    /**
     * Writes the row back by its id.
     */
    void update(DataKeyword data);

    void deleteAll();

    /**
     * Returns an empty list when the keyword is unknown. The unique index allows at most one row.
     */
    List<DataKeyword> loadByKeyword(String keyword);
}
