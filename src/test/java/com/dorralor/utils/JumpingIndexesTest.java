/*
 * Checks JumpingIndexes for 7 items with a jump after every 3. That gives 7 + 2 = 9 rows, with
 * rows 3 and 7 as jumps, and data indexes and row indexes map to each other in both directions.
 */
package com.dorralor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JumpingIndexesTest {

    @Test
    public void anAdRowFollowsEveryThreeItems() {
        JumpingIndexes indexes = new JumpingIndexes(7, 3);

        // There are only two jumps: each jump needs three items before it, and after item 5 only
        // item 6 remains.
        assertEquals(9, indexes.getSize());
        // -1 marks a jump row. Every other entry is the data index expected at that row; for
        // example, row 4 holds item 3, and item 3 maps back to row 4.
        int[] dataIndexOfRow = {0, 1, 2, -1, 3, 4, 5, -1, 6};
        for (int row = 0; row < dataIndexOfRow.length; row++) {
            if (dataIndexOfRow[row] < 0) {
                assertTrue(indexes.isJump(row));
            } else {
                assertFalse(indexes.isJump(row));
                assertEquals(dataIndexOfRow[row], indexes.getJumpingIndex(row));
                assertEquals(row, indexes.getOriginalIndex(dataIndexOfRow[row]));
            }
        }
    }
}
