/*
 * Empty supertype with no members of its own, extended by DatingEO, LetterEO and NotifyEO.
 */
package com.ixvelio.slq.data.eo;

public class BaseEntity {

}
