package unnamed;

/**
 * The stored state of this app installation's Firebase registration.
 */
public abstract class InstallationEntry {
    public abstract InstallationStore.RegistrationStatus registrationStatus();

    /** The last registration attempt was refused. */
    public boolean isErrored() {
        return registrationStatus() == InstallationStore.RegistrationStatus.REGISTER_ERROR;
    }

    public boolean isRegistered() {
        return registrationStatus() == InstallationStore.RegistrationStatus.REGISTERED;
    }

    /** There is no usable id: none was made yet, or the server no longer knows it. */
    public boolean isInvalid() {
        InstallationStore.RegistrationStatus status = registrationStatus();
        // UNREGISTERED has an id and is not invalid; ATTEMPT_MIGRATION and NOT_GENERATED have no
        // usable id.
        return status == InstallationStore.RegistrationStatus.NOT_GENERATED
                || status == InstallationStore.RegistrationStatus.ATTEMPT_MIGRATION;
    }
}
