package com.ixrotor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one tournament together with its players, as GetTournamentDetails (the asking
 * person's team) and GetTournamentResult (every joined player) return it.
 */
public class TournamentDetail extends Tournament {

    @SerializedName("PlayerList")
    @Expose
    private List<PlayerList> playerList;

    public List<PlayerList> getPlayerList() {
        return playerList;
    }
}
