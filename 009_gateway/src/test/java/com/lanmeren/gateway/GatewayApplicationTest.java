/*
 * Starts the gateway through its main method on a random port. Before the context starts, it
 * launches two Python processes for token introspection on 18081 and the route source on 18082,
 * plus one in-JVM HTTP backend. Simple discovery maps dc, dictionary and slow to that backend,
 * which echoes its request path, so tests can see how each route rewrote the path. Tests cover
 * token checks, the whitelist, the redirect, 404s, dynamic route save, delete and reload, and the
 * timeout fallback.
 */
package com.lanmeren.gateway;

import com.lanmeren.gateway.config.DynamicRouteProperties;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.reactive.server.WebTestClient;

/**
 * The gateway as its main method starts it, with the introspection and route-source stand-ins of
 * stubs/ (token "good" active) and one local backend, answering its own path, behind dc, dictionary and slow.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        useMainMethod = SpringBootTest.UseMainMethod.ALWAYS)
class GatewayApplicationTest {

    static List<Process> stubs;
    static HttpServer backend;

    @Autowired
    WebTestClient client;

    @Autowired
    DynamicRouteProperties routeProperties;

    /**
     * Runs before the context is built, so all servers are up before the ready listener loads
     * routes from 18082.
     */
    @DynamicPropertySource
    static void start(DynamicPropertyRegistry registry) throws Exception {
        // The introspection process gets a token argument that makes "good" active; other tokens,
        // such as "stale", are not.
        stubs = List.of(stub("introspection.py", 18081, "good=alice"), stub("route_source.py", 18082));
        // Port 0 lets the system pick a free port, which the discovery properties read lazily.
        backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool keeps a sleeping /sleep request from blocking other requests.
        backend.setExecutor(Executors.newCachedThreadPool());
        backend.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The 3-second delay triggers the gateway's fallback for the slow route. If
            // interrupted, the handler returns without answering.
            if (path.equals("/sleep")) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    return;
                }
            }
            // Echoes the path it received, so "/dc/x" arriving as "/x" shows that the prefix was
            // stripped.
            byte[] body = ("{\"code\":\"200\",\"message\":\"" + path + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        backend.start();
        // All three service names resolve to the same backend instance.
        for (String service : new String[]{"dc", "dictionary", "slow"}) {
            registry.add("spring.cloud.discovery.client.simple.instances." + service + "[0].uri",
                    () -> "http://127.0.0.1:" + backend.getAddress().getPort());
        }
        // The service "routes" lets the route source be reached through discovery in
        // routesAreSavedDeletedAndLoaded.
        registry.add("spring.cloud.discovery.client.simple.instances.routes[0].uri", () -> "http://127.0.0.1:18082");
    }

    static Process stub(String file, int port, String... args) throws Exception {
        // A mutable list, so the extra process arguments can be appended.
        List<String> command = new java.util.ArrayList<>(List.of("python3", new File("../stubs/" + file).getPath(), String.valueOf(port)));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).inheritIO().start();
        // The same 5-second poll as elsewhere; the process is returned even if the port never
        // opened.
        for (int i = 0; i < 50; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return process;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        return process;
    }

    @AfterAll
    static void stop() {
        stubs.forEach(Process::destroy);
        backend.stop(0);
    }

    /**
     * A null token sends no Authorization header at all.
     */
    private WebTestClient.ResponseSpec get(String path, String token) {
        return client.get().uri(path).headers(h -> {
            if (token != null) {
                h.setBearerAuth(token);
            }
        }).exchange();
    }

    /**
     * Every POST carries the active token "good".
     */
    private WebTestClient.ResponseSpec post(String path, String body) {
        return client.post().uri(path).headers(h -> h.setBearerAuth("good"))
                .contentType(MediaType.APPLICATION_JSON).bodyValue(body).exchange();
    }

    /**
     * An active token passes, and the service prefix is stripped before the request reaches the
     * backend.
     */
    @Test
    void activeTokenReachesDcAndDictionary() {
        get("/dc/gridLayoutConfig/query", "good").expectStatus().isOk()
                .expectBody().jsonPath("$.message").isEqualTo("/gridLayoutConfig/query");
        get("/dictionary/dataDict/query", "good").expectStatus().isOk()
                .expectBody().jsonPath("$.message").isEqualTo("/dataDict/query");
    }

    /**
     * A missing or stale token gets a JSON 401. The whitelisted hadApp path passes with either,
     * root redirects with 302 to it, and an unmatched path gets a JSON 404.
     */
    @Test
    void guardsWithTokensWhiteListAndRedirect() {
        get("/dc/gridLayoutConfig/query", null).expectStatus().isUnauthorized()
                .expectBody().jsonPath("$.code").isEqualTo("401");
        get("/dc/gridLayoutConfig/query", "stale").expectStatus().isUnauthorized()
                .expectBody().jsonPath("$.code").isEqualTo("401");
        get("/dc/appInfo/hadApp", null).expectStatus().isOk();
        get("/dc/appInfo/hadApp", "stale").expectStatus().isOk()
                .expectBody().jsonPath("$.message").isEqualTo("/appInfo/hadApp");
        get("/", null).expectStatus().isEqualTo(302).expectHeader().location("/dc/appInfo/hadApp");
        get("/nothing/here", "good").expectStatus().isNotFound()
                .expectBody().jsonPath("$.code").isEqualTo("404");
    }

    @Test
    void routesAreSavedDeletedAndLoaded() {
        // listener a loaded the route source's /dict/** at start
        get("/dict/query", "good").expectStatus().isOk().expectBody().jsonPath("$.message").isEqualTo("/dataDict/query");
        post("/route/delete", "{\"ids\":[\"dict-query\"]}").expectStatus().isOk();
        get("/dict/query", "good").expectStatus().isNotFound();
        // the start loaded them with the shipped plain call; here the route source is named through discovery
        routeProperties.setLoadblance(true);
        // Here the route source is reached through the discovery name "routes" with the
        // load-balancing flag.
        routeProperties.setUrl("http://routes/routes");
        // The finally block restores the plain URL even if the check fails, so later calls use the
        // address that works.
        try {
            get("/route/init", "good").expectStatus().isOk().expectBody().jsonPath("$.message").isEqualTo("动态路由初始化成功");
        } finally {
            routeProperties.setLoadblance(false);
            routeProperties.setUrl("http://127.0.0.1:18082/routes");
        }
        get("/dict/query", "good").expectStatus().isOk();

        // StripPrefix with parts 1 drops "/grid", so /grid/query reaches the backend as /query.
        post("/route/save", "{\"entityMap\":{\"id\":\"grid\",\"uri\":\"lb://dc\",\"predicates\":[{\"name\":\"Path\","
                + "\"args\":{\"pattern\":\"/grid/**\"}}],\"filters\":[{\"name\":\"StripPrefix\",\"args\":{\"parts\":\"1\"}}]}}")
                .expectStatus().isOk().expectBody().jsonPath("$.code").isEqualTo("200");
        get("/grid/query", "good").expectStatus().isOk().expectBody().jsonPath("$.message").isEqualTo("/query");
        // A save without entityMap answers code "500".
        post("/route/save", "{}").expectBody().jsonPath("$.code").isEqualTo("500");
        // A route to a service with no instances is saved, but requests to it get 404 "Service Not
        // Found".
        post("/route/save", "{\"entityMap\":{\"id\":\"nobody\",\"uri\":\"lb://nobody\",\"predicates\":[{\"name\":\"Path\","
                + "\"args\":{\"pattern\":\"/nobody/**\"}}]}}").expectStatus().isOk();
        get("/nobody/x", "good").expectStatus().isNotFound().expectBody().jsonPath("$.message").isEqualTo("Service Not Found");
    }

    /**
     * The backend sleeps 3 seconds, so the gateway answers 200 with a fallback message that names
     * the requested path.
     */
    @Test
    void slowBackendFallsBack() {
        get("/slow/sleep", "good").expectStatus().isOk()
                .expectBody().jsonPath("$.message").isEqualTo("访问接口/slow/sleep被熔断，请稍后再试");
    }
}
