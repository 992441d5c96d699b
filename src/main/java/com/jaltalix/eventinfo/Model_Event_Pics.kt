/*
 * Holds one mutable image URL string, with data-class equality, hashing and copy based on it.
 */
package com.jaltalix.eventinfo

data class Model_Event_Pics( var imgUrl: String)
