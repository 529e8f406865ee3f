package com.Privivel.enums.conference;

/**
 * What changed in a session's participant list. TTSession uses the core's code as the ordinal
 * and switches on it: 1 reloads the list, 2 and 4 update the given contacts, 3 removes them, 5
 * reports who speaks and 6 sets the participants shown on the call screen.
 */
public enum ParticipantListAction {
    /**
     * Code 0 is not among the codes TTSession handles.
     */
    Unknown(0),
    NewList(1),
    Added(2),
    Removed(3),
    Updated(4),
    UpdatedSpeakingStatus(5),
    UpdatedActiveParticipants(6);

    public final int code;

    ParticipantListAction(int code) {
        this.code = code;
    }
}
