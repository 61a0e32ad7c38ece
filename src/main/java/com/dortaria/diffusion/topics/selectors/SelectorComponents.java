package com.dortaria.diffusion.topics.selectors;

import com.dortaria.diffusion.client.topics.TopicSelector;

import net.jcip.annotations.Immutable;

/**
 * The parts of a selector expression: the remainder after the type character is the base and the
 * qualifier suffix; the base is a literal path prefix of whole parts, then a suffix.
 */
@Immutable
final class SelectorComponents {

    private static final String REGEX_META_CHARACTERS = "\\^$.|?*+()[]{}";

    private final TopicSelector.Type type;
    private final String remainder;
    private final DescendantQualifier qualifier;
    private final String base;
    private final String prefix;
    private final String suffix;

    private SelectorComponents(TopicSelector.Type type, String remainder, DescendantQualifier qualifier,
        String base, String prefix, String suffix) {
        this.type = type;
        this.remainder = remainder;
        this.qualifier = qualifier;
        this.base = base;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    /**
     * @param type the selector type
     * @param remainder the expression after the type character
     * @return the components
     */
    static SelectorComponents create(TopicSelector.Type type, String remainder) {
        if (type == TopicSelector.Type.SELECTOR_SET) {
            return new SelectorComponents(type, remainder, DescendantQualifier.MATCH, remainder, "", remainder);
        }
        DescendantQualifier qualifier = DescendantQualifier.MATCH;
        String base = remainder;
        if (base.length() > 2 && base.endsWith("//")) {
            qualifier = DescendantQualifier.MATCH_AND_DESCENDANTS;
        }
        else if (base.length() > 1 && base.endsWith("/")) {
            qualifier = DescendantQualifier.DESCENDANTS_OF_MATCH;
        }
        base = base.substring(0, base.length() - qualifier.getSuffix().length());
        while (base.startsWith("/")) {
            base = base.substring(1);
        }
        if (type == TopicSelector.Type.PATH || !containsRegexMetaCharacters(base)) {
            return new SelectorComponents(type, remainder, qualifier, base, base, "");
        }
        // The prefix is made of the whole parts before the first regular expression character
        int prefixEnd = 0;
        for (int i = 0; !isRegexMetaCharacter(base.charAt(i)); i++) {
            if (base.charAt(i) == '/') {
                prefixEnd = i;
            }
        }
        return new SelectorComponents(type, remainder, qualifier, base, base.substring(0, prefixEnd),
            prefixEnd == 0 ? base : base.substring(prefixEnd + 1));
    }

    /**
     * @param c a character
     * @return true if the character has a special meaning in regular expressions
     */
    static boolean isRegexMetaCharacter(char c) {
        return REGEX_META_CHARACTERS.indexOf(c) >= 0;
    }

    /**
     * @param s a string
     * @return true if the string contains a character with a special meaning in regular expressions
     */
    static boolean containsRegexMetaCharacters(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (isRegexMetaCharacter(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    TopicSelector.Type getType() {
        return type;
    }

    /**
     * @return the expression after the type character
     */
    String getRemainder() {
        return remainder;
    }

    DescendantQualifier getQualifier() {
        return qualifier;
    }

    /**
     * @return the remainder without the qualifier and leading separators
     */
    String getBase() {
        return base;
    }

    /**
     * @return the literal parts at the start of the base; all of it for a path
     */
    String getPrefix() {
        return prefix;
    }

    /**
     * @return the base after the prefix and its separator
     */
    String getSuffix() {
        return suffix;
    }

    /**
     * @return true if the base is a literal path
     */
    boolean usePathSelector() {
        return type == TopicSelector.Type.PATH
            || type != TopicSelector.Type.SELECTOR_SET && !containsRegexMetaCharacters(base);
    }
}
