package com.dortaria.diffusion.command.commands.fetch;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Represents a range of topics to fetch.
 *
 */
public final class FetchRange {
    /** A range containing all topics. */
    public static final FetchRange UNBOUNDED = new FetchRange(null, null);

    /**
     * A null end means the range is open on that side. With both ends null, the range equals
     * UNBOUNDED.
     */
    private final Limit from;
    private final Limit to;

    /**
     * Constructor.
     *
     * @param from  the start of the range, or {@code null} for the start
     * @param to    the end of the range, or {@code null} for the end
     */
    public FetchRange(Limit from, Limit to) {
        // Either end may be null. Nothing checks that from comes before to.
        this.from = from;
        this.to = to;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        FetchRange fetchRange = (FetchRange) obj;
        return
                Objects.equals(this.from, fetchRange.from) &&
                Objects.equals(this.to, fetchRange.to);
    }

    /**
     * @return the starting limit of the range.
     */
    public Limit from() {
        return from;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null end hashes as 0, which keeps hashCode consistent for ranges whose ends are both
        // null.
        result = prime * result + ((from == null) ? 0 : from.hashCode());
        result = prime * result + ((to == null) ? 0 : to.hashCode());
        return result;
    }

    /**
     * @return the ending limit of the range.
     */
    public Limit to() {
        return to;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(100);
        builder.append("[from=");
        // Null ends print as "start" and "end"; for example, UNBOUNDED prints "[from=start,
        // to=end]".
        if (this.from == null) {
            builder.append("start");
        } else {
            builder.append(this.from);
        }
        builder.append(", to=");
        if (this.to == null) {
            builder.append("end");
        } else {
            builder.append(this.to);
        }
        builder.append(']');

        return builder.toString();
    }

    /**
     * Represents one end of a range - a path within the topic hierarchy
     * and whether the range includes that path or not.
     *
     */
    @Immutable
    public static final class Limit {
        /** Path within the topic hierarchy. */
        private final String path;

        /** Whether the range includes this path or not. */
        private final boolean includesPath;

        /**
         * Constructor.
         *
         * @param path          the path within the topic hierarchy
         * @param includesPath  whether the range includes that path or not
         */
        public Limit(String path, boolean includesPath) {
            this.path = path;
            this.includesPath = includesPath;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            Limit limit = (Limit) obj;
            return
                    this.includesPath == limit.includesPath &&
                    this.path.equals(limit.path);
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
            result = prime * result + (this.includesPath ? 1231 : 1237);
            result = prime * result + this.path.hashCode();
            return result;
        }

        /**
         * @return whether the range includes the path specified.
         */
        public boolean includesPath() {
            return includesPath;
        }

        /**
         * @return the path specified as a {@link String}.
         */
        public String path() {
            return path;
        }

        @Override
        public String toString() {
            return new StringBuilder(50)
                    .append("[path=")
                    .append(this.path)
                    .append(", includesPath=")
                    .append(this.includesPath)
                    .append(']')
                    .toString();
        }
    }
}
