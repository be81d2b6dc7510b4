/*
 * Runs a network reachability report when the native ping libraries have loaded. The
 * reportNetworkCondition method picks a host list for the country, then starts a worker thread.
 * The worker initialises the ping bridge, reports each host, strips and normalises the JSON
 * result, and sends it as an NXLog event. The static initialiser sets onLoaded, which gates every
 * report, and each host is handled independently.
 */
package kr.co.callalin.npaccount.ping;

import android.content.Context;

import com.callalin.core_ktx.localization.NXPLocale;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.network.ping.NXPingBridge;
import com.callalin.platform.stat.NXPNXLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NXPToyPing {

    /**
     * Becomes true only after both native libraries load; it stays false if either one throws, and
     * then reportNetworkCondition does nothing.
     */
    private static boolean onLoaded = false;

    static {
        try {
            System.loadLibrary("nxping");
            System.loadLibrary("nxping-wrapper");
            onLoaded = true;
        } catch (RuntimeException e) {
            ToyLog.dd("NXPToyPing  "+e.toString());
        } catch (Exception e) {
            ToyLog.dd("NXPToyPing  "+e.toString());
        } catch (UnsatisfiedLinkError e) {
            ToyLog.dd("NXPToyPing  "+e.toString());
        }
    }

    public static class NXPingWorker implements Runnable {

        private final String packageName;
        private final float sampleRate;
        private final String[] ips;
        private final String identifier;

        private NXPingWorker(String packageName, float sampleRate, String[] ips, String identifier) {
            this.packageName = packageName;
            this.sampleRate = sampleRate;
            this.ips = ips;
            this.identifier = identifier;
        }

        /**
         * Starts a new thread on each call and returns at once; nothing waits for or tracks the
         * worker.
         */
        public static void work(String packageName, float sampleRate, String[] ips, String identifier) {
            new Thread(new NXPingWorker(packageName, sampleRate, ips, identifier)).start();
        }

        @Override
        public void run() {
            // Initialised once per worker, with the package name and identifier, before any host
            // is reported.
            NXPingBridge.init(packageName, identifier);

            for (String icmpHost : ips) {
                ToyLog.dd("NXPToyPing icmpHost :" +icmpHost+" result :"+NXPingBridge.report(icmpHost, this.sampleRate));

                // Read immediately after report for the same host, on this worker's own thread.
                String ResultString = NXPingBridge.getResult();
                ToyLog.dd("NXPToyPing ResultString : "+ResultString);

                try {
                    JSONObject json = new JSONObject(ResultString);
                    // Removes these seven keys before sending; JSONObject.remove does nothing when
                    // a key is absent.
                    json.remove("report_type");
                    json.remove("log_type");
                    json.remove("module_version");
                    json.remove("model");
                    json.remove("http_resource");
                    json.remove("os");
                    json.remove("project_id");
                    // Converts the boolean to an int: true becomes 1, while false or a missing key
                    // becomes 0, so {"all_succeeded":true} is sent as {"all_succeeded":1}.
                    boolean all_succeeded = json.optBoolean("all_succeeded", false);
                    json.remove("all_succeeded");
                    json.put("all_succeeded",all_succeeded?1:0);
                    ResultString = json.toString();
                    ToyLog.dd("NXPToyPing SendNXLog ResultString : "+ResultString);
                    NXPNXLog.INSTANCE.sendNXLog("NXLog_PingReport", ResultString);
                } catch (JSONException e) {
                    ToyLog.dd("NXPToyPing ResultString Json Parse error : "+e.toString());
                }
            }

        }
    }


    /**
     * Every listed country gets the same eleven-address list, built fresh on each call. Any other
     * country yields null, which the caller treats as a reason to skip the test.
     */
    private static String[] getIPsForCountry(NXPLocale.COUNTRY country) {

        switch (country) {
            case Indonesia:
            case Thailand:
            case VietNam:
            case Taiwan:
            case HongKong:
            case India:
            case Japan:
            case Korea:
            case China:
            case Malaysia:
            case Philippines:
            case BruneiDarussalam:
            case Cambodia:
            case Macao:
            case Australia:
            case Russia:
            case Germany:
            case UnitedKingdomofGreatBritainandNorthernIreland:
            case Norway:
            case Sweden:
            case Finland:
            case UnitedStatesofAmerica:
            case Canada:
            case France:
            case Ireland:
            case Italy:
            case Ukraine:
            case Romania:
            case Greece:
            case Spain:
            case Portugal:
            case Turkey:
            case Netherlands:
            case Iran:
            case SouthAfrica:
            case SaudiArabia:
            case UnitedArabEmirates:
            case Venezuela:
            case Hungary:
            case Belgium:
            case NewZealand:
            case Poland:
            case Bolivia:
            case Egypt:
            case Argentina:
            case Brazil:
            case Colombia:
            case Chile:
            case DominicanRepublic:
            case Peru:
                return new String[]{"203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4","203.0.113.5",
                        "203.0.113.6", "203.0.113.7", "203.0.113.8", "203.0.113.9", "203.0.113.10", "203.0.113.11"};
            default:
                return null;
        }
    }


    public static void reportNetworkCondition(Context context, float sampleRate, NXPLocale.COUNTRY country, String identifier) {
        if (!onLoaded) {
            return;
        }
        String packageName = context.getApplicationInfo().packageName;
        String[] ips = getIPsForCountry(country);
        if (ips == null) {
            ToyLog.dd("skip network test. ipsForCountry is null");
            return;
        }
        ToyLog.dd("NXPToyPing  "+"packageName "+packageName+" sampleRate "+sampleRate+" country "+country.getCountryCode()+" identifier "+identifier);
        NXPingWorker.work(packageName, sampleRate, ips, identifier);
    }
}
