package com.dortaria.diffusion.topics.selectors;

import com.dortaria.diffusion.cache.Cache;
import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.java7.Streams;
import com.dortaria.diffusion.topics.tree.TopicPathUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import java8.util.function.Function;
import java8.util.stream.Collectors;
import java8.util.stream.Stream;

import net.jcip.annotations.Immutable;
import net.jcip.annotations.NotThreadSafe;
import net.jcip.annotations.ThreadSafe;

/**
 * Implementation of a selector parser. The selector set functionality is used directly from this.
 *
 * @param <T> specific type of topic selector for this implementation.
 */
@Immutable
@ThreadSafe
public abstract class AbstractTopicSelectorParserImpl<T extends TopicSelector> implements TopicSelectorParser {

    /**
     * The delimiter used in the expression syntax. THIS CAN THEORETICALLY BE ANY STRING THAT IS TOKENISED BY A
     * <code>String.split</code> call but has no special meaning to regular expression pattern compilation.
     */
    public static final String DELIMITER = "////";

    /**
     * Pattern that splits the expressions based on the syntax {@code ////}. Note: Because we are splitting around all
     * 4-separator groups the {@code (?!/)} ensures we only split on the first 4 in the set if there are more than four
     * separators remaining. This ensures that {@code "/////"} is correctly parsed as {@code "/" + "////"}.
     */
    private static final Pattern DELIMITER_SPLIT_PATTERN = Pattern.compile(DELIMITER + "(?!/)");

    private final Cache<String, T> cache;
    private final Function<SelectorComponents, T> createPathSelector;
    private final CreateSplitPathSelector<T> createSplitPathSelector;
    private final CreateFullPathSelector<T> createFullPathSelector;
    private final CreateSetSelector<T> createSetSelector;

    /**
     * Maximum number of selectors that managed or unmanaged RHS splitpath selectors may be expanded into as a result of
     * converting regex disjunctions on the path into a set of selectors.
     */
    private static final int EXPANSION_LIMIT =
        Integer.getInteger("diffusion.split_path_disjunction_expansion_limit", 128);

    /**
     * Constructor.
     *
     * @param cache                   to use for storing parsed expressions.
     * @param createPathSelector      factory for creating a path selector.
     * @param createFullPathSelector  factory for creating a full path selector.
     * @param createSplitPathSelector factory for creating a split path selector.
     * @param createSetSelector       factory for creating a selector set.
     */
    protected AbstractTopicSelectorParserImpl(
        Cache<String, T> cache,
        Function<SelectorComponents, T> createPathSelector,
        CreateSplitPathSelector<T> createSplitPathSelector,
        CreateFullPathSelector<T> createFullPathSelector,
        CreateSetSelector<T> createSetSelector) {
        this.cache = cache;
        this.createPathSelector = createPathSelector;
        this.createSplitPathSelector = createSplitPathSelector;
        this.createFullPathSelector = createFullPathSelector;
        this.createSetSelector = createSetSelector;
    }

    /**
     * Compile the string into a regular expression and build a string predicate to test for that expression. The tested
     * string starts at <code>start</code> from the beginning of the string and finishes before <code>end</code>.
     *
     * @param expr        the expression to convert into a predicate
     * @param description used for error messages.
     * @return the predicate
     */
    private static StringPredicate compilePredicate(String expr, String description) {
        // These spellings skip regex compilation and return true for every region.
        if (selectsAnything(expr)) {
            return (stringToMatch, start, end) -> true;
        }

        // Compiling a pattern has considerable cost. Compile once
        // and have the bare minimum something to call match on.
        final Pattern pattern = compileRegularExpression(expr, description);

        // The pattern is compiled once per selector, but each test still takes a substring of the
        // region before matching.
        return (stringToMatch, start, end) -> pattern.matcher(stringToMatch.substring(start, end)).matches();
    }

