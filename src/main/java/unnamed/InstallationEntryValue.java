/*
 * Holds one immutable snapshot of the installation entry; each with... method returns a new value
 * and leaves this one unchanged. InstallationStore reads these fields from its JSON file and
 * writes them back. registrationStatus hands status to the checks in InstallationEntry.
 */
package unnamed;

/**
 * An installation entry's values: the id (FID), its registration status, the refresh token and
 * the current auth token with its lifetime, and the last error message.
 */
public final class InstallationEntryValue extends InstallationEntry {
    public final String fid;
    public final InstallationStore.RegistrationStatus status;
    public final String refreshToken;
    public final String authToken;
    /**
     * Lifetime of authToken in seconds, counted from tokenCreationEpochInSecs; both are 0 in
     * entries built without a token.
     */
    public final long expiresInSecs;
    public final long tokenCreationEpochInSecs;
    public final String fisError;

    public InstallationEntryValue(String fid, InstallationStore.RegistrationStatus status, String refreshToken,
                                  String authToken, long expiresInSecs, long tokenCreationEpochInSecs, String fisError) {
        this.fid = fid;
        this.status = status;
        this.refreshToken = refreshToken;
        this.authToken = authToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }

    @Override
    public InstallationStore.RegistrationStatus registrationStatus() {
        return status;
    }

    /**
     * The empty start state: no id, no tokens, both times 0. InstallationStore returns it when its
     * file is missing or unreadable.
     */
    public static InstallationEntryValue notGenerated() {
        return new InstallationEntryValue(null, InstallationStore.RegistrationStatus.NOT_GENERATED, null, null, 0, 0, null);
    }

    public InstallationEntryValue withUnregisteredFid(String newFid) {
        // The tokens, times and error are dropped along with the old id; only the new id and
        // UNREGISTERED remain.
        return new InstallationEntryValue(newFid, InstallationStore.RegistrationStatus.UNREGISTERED, null, null, 0, 0, null);
    }

    public InstallationEntryValue withRegistered(String newFid, String newRefreshToken, String newAuthToken,
                                                 long newExpiresInSecs, long creationEpochInSecs) {
        return new InstallationEntryValue(newFid, InstallationStore.RegistrationStatus.REGISTERED, newRefreshToken,
                newAuthToken, newExpiresInSecs, creationEpochInSecs, null);
    }

    public InstallationEntryValue withAuthToken(String newAuthToken, long newExpiresInSecs, long creationEpochInSecs) {
        // Keeps id, status and refresh token, and sets fisError back to null.
        return new InstallationEntryValue(fid, status, refreshToken, newAuthToken, newExpiresInSecs, creationEpochInSecs, null);
    }

    public InstallationEntryValue withClearedAuthToken() {
        // Unlike withAuthToken, this keeps fisError, while the token, lifetime and creation time
        // are cleared to null and 0.
        return new InstallationEntryValue(fid, status, refreshToken, null, 0, 0, fisError);
    }

    public InstallationEntryValue withError(String message) {
        // Keeps the id, both tokens and their times; only the status becomes REGISTER_ERROR, and
        // the message is stored, so isErrored turns true.
        return new InstallationEntryValue(fid, InstallationStore.RegistrationStatus.REGISTER_ERROR, refreshToken,
                authToken, expiresInSecs, tokenCreationEpochInSecs, message);
    }
}
