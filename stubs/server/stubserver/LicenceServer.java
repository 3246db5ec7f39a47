// Stand-in for the registration-licence server (RegInsertData.php, licenseappapi.php) and the
// version check (appversion.php), used by the tests and the start command. The registration and
// licence answers always refuse; replies are one JSON line in the shapes ResponseParser reads.
package stubserver;

import java.util.Map;

final class LicenceServer {

    private LicenceServer() {
    }

    /** appversion.php: the version in StubServer.version. */
    static String version() {
        return "{\"version\":\"" + StubServer.version.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    /** RegInsertData.php: the device check gets status 104, a demo registration is not accepted. */
    static String registration(Map<String, String> query) {
        if (query.containsKey("IMEINO")) {
            return "{\"status\":\"104\"}";
        }
        if (query.containsKey("CompanyName")) {
            return "{\"status\":\"102\"}";
        }
        return null;
    }

    /** licenseappapi.php: activation and surrender are refused, the licence check says Deactive. */
    static String licence(Map<String, String> query) {
        if (query.containsKey("RegMailId")) {
            if ("Active".equals(query.get("AppCurrentStatus"))) {
                return "{\"msg\":\"Invalid Input\"}";
            }
            return "{\"msg\":\"Can not Surrender Licence is not  in Active mode \"}";
        }
        if (query.containsKey("AppSerialNumber")) {
            return "{\"Status\":\"Deactive\"}";
        }
        return null;
    }
}
