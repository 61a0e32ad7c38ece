/*
 * One nationality rule built from nullable strings and a flag; every property defaults to null, so
 * any of them may be omitted.
 */
package de.melretix.module.products.model.business.response

data class NationalityRule(
	val rank: String? = null,
	val ruleDescription: String? = null,
	val ruleId: String? = null,
	val ruleLabel: String? = null,
	val ruleName: String? = null,
	val ruleType: String? = null,
	val validationExpression: String? = null,
	val idIsTin: Boolean? = null
)
