/*
 * Keeps one set of OkHttp Cookie objects for the session and copies them into two stores: the
 * WebView CookieManager through syncCookies, and the application's OkHttp CookieJar through
 * saveCookiesToJar. The cookies live in public fields of a lazily created shared instance. They
 * are filled by restoreCookies from the SharedPreferences-backed persistor, by syncCookies for any
 * still null, or by the create and set methods. Every built cookie is scoped to the host computed
 * by initDomain with path /, so initDomain must run before any create method; syncCookies calls it
 * itself, but restoreCookies does not.
 */
package app.common.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.app.model.AccountInfo;
import com.quasazo.leasing.bclstarry.app.model.RealNameInfo;

import app.network.http.GsonProvider;
import app.util.AccountStore;
import app.util.DeviceIdUtils;
import app.util.RealNameCache;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * WebView Cookies 工具类
 */

public class SessionCookies {
    /**
     * Created on the first getInstance call; all callers then share its cookie fields.
     */
    public static SessionCookies instance;

    public Cookie accessTokenCookie = null;

    public Cookie sourceCookie = null;

    public Cookie uuidCookie = null;

    public Cookie clientIdCookie = null;

    public Cookie userInfoCookie = null;

    public Cookie clientUniqueIdCookie = null;

    public String domain;

    public static SessionCookies getInstance() {
        if (instance == null) {
            synchronized (SessionCookies.class) {
                instance = new SessionCookies();
            }
        }

        return instance;
    }

