package com.dortaria.diffusion.topics.tree;

/**
 * Topic path utilities. A canonical topic path has no leading, trailing or repeated separators.
 */
public final class TopicPathUtilities {

    /** The separator of the parts of a topic path. */
    public static final String PATH_SEPARATOR_STRING = "/";

    private TopicPathUtilities() {
    }

    /**
     * @param path a topic path
     * @return the canonical form of the path
     */
    public static String canonicalisePath(String path) {
        if (path.indexOf('/') < 0) {
            return path;
        }
        final StringBuilder result = new StringBuilder(path.length());
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                if (result.length() > 0) {
                    result.append('/');
                }
                result.append(part);
            }
        }
        return result.toString();
    }

    /**
     * @param path a topic path
     * @param prefix a prefix
     * @return true if the path starts with the prefix
     */
    public static boolean startsWith(String path, String prefix) {
        return path.startsWith(prefix);
    }

    /**
     * @param path a topic path
     * @param start the index to count from
     * @return the number of parts of the path from {@code start}
     */
    public static int countParts(String path, int start) {
        if (start >= path.length()) {
            return 0;
        }
        int parts = 1;
        for (int i = path.indexOf('/', start); i >= 0; i = path.indexOf('/', i + 1)) {
            parts++;
        }
        return parts;
    }
}