    /**
     * Compile a regular expression.
     *
     * @param expr        the expression to parse
     * @param description used for generating a useful exception on failure.
     * @return A new Pattern object
     * @throws IllegalArgumentException on failure to parse the expression
     */
    private static Pattern compileRegularExpression(String expr, String description) {
        // An empty pattern would compile and match only an empty string, so it is refused with the
        // caller's description.
        if (expr.isEmpty()) {
            throw new IllegalArgumentException("An empty regular expression will never match. [" + description + "]");
        }

        // Syntax errors are rethrown as IllegalArgumentException carrying the description, with
        // the original exception kept as the cause.
        try {
            return Pattern.compile(expr);
        } catch (PatternSyntaxException pse) {
            String message = "Bad regular expression [" + pse.getMessage() + ", " + description + "]";
            throw new IllegalArgumentException(message, pse);
        }
    }

    /**
     * Get a stream of the {@link TopicSelector}s from a stream of components of a selector set. In this case the
     * components of an actual selector set (instanceof
     * {@link com.dortaria.diffusion.topics.selectors.SelectorSet}) are returned, or the selector. This flattens
     * the stream if there are embedded selector sets.
     *
     * @param selectors to flatten
     * @param <X>       type of binary selector to work with.
     * @return a stream of the components.
     */
    private static <X extends TopicSelector>
    List<X> flattenSelectors(Stream<? extends X> selectors) {
        return selectors
            .flatMap(selector -> (selector instanceof SelectorSet)
                ? Streams.stream(((SelectorSet) selector).getComponentSelectors())
                : Streams.streamOf(selector))
            .distinct()
            .collect(Collectors.toList());
    }

    /**
     * Test whether the text occurring between <code>startIndex</code> and <code>endIndex</code> forms a suffix of the
     * form {@code '/PATH_COMPONENT'} which matches <code>tokenToMatch</code>.
     * <p>
     * This method does not use a regular expression for matches.
     *
     * @param text         test text
     * @param startIndex   start of text to test
     * @param endIndex     end of text to test
     * @param tokenToMatch expected token.
     * @return <code>true</code> if the text occurring between <code>startIndex</code> and <code>endIndex</code> forms a
     * suffix of the form {@code '/PATH_COMPONENT'} which matches <code>tokenStart</code>.
     */
    private static boolean hasPathSuffix(final String text,
                                         final int startIndex, final int endIndex,
                                         final String tokenToMatch) {
        // True only when the region is exactly the token, with the same length and the same
        // characters. For "a/bc" with start 2, end 4 and token "bc" it returns true.
        final int length = endIndex - startIndex;

        return (length == tokenToMatch.length() &&
            text.regionMatches(startIndex, tokenToMatch, 0, length));
    }

