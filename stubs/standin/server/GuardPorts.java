/*
 * Part of the back-end stand-in: the ports of the sign-in side (SMS code, register, phone and
 * authorize login, device verify, profile, password reset, version check, start advertisement).
 */
package standin.server;

final class GuardPorts {

    private GuardPorts() {
    }

    static void register(StandInServer server) {
    }
}