    /**
     * Fills any null cookie fields, rebuilds userInfo, then writes every non-null cookie into the
     * WebView store and persists it. Fields already set are reused unchanged, so a changed login
     * ticket reaches the WebView only after setAccessTokenCookie or createAccessTokenCookie
     * replaces the field.
     */
    public void syncCookies(Context context, WebView webView) {
        // init cookie
        CookieSyncManager.createInstance(context);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Drops cookies without an expiry from the WebView store before re-adding. The cookies
        // built here carry no expiry, so they are session cookies and are written again below.
        cookieManager.removeSessionCookie();
        // Lets this WebView accept and send cookies for content loaded from other hosts.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // info is dereferenced only while the access token cookie is still null.
        AccountInfo info = AccountStore.getAccountInfo();

        // 设置需要写入cookie的内容
        String userInfo = "";
        RealNameInfo realNameInfo = RealNameCache.getRealNameInfo();
        if (realNameInfo != null) {
            // Cached real-name data is serialized to JSON and becomes the userInfo cookie value.
            userInfo = GsonProvider.getGson().toJson(realNameInfo);
        }

        // init domain for cookie
        String clientUniqueId = StarryApplication.APPLICATION_UUID;
        initDomain();
        if (accessTokenCookie == null) {
            // An empty ticket leaves the access token cookie null, so no accessToken is written on
            // this call and the next call tries again.
            if (!TextUtils.isEmpty(info.getTicket())) {
                if (!TextUtils.isEmpty(info.getTicket())) {
                    accessTokenCookie = new Cookie.Builder()
                            .domain(domain)
                            .name("accessToken")
                            .value(info.getTicket())
                            .path("/")
                            .build();
                }
            }
        }

        if (sourceCookie == null) {
            sourceCookie = new Cookie.Builder()
                    .domain(domain)
                    .name("source")
                    .value("ANDROID")
                    .path("/")
                    .build();
        }

        if (clientUniqueIdCookie == null) {
            clientUniqueIdCookie = new Cookie.Builder()
                    .domain(domain)
                    .name("client-unique-id")
                    .value(clientUniqueId)
                    .path("/")
                    .build();
        }

        if (clientIdCookie == null) {
            clientIdCookie = new Cookie.Builder()
                    .domain(domain)
                    .name("client-id")
                    .value("YOUR_CLIENT_ID")
                    .path("/")
                    .build();
        }

        if (uuidCookie == null) {
            // uuid is created only when a device id is available; otherwise it stays null and is
            // retried on the next call.
            if (!TextUtils.isEmpty(DeviceIdUtils.getDeviceId(context))) {
                uuidCookie = new Cookie.Builder()
                        .domain(domain)
                        .name("uuid")
                        .value(DeviceIdUtils.getDeviceId(context))
                        .path("/")
                        .build();
            }
        }

        if (!TextUtils.isEmpty(userInfo)) {
            // userInfo is rebuilt on every call so it follows the cached real-name data. When that
            // cache is empty, the previous cookie is kept.
            userInfoCookie = null;
            userInfoCookie = new Cookie.Builder()
                    .domain(domain)
                    .name("userInfo")
                    .value(userInfo)
                    .path("/")
                    .build();
        }

        if (accessTokenCookie != null) {
            // Cookie.toString gives the Set-Cookie form with name, value, domain and path, which
            // CookieManager stores for the given domain.
            cookieManager.setCookie(this.accessTokenCookie.domain(), this.accessTokenCookie.toString());
        }

        if (userInfoCookie != null) {
            cookieManager.setCookie(this.userInfoCookie.domain(), this.userInfoCookie.toString());
        }

        if (sourceCookie != null) {
            cookieManager.setCookie(sourceCookie.domain(), sourceCookie.toString());
        }

        if (uuidCookie != null) {
            cookieManager.setCookie(uuidCookie.domain(), uuidCookie.toString());
        }

        if (clientUniqueIdCookie != null) {
            cookieManager.setCookie(clientUniqueIdCookie.domain(), clientUniqueIdCookie.toString());
        }

        if (clientIdCookie != null) {
            cookieManager.setCookie(clientIdCookie.domain(), clientIdCookie.toString());
        }

        // sourceCookie is non-null by this point, so the store is always persisted.
        if (accessTokenCookie != null
                || sourceCookie != null
                || uuidCookie != null
                || userInfoCookie != null) {
            // Before API 21, persistence goes through CookieSyncManager; from API 21 on,
            // CookieManager.flush does it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        }
    }

    /**
     * 清除WebView的Session Cookie
     */
    public void clearSessionCookies(Context context) {
        // Initialize CookieSyncManager
        CookieSyncManager.createInstance(context);

        // Clear session cookies from CookieManager
        CookieManager cookieManager = CookieManager.getInstance();
        // Only the WebView store is cleared. The fields here keep their cookies, so the next
        // syncCookies writes them back.
        cookieManager.removeSessionCookie();

        // Sync changes to persistent storage
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }
    public void resetSourceCookie() {
        // Always replaces the field, unlike syncCookies, which keeps an existing source cookie. It
        // reads domain as it stands.
        sourceCookie = new Cookie.Builder()
                .domain(domain)
                .name("source")
                .value("ANDROID")
                .path("/")
                .build();
    }

    /**
     * Replacing or nulling this field is how a new token reaches the WebView, since syncCookies
     * builds one only when the field is null.
     */
    public void setAccessTokenCookie(Cookie accessTokenCookie) {
        this.accessTokenCookie = accessTokenCookie;
    }

    public void initDomain() {
        String domainUrl = "https://portal.example";
        domain = domainUrl.replace("http://", "").replace("https://", "").replace("www.","");
        if (domain.contains(":")) {
            domain = domain.replace(domain.substring(domain.indexOf(":")), "");
        }

    }

    /**
     * Hands five of the cookies to the application's CookieJar as if a token response had set
     * them. userInfo is not included, and a null jar means nothing is saved.
     */
    public void saveCookiesToJar() {
        CookieJar cookieJar = StarryApplication.getCookieJar();
        if (cookieJar != null) {
            List<Cookie> cookies = new ArrayList<>();
            if (accessTokenCookie != null) {
                cookies.add(accessTokenCookie);
            }

            if (sourceCookie != null) {
                cookies.add(sourceCookie);
            }

            if (uuidCookie != null) {
                cookies.add(uuidCookie);
            }

            if (clientUniqueIdCookie != null) {
                cookies.add(clientUniqueIdCookie);
            }

            if (clientIdCookie != null) {
                cookies.add(clientIdCookie);
            }

            cookieJar.saveFromResponse(HttpUrl.parse("https://portal.example/api-uias/oauth/token"), cookies);
        }

    }

    public void setSourceCookie(Cookie sourceCookie) {
        this.sourceCookie = sourceCookie;
    }

    public void setUuidCookie(Cookie uuidCookie) {
        this.uuidCookie = uuidCookie;
    }

    public void setClientIdCookie(Cookie clientIdCookie) {
        this.clientIdCookie = clientIdCookie;
    }

    public void setUserInfoCookie(Cookie userInfoCookie) {
        this.userInfoCookie = userInfoCookie;
    }

    /**
     * Unlike syncCookies, the value is used as given, with no JSON step.
     */
    public void createUserInfoCookie(String value) {
        userInfoCookie = new Cookie.Builder()
                .domain(domain)
                .name("userInfo")
                .value(value)
                .path("/")
                .build();
    }

    public void setClientUniqueIdCookie(Cookie clientUniqueIdCookie) {
        this.clientUniqueIdCookie = clientUniqueIdCookie;
    }

    public void createClientUniqueIdCookie() {
        clientUniqueIdCookie = new Cookie.Builder()
                .domain(domain)
                .name("client-unique-id")
                .value(StarryApplication.APPLICATION_UUID)
                .path("/")
                .build();
    }

    public void createAccessTokenCookie(String token) {
        accessTokenCookie = new Cookie.Builder()
                .domain(domain)
                .name("accessToken")
                .value(token)
                .path("/")
                .build();
    }

    public void createUuidCookie(Context context) {
        // Unlike syncCookies, there is no empty check here; the device id is used as returned.
        uuidCookie = new Cookie.Builder()
                .domain(domain)
                .name("uuid")
                .value(DeviceIdUtils.getDeviceId(context))
                .path("/")
                .build();
    }

    public void createClientIdCookie() {
        clientIdCookie = new Cookie.Builder()
                .domain(domain)
                .name("client-id")
                .value("YOUR_CLIENT_ID")
                .path("/")
                .build();
    }

    /**
     * Loads every cookie from the SharedPreferences-backed persistor. If any exist, fields are
     * filled by cookie name and accessToken is ignored; otherwise every field but userInfo is
     * built fresh, with accessToken as the token value.
     */
    public void restoreCookies(Context context, String accessToken) {
        SharedPrefsCookiePersistor cookiePersistor = new SharedPrefsCookiePersistor(context);
        List<Cookie> cookies = cookiePersistor.loadAll();

        if (cookies.size() > 0) {
            // 已有 cookies 为赋值变量
            for (Cookie cookie : cookies) {

                // Names not listed are skipped. If a name appears twice, the later cookie wins,
                // and names absent from the store leave their fields unchanged.
                if ("accessToken".equals(cookie.name())) {
                    setAccessTokenCookie(cookie);
                    continue;
                }

                if ("source".equals(cookie.name())) {
                    setSourceCookie(cookie);
                    continue;
                }

                if ("uuid".equals(cookie.name())) {
                    setUuidCookie(cookie);
                    continue;
                }

                if ("userInfo".equals(cookie.name())) {
                    setUserInfoCookie(cookie);
                    continue;
                }

                if ("client-unique-id".equals(cookie.name())) {
                    setClientUniqueIdCookie(cookie);
                    continue;
                }

                if ("client-id".equals(cookie.name())) {
                    setClientIdCookie(cookie);
                }
            }

        } else {
            // 需要创建cookie
            createAccessTokenCookie(accessToken);
            // userInfo is not created on this path. It appears only once syncCookies finds
            // real-name data or createUserInfoCookie runs.
            resetSourceCookie();
            createUuidCookie(context);
            createClientUniqueIdCookie();
            createClientIdCookie();
        }

    }

}