    /**
     * Attempt to convert disjunctions (of the form {@code (?:P|Q|R)}) on the initial path component of a split path
     * pattern into disjunction-free regular expressions, returning a client {@code SelectorSet} selector if
     * successful.
     * <p>
     * This is done by multiplying a split path pattern's prefix by each disjunctive term, reparsing each up to a
     * {@code '?'}-denoted path component at the top-level and constructing a selector set from the result.
     * <p>
     * Specifically, we are looking for terms of the form {@code (?:X)} where the parsed value of {@code X} contains no
     * regular metacharacters (this lets us deal with most ranges at least) in a path component. Any more than this and
     * it's not practical to implement in the broker any more, even though it is technically possible. While the regular
     * expression pattern syntax contains other forms of disjunction that look disjunction-like (such as {@code [abc]}),
     * this method will not deal with any of these cases and they must be left for the broker to obtain treat in full:
     *
     * <ul>
     * <li>We are not dealing with character classes (these are not parsed here, so we don't attempt to spot disjunctions
     * in them)
     * <li>We're not dealing with a pipe at top-level in the expression (possibly in a different path component - the "P"
     * in <code>Pa|b|cQ</code> that appears outside of the matching group
     *
     * <p>
     * The only regular metacharacter that appears in a limit case is the {@code '.'} when form {@code (?:.*?)} is
     * used (which is also &lt;=&gt; {@code (?:.{n,m})} - i.e. a repetition). In cases like this it's worth converting
     * to a selector-set for which to parse and execute each term separately.
     *
     * @param fullPrefix prefix of regular expression pattern in initial component of path of split path pattern.
     * @param context    context in which regex parsing takes place
     * @return a topic selector that represents the disjunctions of the first component, or <tt>null</tt>.
     */
    private T maybeExpandDisjunctionsToSelectorSet(SelectorComponents fullSelector, String fullPrefix,
                                                   ParseContext context) {
        // Null means the first component is not a simple disjunction, so the caller compiles it as
        // a regex instead.
        Stream<String> parts = maybeExpandPartToDisjunctParts(fullPrefix);
        if (parts == null) {
            return null;
        }

        String prefix = fullSelector.getPrefix();
        // Rebuilds a split-path expression head: with prefix "a" this is "?a/", and with an empty
        // prefix it is just "?".
        String expandedPrefix = prefix.isEmpty() ? "?" : "?" + prefix + '/';
        // Everything after the first component's pattern, appended unchanged to every expanded
        // term.
        String suffixRemainder = fullSelector.getSuffix().substring(fullPrefix.length());

        // Make the disjunction-expanded selector components into selector expressions so they can be parsed recusively -
        // we must continue to use the context passed in, in order to support this.
        String lastPathComponent = fullSelector.getQualifier().getSuffix();
        // With prefix "a", term "x", remainder "/z" and an empty qualifier suffix, the expression
        // is "?a/x/z".
        List<String> selectorExpressions = parts
            .map(part -> expandedPrefix + part + suffixRemainder + lastPathComponent)
            .collect(Collectors.toList()); // Roll up the expressions

        // One expression is replaced by n, so the count grows by n - 1. The context is shared, so
        // recursive expansions count toward the same limit.
        context.addToExpandedCount(selectorExpressions.size() - 1);

        // Each expression is parsed with the same context, so a later regex component may expand
        // again while the count stays below the limit.
        Stream<T> componentSelectors =
            Streams
                .stream(selectorExpressions)
                .map(expression -> parseInternal(expression, context));

        // The set is given the original split-path remainder and type rather than its members
        // joined with the delimiter.
        return createSetSelector.apply(
            // Flatten into SelectorSet the potential selector set(s) from recursive parsing
            flattenSelectors(componentSelectors),
            fullSelector.getRemainder(),
            TopicSelector.Type.SPLIT_PATH_PATTERN);
    }

