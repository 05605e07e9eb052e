package com.dorralor.utils;

/**
 * Maps adapter positions to data indexes when an extra row (an ad) follows every `frequency`
 * items: with a frequency of 3, positions 0, 1, 2 are items 0, 1, 2, position 3 is a jump and
 * position 4 is item 3. The number of jumps depends on the item count alone.
 */
public class JumpingIndexes {
    private final int count;
    private final int frequency;

    public JumpingIndexes(int count, int frequency) {
        this.count = count;
        this.frequency = frequency;
    }

    public boolean isJump(int position) {
        // Every (frequency+1)th position is a jump: with a frequency of 3, positions 3, 7 and 11.
        return (position + 1) % (frequency + 1) == 0;
    }

    /**
     * Adapter position to data index.
     */
    public int getJumpingIndex(int position) {
        return position - position / (frequency + 1);
    }

    /**
     * Data index to adapter position.
     */
    public int getOriginalIndex(int dataIndex) {
        // dataIndex / frequency jumps come before the item, so item 3 at a frequency of 3 sits at
        // 4. frequency must be positive.
        return dataIndex + dataIndex / frequency;
    }

    /**
     * Items plus jumps.
     */
    public int getSize() {
        // A trailing jump is counted: 3 items at a frequency of 3 give 4 rows.
        return count + count / frequency;
    }
}
