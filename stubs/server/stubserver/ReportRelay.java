// Stand-in for the Tally.NET report relay (tallyreportapi.php), used by the tests and the start
// command. It answers each report ID from the sample company data in stubserver/ on the class
// path: TPGETCOMPANIES.json and TPCLOSESESSION.json for any caller, and <company>/<ID>.json for a
// report, where <company> is TARGETCOMPANYNAME in lower case with everything but letters and digits
// removed. A company without such data is not connected.
package stubserver;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ReportRelay {

    private static final Set<String> REPORTS = Set.of("AppVoucherRegister", "ARstockrpt", "ARGodownrpt",
            "AROSrpt", "ARcbrpt", "ARmonthcbrpt", "AppCmpDetails");

    private static final String NOT_CONNECTED =
            "{\"ERROR\":\"Company is currently not connected with Tally.NET Server\"}";

    private ReportRelay() {
    }

    static String answer(Map<String, String> query) {
        String id = query.getOrDefault("ID", "");
        if (id.equals("TPGETCOMPANIES") || id.equals("TPCLOSESESSION")) {
            return StubServer.data(id + ".json");
        }
        if (!REPORTS.contains(id)) {
            return null;
        }
        String company = query.getOrDefault("TARGETCOMPANYNAME", "").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        String report = company.isEmpty() ? null : StubServer.data(company + "/" + id + ".json");
        return report == null ? NOT_CONNECTED : report;
    }
}