    /**
     * Takes a regular expression pattern as input and breaks it down naively into a stream of disjunctive parts if it
     * exists on the top level and contains no regex metacharacters in the listed disjunct terms.
     * <p>
     * Fails if terms contain a regex metacharacter or if a DIY character class is detected (using a square opener).
     *
     * @param fullPrefix The regex prefix to be converted to disjunctive parts
     * @return a Stream of the parts, or {@code null} if this code was unable to parse on a simple level.
     */
    private static Stream<String> maybeExpandPartToDisjunctParts(String fullPrefix) {
        // Examples: "(?:ab|cd)ef" gives "abef" and "cdef", "x(?:a|b)y" gives "xay" and "xby", a
        // bare "ab|cd" gives "ab" and "cd", and "(?:ab)" gives null.
        List<String> parts = null;
        int disjStart = 0; // Will store the index of 1 after every disjunction (or the (?: start) and move as we go.
        int disjBase = 0; // Index of the start of the regex start, only set when list is non-null.
        for (int idx = 0; idx < fullPrefix.length(); idx++) {
            // '(' (before any '|'), '|' and ')' are tested ahead of the metacharacter check, so
            // the branches below handle them and they are not rejected.
            char c = fullPrefix.charAt(idx);
            // A group opener is recognised only before the first '|' has been seen.
            if (parts == null && c == '(' && fullPrefix.regionMatches(idx + 1, "?:", 0, 2)) {
                // If we find a (?:, start a list of sub-parts and reset the disjunction start index to the first char
                // after the regex group start point.
                disjBase = idx;
                disjStart = idx + 3;
                // Together with the loop increment, this lands on the first character of the first
                // term.
                idx += 2; // advance to one element before the non-capture group end at ':'.
            } else if (c == '|') {
                // If we find a disjunction, store the part between disjStart and idx, then update idx to one char after.
                if (parts == null) {
                    // Create the parts list - delayed until a disjunction has been found.
                    parts = new ArrayList<>();
                }
                // Each term ends at a '|'. A '|' outside any group also splits, with disjBase left
                // at 0.
                parts.add(fullPrefix.substring(disjStart, idx));
                disjStart = idx + 1;
            } else if (parts != null && c == ')') {
                // We're at the end of the regexp group - store the current disjunction term
                // and the remainder and stop parsing, building the stream result.
                String remainder = fullPrefix.substring(idx + 1);
                // The text after the group is appended verbatim to every term, so it may not hold
                // regex metacharacters.
                if (SelectorComponents.containsRegexMetaCharacters(remainder)) {
                    return null;
                }
                parts.add(fullPrefix.substring(disjStart, idx));
                // Return a stream that concats each disjunctive part before the remainder.
                String disjBasePrefix = fullPrefix.substring(0,  disjBase);
                return Streams.stream(parts).map(part -> disjBasePrefix + part + remainder);
            } else if (SelectorComponents.isRegexMetaCharacter(c)) {
                // In all other cases we don't tolerate other RE metachars (assuming that this takes
                // a very RE-specific path).
                return null;
            }
        }
        if (parts == null) {
            // No disjunction was found
            return null;
        }
        // The disjunctions were not closed by a group end, so the last part runs to the end
        parts.add(fullPrefix.substring(disjStart));
        // Return a stream that concats each disjunctive part after the prefix.
        String disjBasePrefix = fullPrefix.substring(0,  disjBase);
        return Streams.stream(parts).map(part -> disjBasePrefix + part);
    }

    /**
     * Method to check for redundant regex and remove it.
     *
     * @param expression to optimise
     * @return optimised expression
     */
    private static String optimiseFullPathSuffix(String expression) {
        if (expression.length() > 5 && expression.endsWith("/.*//")) {
            return expression.substring(0, expression.length() - 4);
        } else if (expression.length() > 3 && expression.endsWith("/.*")) {
            return expression.substring(0, expression.length() - 2);
        }
        return expression;
    }

    /**
     * Method to check for redundant regex and remove it.
     *
     * @param expression to optimise
     * @return optimised expression
     */
    private static String optimiseSplitPathSuffix(String expression) {
        if (expression.length() > 5 && expression.endsWith("/.*//")) {
            return expression.substring(0, expression.length() - 4);
        }
        return expression;
    }

    /**
     * Parse the respective elements of the selector expression.
     *
     * @param expression to parse.
     * @return selector components
     */
    private static SelectorComponents parseComponents(String expression) {
        if (expression.isEmpty()) {
            throw new IllegalArgumentException("Empty expression");
        }
        final char firstChar = expression.charAt(0);

        TopicSelector.Type type;
        // The first character picks the type. The four type markers are stripped, and any other
        // character is kept as part of a plain path.
        switch (firstChar) {
            case '#':
                type = TopicSelector.Type.SELECTOR_SET;
                expression = expression.substring(1);
                break;
            case '>':
                type = TopicSelector.Type.PATH;
                expression = expression.substring(1);
                break;
            case '?':
                type = TopicSelector.Type.SPLIT_PATH_PATTERN;
                expression = optimiseSplitPathSuffix(expression.substring(1));
                break;
            case '*':
                type = TopicSelector.Type.FULL_PATH_PATTERN;
                expression = optimiseFullPathSuffix(expression.substring(1));
                break;
            case '$':
            case '%':
            case '&':
                // Reserved expression prefixes.
            case '<':
                // '$', '%' and '&' fall through to the same rejection as '<'.
                throw new IllegalArgumentException("Unknown expression type: " + expression);
            default:
                type = TopicSelector.Type.PATH;
                break;
        }
        return SelectorComponents.create(type, expression);
    }

