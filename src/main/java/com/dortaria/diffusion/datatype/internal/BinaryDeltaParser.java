package com.dortaria.diffusion.datatype.internal;

/**
 * Reads the items of a binary delta one at a time.
 */
public interface BinaryDeltaParser {

    /**
     * The parser of a delta without changes.
     */
    BinaryDeltaParser NO_CHANGE_PARSER = new BinaryDeltaParser() {
        @Override
        public boolean next(MatchConsumer matchConsumer, InsertConsumer insertConsumer) {
            return false;
        }

        @Override
        public Object mark() {
            return null;
        }

        @Override
        public void reset(Object mark) {
            // Nothing to reset
        }
    };

    /**
     * Pass the next item to one of the consumers.
     *
     * @param matchConsumer receives a match item
     * @param insertConsumer receives an insert item
     * @return false if there are no more items
     */
    boolean next(MatchConsumer matchConsumer, InsertConsumer insertConsumer);

    /**
     * @return the state of the parser, for {@link #reset(Object)}
     */
    Object mark();

    /**
     * @param mark a state returned by {@link #mark()}
     */
    void reset(Object mark);
}
