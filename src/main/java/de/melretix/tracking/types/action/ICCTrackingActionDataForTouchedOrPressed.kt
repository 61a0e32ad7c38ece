/*
 * Adds no members and only marks a screen action as touched or pressed; webservice action data and
 * AnalyticsActionData both build on it.
 */
package de.melretix.tracking.types.action

interface ICCTrackingActionDataForTouchedOrPressed : ICCTrackingAction
