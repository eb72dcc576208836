/*
 * Formats a value for SQL text: strings become quoted, escaped literals, other objects give their
 * toString, and null stays null.
 */
package com.ixvelio.slq.data.utils;

import android.database.DatabaseUtils;

public class DBFormatUtils {

    public static String formatDataBaseField(Object valueObject){
        if(valueObject !=null){
            return valueObject instanceof  String ? DatabaseUtils.sqlEscapeString((String) valueObject) : valueObject.toString();
        }else{
            return null;
        }
    }
}
