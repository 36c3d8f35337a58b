package garmevik.standin;

/**
 * STAND-IN for the SDK's own backend server (stubs/, not shipped in the SDK's jar).
 * TODO(issue 3): the behaviour.
 */
public class SdkServerStandIn {

    /** Starts on 127.0.0.1 at a free port. */
    public static SdkServerStandIn start() {
        throw new UnsupportedOperationException();
    }

    /** "http://127.0.0.1:<port>/": what GarmeVikPlatformConst.SERVER is pointed at. */
    public String url() {
        throw new UnsupportedOperationException();
    }

    public void stop() {
    }

    /** Adds an account; phone, idCardName and idCardNum may be "". Returns its user id. */
    public String addAccount(String account, String password, String phone, String idCardName, String idCardNum) {
        throw new UnsupportedOperationException();
    }

    /** Logs the account in as an earlier session on this device did: a new token, returned. */
    public String login(String account) {
        throw new UnsupportedOperationException();
    }

    public boolean exists(String account) {
        throw new UnsupportedOperationException();
    }

    /** The account's phone ("" when none), password, current token, or null without the account. */
    public String phone(String account) {
        throw new UnsupportedOperationException();
    }

    public String password(String account) {
        throw new UnsupportedOperationException();
    }

    public String token(String account) {
        throw new UnsupportedOperationException();
    }

    /** The last SMS code sent to that phone, as the user reads it; null when none. */
    public String lastCode(String phone) {
        throw new UnsupportedOperationException();
    }

    /** From the next login on: ask accounts without real-name data for it, and whether it is forced. */
    public void askRealName(boolean ask, boolean force) {
    }

    /** From the next login on: the notice page that logins carry ("" for none). */
    public void noticeUrl(String url) {
    }

    /** A test's own payment of an order: the only way an order becomes paid. */
    public void markPaid(String gameTradeNo) {
    }
}
