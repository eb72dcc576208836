/*
 * Returns fixed data. The two dating lookups each give a one-item list with uid "142434" and the
 * nickname "测试用户" or "更多", while the ranking, follow and user-info lookups give empty lists. Every
 * call builds a new list, so callers may change it freely.
 */
package com.ixvelio.slq.core.test;

import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.model.dto.FollowDTO;
import com.ixvelio.slq.sdk.model.dto.RankingDTO;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * test
 */
public class testCore {

    /**
     * Shared instance, null until getInstance first runs.
     */
    private static testCore instance;


    public List<DatingDTO> getDatingDTOFromNetLast(){
        List<DatingDTO> result = new ArrayList<DatingDTO>();

        DatingDTO dating = new DatingDTO();
        dating.setUid("142434");
        dating.setNick("测试用户");
        result.add(dating);

        return result;
    }

    public List<DatingDTO> getDatingDTOFromNetMore() {
        List<DatingDTO> result = new ArrayList<DatingDTO>();

        DatingDTO dating = new DatingDTO();
        dating.setUid("142434");
        dating.setNick("更多");
        result.add(dating);

        return result;
    }

    public List<RankingDTO> getRankingDTOFromNet() {
        List<RankingDTO> result = new ArrayList<RankingDTO>();

        return result;
    }

    public List<FollowDTO> getFollowDTOFromNet() {
        List<FollowDTO> result = new ArrayList<FollowDTO>();

        return result;
    }


    public List<UserInfoDTO> getUserInfoDTOFromNet(){
        List<UserInfoDTO> result = new ArrayList<UserInfoDTO>();

        return result;
    }


    /**
     * The instance is created on the first call, while the field is still null, and the same
     * object is returned after that.
     */
    public static testCore getInstance() {
        if (instance == null)
            synchronized (testCore.class) {
                instance = new testCore();
            }
        return instance;
    }

    private testCore() {
    }

}
