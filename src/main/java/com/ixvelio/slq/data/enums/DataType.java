/*
 * Lists six record kinds, each matching a key-group prefix in DataBaseField.
 */
package com.ixvelio.slq.data.enums;

public enum DataType {

    DATING,

    FOLLOW,

    LETTER,

    NOTIFY,

    RANKING,

    PHOTO
}
