/*
 * Strips a fixed key prefix from every entry of a middleware string map and returns the entries in
 * a new HashMap with values untouched. A null map throws IllegalArgumentException.
 */
package de.melretix.module.products.mapper.response

import de.melretix.core.utilities.Transform

/**
 * Mapper class to transform MW [HashMap] of [String] to [String] to BM [HashMap] of [String] to [String]
 */
internal class OptionalProductsDetailsListResponseMapper :
    Transform<HashMap<String, String>, HashMap<String, String>> {
    override fun transform(input: HashMap<String, String>?): HashMap<String, String> {
        if (input == null) {
            throw IllegalArgumentException(
                "HashMap<String, String> can't be null"
            )
        }
        return input.let { responseEntries ->
            hashMapOf<String, String>().apply {
                // replace removes the prefix wherever it occurs in a key, not only at its start.
                // If two keys become equal after stripping, the entry iterated later overwrites
                // the earlier one.
                responseEntries.entries.forEach {
                    set(
                        it.key.replace(RESPONSE_ENTRY_KEY_PREFIX, ""),
                        it.value
                    )
                }
            }
        }
    }

    private companion object {
        private const val RESPONSE_ENTRY_KEY_PREFIX = "account-opening.products.cards."
    }
}
