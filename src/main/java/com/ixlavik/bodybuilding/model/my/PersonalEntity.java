/*
 * Has no fields; parsing a reply into it keeps none of the data.
 */
package com.ixlavik.bodybuilding.model.my;

public class PersonalEntity {
}
