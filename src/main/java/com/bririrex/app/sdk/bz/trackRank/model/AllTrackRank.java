package com.bririrex.app.sdk.bz.trackRank.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.List;

/** The three track rankings among the user's friends; isNoFriend when the user follows nobody. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllTrackRank implements Serializable {

    private static final long serialVersionUID = 430583235859266853L;

    public boolean isNoFriend;
    public List<ScoreRank> scoreRank;
    public List<MileageRank> mileageRank;
    public List<TimeRank> timeRank;
}
