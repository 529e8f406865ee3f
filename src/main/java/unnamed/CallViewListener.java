package unnamed;

/**
 * The call screen's shared views (the call timer above the fragments) and the add-participants
 * flow, as CallActivity offers them to its fragments and dialogs.
 */
public interface CallViewListener {

    /**
     * Stops and resets the call timer and gives it the visibility (View.VISIBLE, ...).
     */
    void setTimerVisibility(int visibility);

    /**
     * Shows or hides the call timer without stopping it.
     */
    void setTimerVisible(boolean visible);

    /**
     * Shows the timer counting from startTime (wall clock, milliseconds).
     */
    void updateCallTime(long startTime);

    /**
     * The user picked participants to invite to the current call, with an optional call name.
     */
    void onInvitesSelected(String inviteName, String[] invitees);

    /**
     * A call fragment became visible or hidden inside the call screen.
     */
    void onFragmentVisibilityChanged(boolean isVisible);

    /**
     * A call fragment has been shown.
     */
    void onFragmentShown();

    /**
     * Closes the add-participants flow and shows the call fragment again.
     */
    void resetCallUi();
}
