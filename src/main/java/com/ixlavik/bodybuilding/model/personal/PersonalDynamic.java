/*
 * Empty type: it has no fields, so parsing into it retains nothing.
 */
package com.ixlavik.bodybuilding.model.personal;

public class PersonalDynamic {
}
