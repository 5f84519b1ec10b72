/*
 * The stand-in server's device calls: binding the receipt printer the app has connected to the
 * signed-in shop (printerRequestPath: printername and its Bluetooth address uuid), keeping the
 * crash reports the app uploads (CRASH_LOG: appname, log), and the push client id that reaches an
 * activated device (pushConfigUrl: clientid, deviceid), which the push service would send to.
 */
package server;

import com.google.gson.JsonObject;
import com.mireno.life.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceRoutes {

    private final StandInServer server;
    /** shop id → the printer bound last: printername, uuid */
    private final Map<String, JsonObject> printers = new HashMap<String, JsonObject>();
    /** crash reports in the order received: appname, log, deviceid */
    private final List<JsonObject> crashLogs = new ArrayList<JsonObject>();
    /** device id → the push client id that reaches it */
    private final Map<String, String> pushIds = new HashMap<String, String>();

    private DeviceRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        DeviceRoutes routes = new DeviceRoutes(server);
        server.deviceRoutes = routes;
        server.route(AppConstants.printerRequestPath, routes::bindPrinter);
        server.route(AppConstants.CRASH_LOG, routes::crashLog);
        server.route(AppConstants.pushConfigUrl, routes::pushConfig);
    }

    /** The printer bound to the shop, or null. */
    public JsonObject printerOf(String shopId) {
        synchronized (server) {
            return printers.get(shopId);
        }
    }

    /** The crash reports received so far. */
    public List<JsonObject> crashLogs() {
        synchronized (server) {
            return new ArrayList<JsonObject>(crashLogs);
        }
    }

    /** The push client id sent for the device, or null. */
    public String pushIdOf(String deviceId) {
        synchronized (server) {
            return pushIds.get(deviceId);
        }
    }

    private JsonObject bindPrinter(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject shop = server.shop(session);
        JsonObject printer = new JsonObject();
        printer.addProperty("printername", request.get("printername").getAsString());
        printer.addProperty("uuid", request.get("uuid").getAsString());
        printers.put(shop.get("shopid").getAsString(), printer);
        return new JsonObject();
    }

    private JsonObject crashLog(Map<String, String> session, JsonObject request) {
        JsonObject report = request.deepCopy();
        report.addProperty("deviceid", session.get("deviceid"));
        crashLogs.add(report);
        return new JsonObject();
    }

    private JsonObject pushConfig(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String deviceId = request.get("deviceid").getAsString();
        if (!server.devices.containsKey(deviceId)) {
            throw new StandInServer.Refusal("10002", "设备未激活");
        }
        pushIds.put(deviceId, request.get("clientid").getAsString());
        return new JsonObject();
    }
}
