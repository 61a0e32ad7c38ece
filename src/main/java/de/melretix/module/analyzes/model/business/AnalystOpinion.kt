/*
 * Four analyst rating values, declared from BUY first to SELL last.
 */
package de.melretix.module.analyzes.model.business

enum class AnalystOpinion { BUY, HOLD, REDUCE, SELL }
