// Stand-in for the Tally.NET sign-in service (login-service.example, dev.login-service.example),
// used by the tests and the start command. Any ID and password are accepted. The client's two
// requests (code request, then verification) carry no field this stand-in can tell apart, so each
// reply is STATUS 1 with both a fresh verification code and a fresh session id.
package stubserver;

import java.security.SecureRandom;

final class SignInService {

    private static final SecureRandom RANDOM = new SecureRandom();

    private SignInService() {
    }

    static String answer() {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String session = String.format("%016x", RANDOM.nextLong());
        return "<RESPONSE><STATUS>1</STATUS><VERIFICATIONCODE>" + code + "</VERIFICATIONCODE><SESSIONID>"
                + session + "</SESSIONID></RESPONSE>";
    }
}
