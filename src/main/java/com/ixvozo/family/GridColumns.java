package com.ixvozo.family;

/**
 * The grid of a launcher page: COLUMNS icons a row, ROWS rows.
 */
public class GridColumns {

    public static final int COLUMNS = 3;
    public static final int ROWS = 2;

    /**
     * The number of icons a launcher page holds.
     */
    public static int getColumnCount() {
        return COLUMNS * ROWS;
    }
}