    /**
     * Parse individual expression.
     *
     * @param expression selector expression to parse
     * @param context    context for the parse.
     * @return an immutable selector.
     */
    private T parseExpression(String expression, ParseContext context) {
        final SelectorComponents components = parseComponents(expression);

        // When the components say a path selector suffices, the type is not consulted.
        if (components.usePathSelector()) {

            return createPathSelector.apply(components);

        } else { // other types of selectors
            switch (components.getType()) {
                case SPLIT_PATH_PATTERN:
                    return parseSplitPatternSelector(components, context);
                case FULL_PATH_PATTERN:
                    return parseFullPatternSelector(components);
                default:
                    // Reached for SELECTOR_SET and for any other type.
                    return parseSetSelector(components, context);
            }
        }
    }

    /**
     * Create the full path pattern selector.
     *
     * @param components to use for parsing the selector.
     * @return the selector.
     */
    private T parseFullPatternSelector(SelectorComponents components) {
        final String base = components.getBase();

        // Set expressions are joined and split on this delimiter, so a base containing it could
        // not round-trip through a selector set.
        if (base.contains(DELIMITER)) {
            throw new IllegalArgumentException("Regular expression contains illegal sequence \"" + DELIMITER + "\"");
        }

        final String description = "in full path pattern \"" + components.getRemainder() + "\"";

        // Both patterns are compiled here, so syntax errors surface at parse time rather than at
        // match time.
        final Pattern baseMatches = compileRegularExpression(base, description);

        final String descendantExpression;
        switch (components.getQualifier()) {
            case MATCH:
                descendantExpression = base;
                break;
            case DESCENDANTS_OF_MATCH:
                // "/.+" requires at least one character below the match, so the match itself is
                // excluded.
                descendantExpression = base + "/.+";
                break;
            default:
                // Matches the base itself or anything below it; "$" covers the exact match.
                descendantExpression = base + "(?:$|/.+)";
                break;
        }

        final Pattern baseDescendantMatches = compileRegularExpression(descendantExpression, description);

        return createFullPathSelector.apply(baseMatches, baseDescendantMatches, components);
    }

    /**
     * Look up and parse a selector expression in the cache.
     *
     * @param expression selector expression to parse
     * @param context    context for the parse
     * @return an immutable selector.
     */
    private T parseInternal(String expression, final ParseContext context) {
        // A cache hit skips parseExpression, so it adds nothing to the context's expansion count.
        return cache.computeIfAbsent(expression, exp -> parseExpression(exp, context));
    }

    /**
     * Create a set of topic selectors from the respective expression elements.
     *
     * @param components to use for parsing the selector.
     * @return the selector.
     */
    private T parseSetSelector(SelectorComponents components, ParseContext context) {
        // Re-use selector components as we only have a remainder element
        final String[] componentSelectorExpressions = splitRemainder(components.getRemainder());
        List<T> componentSelectors = new ArrayList<>(componentSelectorExpressions.length);
        for (String part : componentSelectorExpressions) {
            componentSelectors.add(parseInternal(part, context));
        }

        return selectorSet(createSetSelector, componentSelectors);
    }

