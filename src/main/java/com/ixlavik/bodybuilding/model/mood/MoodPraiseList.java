/*
 * Declares no fields, so parsing JSON into it keeps nothing.
 */
package com.ixlavik.bodybuilding.model.mood;

public class MoodPraiseList {
}
