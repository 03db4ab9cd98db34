// Stand-in for the backend's version and file side (api-common appVersions, api-order contract
// attachments, and the file host): the app and wgt versions a test gives, and the files behind them.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Http.Reply;
import backend.Http.Req;

final class Releases {

    static final String FILE_BASE = "https://app.rental.example/files/";

    private final Accounts accounts;
    /** The ANDROID version, or null. */
    JsonObject appVersion;
    /** UNIAPP (wgt) versions by appId. */
    final Map<String, JsonObject> wgtVersions = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** reservationId|fileType → {fileId, fileName, fileUrl} */
    final Map<String, JsonObject> contracts = new HashMap<>();
    private int nextId = 1;

    Releases(Accounts accounts) {
        this.accounts = accounts;
    }

    String putFile(String name, byte[] content) {
        files.put(name, content);
        return FILE_BASE + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    JsonObject version(String platform, String appId, String publishVersion, String updateType,
                       String compatibleMinVersion, int reminderFrequency, String updateContent, String packageUrl,
                       byte[] content) {
        return Http.obj("id", String.valueOf(nextId++), "appId", appId, "platform", platform,
                "publishVersion", publishVersion, "packageUrl", packageUrl, "updateType", updateType,
                "compatibleMinVersion", compatibleMinVersion, "reminderFrequency", reminderFrequency,
                "updateContent", updateContent, "description", updateContent, "publishOption", "ALL",
                "status", "IN_EFFECT", "signature", Accounts.md5(new String(content, StandardCharsets.ISO_8859_1)),
                "publishDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /** GET api-common/anon/api/common/appVersions/getAppVersion?appName=&platform=ANDROID&status=IN_EFFECT */
    Reply getAppVersion(Req req) {
        if (appVersion == null || !"ANDROID".equals(req.param("platform")) || !inEffect(req)) {
            return Http.ok("暂无版本信息", null);
        }
        JsonObject v = appVersion.deepCopy();
        v.addProperty("appName", req.param("appName"));
        return Http.ok(v);
    }

    /** GET api-common/anon/api/common/appVersions/getAppVersionList?appName=&platform=UNIAPP&status=IN_EFFECT */
    Reply getAppVersionList(Req req) {
        List<JsonElement> out = new ArrayList<>();
        if ("UNIAPP".equals(req.param("platform")) && inEffect(req)) {
            for (JsonObject v : wgtVersions.values()) {
                JsonObject copy = v.deepCopy();
                copy.addProperty("appName", req.param("appName"));
                out.add(copy);
            }
        }
        return Http.ok(Http.array(out));
    }

    private static boolean inEffect(Req req) {
        return req.param("status") == null || "IN_EFFECT".equals(req.param("status"));
    }

    /** GET api-order/order/contracts/findFileAttachmentInfo?reservationId=&fileType= */
    Reply findFileAttachmentInfo(Req req) {
        if (accounts.member(req) == null) {
            return Accounts.notLoggedIn();
        }
        JsonObject c = contracts.get(req.param("reservationId") + "|" + req.param("fileType"));
        return c == null ? Http.fail(400, "未找到合同文件") : Http.ok(c.deepCopy());
    }

    String addContract(String reservationId, String fileType, String fileName, byte[] pdf) {
        String fileId = "F" + System.currentTimeMillis() + String.format("%03d", nextId++);
        String url = putFile("contract-" + fileId + ".pdf", pdf);
        contracts.put(reservationId + "|" + fileType, Http.obj("fileId", fileId, "fileName", fileName, "fileUrl", url));
        return fileId;
    }

    /** GET files/{name} */
    Reply file(String name) {
        byte[] content = files.get(name);
        return content == null ? new Reply(404, "text/plain;charset=UTF-8",
                "文件不存在".getBytes(StandardCharsets.UTF_8)) : Http.bytes(Documents.contentType(name), content);
    }
}