    /**
     * Create the split path pattern selector.
     *
     * @param components to use for parsing the selector.
     * @return the selector.
     */
    private T parseSplitPatternSelector(SelectorComponents components, ParseContext context) {
        final String prefix = components.getPrefix();
        // The number of parts in the literal prefix, used only to number components in error
        // messages.
        int level = TopicPathUtilities.countParts(prefix, 0);
        // Limit -1 keeps trailing empty parts, so a trailing '/' gives an empty pattern that is
        // rejected below.
        String[] patterns = components.getSuffix().split(TopicPathUtilities.PATH_SEPARATOR_STRING, -1);
        StringPredicate[] predicates = new StringPredicate[patterns.length];

        // Note in certain cases (currently one case) we can make the additional optimisation of specifying the branch to
        // traverse directly. This is very optimal when it works but cannot be used in more than the first component of
        // a general split path selector.
        String nextPath[] = new String[patterns.length];
        for (int ii = 0; ii < patterns.length; ii++) {
            final String pattern = patterns[ii];
            final String description = "part #" + (level + ii) + " of \"" + components.getRemainder() + "\"";

            if (pattern.isEmpty()) {
                throw new IllegalArgumentException(
                    "An empty regular expression will never match. [" + description + "]");
            } else if (SelectorComponents.containsRegexMetaCharacters(pattern)) {
                // Expansion is tried only on the first component, and only while the count is
                // below the limit. The check comes before expanding, so a single expansion can
                // take the count past the limit.
                if (ii == 0 && context.getExpandedCount() < EXPANSION_LIMIT) {
                    T selectorSet = maybeExpandDisjunctionsToSelectorSet(components, pattern, context);
                           /*
                            * If the returned selector set is not null then disjunction expansion has been successful so we should return it
                            */
                    if (selectorSet != null) {
                        // The set replaces the whole split-path selector, so the remaining
                        // components are not processed here.
                        return selectorSet;
                    }
                }
                // regex
                predicates[ii] = compilePredicate(pattern, description);
            } else {
                // simple string matching
                predicates[ii] = (stringToMatch, start, end) -> hasPathSuffix(stringToMatch, start, end, pattern);
                // The next level parse against this string is going to look for '/pattern' so this
                // is what we should save it as.
                nextPath[ii] = "/" + pattern;
            }
        }
        // nextPath entries stay null for regex components; only literal components name a branch
        // to follow.
        return createSplitPathSelector.apply(predicates, nextPath, components);
    }

    /**
     * Test if the expression selects everything.
     *
     * @param expr to test
     * @return <code>true</code> if everything is selected.
     */
    private static boolean selectsAnything(String expr) {
        // Only these exact spellings are recognised; equivalent regexes are still compiled.
        return ".*".equals(expr)
            || ".*+".equals(expr)
            || ".+".equals(expr)
            || ".++".equals(expr);
    }

    /**
     * Split the string at the delimiter. An empty string gives an empty array.
     *
     * @param remainder to tokenise
     * @return an array containing all the parts in order that were separated by the delimiter. If there are no
     * separators, the array will be an 1 element array containing the remainder.
     */
    private static String[] splitRemainder(String remainder) {
        // An empty remainder yields no members rather than one empty expression, which
        // parseComponents would reject.
        if (remainder.isEmpty()) {
            return new String[0];
        }
        // Limit -1 keeps trailing empty strings, so "a////" yields "a" and "", and the empty
        // member then fails as an empty expression.
        return DELIMITER_SPLIT_PATTERN.split(remainder, -1);
    }

    @Override
    public T parse(String expression) {
        // Each top-level parse starts a fresh context with a count of 1.
        return parseInternal(expression, new ParseContext());
    }

    @Override
    public TopicSelector selectorSet(List<? extends TopicSelector> components) {
        return selectorSet(SelectorSet::new, components);
    }

    /**
     * Factory method for creating a selector.
     *
     * @param createSetSelector factory for creating the selector set implementation.
     * @param components        to be included in the selector set.
     * @param <X>               type of selector set.
     * @return corresponding complete expression.
     */
    protected static final <X extends TopicSelector>
    X selectorSet(CreateSetSelector<X> createSetSelector, List<? extends X> components) {

        // A single component is returned as it is, even if it is itself a set.
        if (components.size() == 1) {
            return components.get(0);
        }

        // After flattening, a single remaining selector is again returned unwrapped.
        List<X> selectors = flattenSelectors(Streams.stream(components));
        if (selectors.size() == 1) {
            return selectors.get(0);
        }

        // Capacity assumes about 30 characters per member. Member expressions are joined with
        // DELIMITER, so "x" and "y" give "x////y".
        StringBuilder expression = new StringBuilder(selectors.size() * 30);
        for (TopicSelector selector : selectors) {
            if (expression.length() > 0) {
                expression.append(DELIMITER);
            }
            expression.append(selector.getExpression());
        }
        return createSetSelector.apply(selectors, expression.toString(), TopicSelector.Type.SELECTOR_SET);
    }

