/*
 * Maps a DataType to a new DAO for that kind of record. It also holds the log tag that the DAOs
 * use for database messages.
 */
package com.ixvelio.slq.data;

import android.content.Context;

import com.ixvelio.slq.data.enums.DataType;
import com.ixvelio.slq.data.impl.DatingDAOImpl;
import com.ixvelio.slq.data.impl.FollowDAOImpl;
import com.ixvelio.slq.data.impl.LetterDAOImpl;
import com.ixvelio.slq.data.impl.NotifyDAOImpl;
import com.ixvelio.slq.data.impl.PhotoDAOImpl;
import com.ixvelio.slq.data.impl.RankingDAOImpl;

/**
 * 数据提供
 */
public class DataFactory {
    /**
     * Log tag that AbstractDataDAO uses for its SQL text and status messages.
     */
    public static final String DB_TAG = "==DB Operate==";

    public DataFactory() {
    }

    /**
     * 数据提供者
     *
     * @param type
     * @return
     */
    public IDataDAO getDataDAO(Context context, DataType type) {
        IDataDAO dataProvider = null;
        // Each call builds a fresh DAO. A type with no case here gives null, and a null type makes
        // the enum switch throw NullPointerException.
        switch (type) {
            case PHOTO:
                dataProvider = new PhotoDAOImpl();
                break;
            case RANKING:
                dataProvider = new RankingDAOImpl();
                break;
            case FOLLOW:
                dataProvider = new FollowDAOImpl();
                break;
            case LETTER:
                dataProvider = new LetterDAOImpl();
                break;
            case DATING:
                dataProvider = new DatingDAOImpl();
                break;
            case NOTIFY:
                dataProvider = new NotifyDAOImpl();
                break;
        }
        return dataProvider;
    }
}
