package unnamed;

/**
 * Carries an invite code (e.g. scanned from a QR code) for which the main screen offers registration.
 */
public class InviteRegisterEvent {
    private final String inviteCode;

    public InviteRegisterEvent(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