    /**
     * Factory type for creating a selector set.
     *
     * @param <T> type of binary selector to work with.
     */
    @FunctionalInterface
    protected interface CreateSetSelector<T extends TopicSelector> {

        /**
         * Create an instance of <code>T</code> based on the given parameters.
         *
         * @param selectors  to combine
         * @param expression corresponding to the combined expressions of the selectors.
         * @param type       of the new binary selector.
         * @return the new instance
         */
        T apply(Collection<T> selectors, String expression, TopicSelector.Type type);
    }

    /**
     * Factory type for creating the full path selector.
     *
     * @param <T> the type of selector to be created
     */
    @FunctionalInterface
    protected interface CreateFullPathSelector<T extends TopicSelector> {

        /**
         * Create a full path selector, given the matching string regular expressions to be matched against the full path
         * (with leading '/') and the components of the selector which describe how this is to work.
         *
         * @param baseMatcher   Match  baseMatcher on its own (for qualifier MATCH selectors).
         * @param pathMatcher   Match  baseMatcher or a descendant (for qualifiers DESCENDANT_OF_MATCH or
         *                      ALL_DESCENDANTS_MATCHES selectors).
         * @param selectorComps the parsed selector components.
         * @return a newly-created instance of <code>T</code>.
         */
        T apply(Pattern baseMatcher, Pattern pathMatcher, SelectorComponents selectorComps);
    }

    /**
     * Factory type for creating the split path selector.
     *
     * @param <T> the type of selector to be created
     */
    @FunctionalInterface
    protected interface CreateSplitPathSelector<T extends TopicSelector> {

        /**
         * Create a split path selector.
         *
         * @param predicates    to use for filtering.
         * @param nextPath      for traversal.
         * @param selectorComps the parsed selector components.
         * @return a newly-created instance of <code>T</code>.
         */
        T apply(StringPredicate[] predicates, String[] nextPath, SelectorComponents selectorComps);
    }

    /**
     * The context in which the parse is done. This is designed to extend later as the need arises.
     */
    @NotThreadSafe
    private static class ParseContext {
        // How many expressions are produced from the parse
        private int expanded = 1;

        /**
         * Update with the additional number of parsed expressions that must account for the produced topic selector.
         *
         * @param extra extra count.
         */
        void addToExpandedCount(int extra) {
            // The count starts at 1 for the expression being parsed. It is shared across the
            // recursive parses of one parse call, so it is used by one thread only.
            expanded += extra;
        }

        /**
         * Get teh running number of expanded expressions resulting from parsing the input stream of selector
         * expressions.
         *
         * @return number of parsed expressions.
         */
        int getExpandedCount() {
            return expanded;
        }
    }

    /**
     * Internal functional to avoid visibility exposure or boilerplate implementations for arguments that cannot be
     * default. More accurately this is a list of the attributes that may need to be provided as part of the basic parse
     * of any string predicate based selector.
     */
    @FunctionalInterface
    protected interface StringPredicate {
        /**
         * Test the string in <code>s</code> from <code>start</code> up to <code>end</code>. Note the entire
         * string may not need to be tested like this, when <code>start</code> is 0. Moreover, when the next is non-zero
         * this can be a string representing the path of the current topic where the <code>s</code> parameter is a
         * string representing the full path of the node where we are evaluating. In short, treat this as a "string
         * match based on position in another string".
         *
         * @param s     string to test
         * @param start starting point in that string
         * @param end   the index in that string at which the test ends (exclusive).
         * @return <code>true</code> if the match passes for the given string, start and end, <code>false</code>
         * otherwise.
         */
        boolean test(String s, int start, int end);
    }
}
