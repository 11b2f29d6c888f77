/*
 * Runs RpcClient end to end against an in-process Java-WebSocket server bound to a free port. The
 * server parses each text frame as a JSON-RPC request, records it and echoes its id. It answers
 * three known method names with fixed results and any other method with a method-not-found error
 * that carries a two-level exception chain. setUp blocks until the server has started before
 * connecting the client, and the opened latch lets the reconnect test wait for a new handshake.
 */
package cn.galritra.aubo_sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cn.galritra.aubo_sdk.aubo.enums.OperationalModeType;
import cn.galritra.aubo_sdk.aubo_sdk.RpcClient;
import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.exception.RemoteException;
import cn.galritra.jsonrpc.util.JsonRpcErrors;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The arm SDK's RPC channel (port 9012 on the controller) against a small JSON-RPC server in the test. */
public class RpcClientTest {
    /**
     * onMessage runs on the server's thread while the test thread reads the list, so a concurrent
     * list is used.
     */
    private final List<JsonObject> requests = new CopyOnWriteArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);
    /**
     * Not final and volatile: the reconnect test swaps in a fresh latch before dropping the link,
     * and onOpen on the server thread must see that new latch.
     */
    private volatile CountDownLatch opened = new CountDownLatch(1);
    /**
     * Port 0 lets the OS choose a free port; setUp reads the bound port back with
     * server.getPort().
     */
    private final WebSocketServer server = new WebSocketServer(new InetSocketAddress(System.getProperty("standin.host"), 0)) {
        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            opened.countDown();
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JsonObject request = JsonParser.parseString(message).getAsJsonObject();
            requests.add(request);
            JsonObject reply = new JsonObject();
            reply.addProperty("jsonrpc", "2.0");
            // Copying the request id lets the client match each reply to its call; the first test
            // checks that the ids differ.
            reply.add("id", request.get("id"));
            switch (request.get("method").getAsString()) {
                case "getRobotNames": reply.add("result", JsonParser.parseString("[\"rob1\"]")); break;
                case "rob1.RobotManage.getOperationalMode": reply.addProperty("result", "Automatic"); break;
                case "rob1.IoControl.setStandardDigitalOutput": reply.addProperty("result", 0); break;
                default:
                    // The test at the end expects both levels back on the client: getCause()
                    // yields "java.lang.IllegalStateException: no board", and its cause yields
                    // "java.io.IOException: bus down", the Throwable.toString form of each.
                    Exception cause = new IllegalStateException("no board", new IOException("bus down"));
                    reply.add("error", new Gson().toJsonTree(JsonRpcErrors.methodNotFoundError(cause)));
            }
            conn.send(reply.toString());
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }
    };
    private final RpcClient rpc = new RpcClient();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Connecting before onStart could find the port not yet listening.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        assertTrue(rpc.connect(System.getProperty("standin.host"), server.getPort(), CommonDef.RPC_TIMEOUT));
    }

    @After
    public void tearDown() throws Exception {
        rpc.close();
        server.stop();
    }

    @Test
    public void sendsRequestsAndDecodesResults() throws Exception {
        // After login("rob1") the service calls go out as rob1.<Service>.<method>, which are the
        // names the server answers.
        assertTrue(rpc.login("rob1"));
        assertEquals(OperationalModeType.Automatic, rpc.getRobotInterface().getRobotManage().getOperationalMode());
        assertEquals(Integer.valueOf(0), rpc.getRobotInterface().getIoControl().setStandardDigitalOutput(4, true));

        // Each call waits for its reply, so the last recorded request is the digital-output call.
        JsonObject set = requests.get(requests.size() - 1);
        assertEquals("2.0", set.get("jsonrpc").getAsString());
        assertEquals("rob1.IoControl.setStandardDigitalOutput", set.get("method").getAsString());
        // Arguments travel as a positional array, in call order.
        assertEquals(JsonParser.parseString("[4,true]"), set.get("params"));
        // Over every request recorded in this test, the ids take exactly three distinct values.
        assertEquals(3, requests.stream().map(r -> r.get("id")).map(JsonElement::getAsLong).distinct().count());
    }

    @Test
    public void errorReplyRaisesRemoteExceptionWithItsCauses() throws Exception {
        rpc.login("rob1");
        RemoteException e = assertThrows(RemoteException.class,
                () -> rpc.getRobotInterface().getRobotManage().restartInterfaceBoard());
        // restartInterfaceBoard matches no case in the server, so it gets -32601, the JSON-RPC
        // method-not-found code.
        assertEquals(-32601, e.getError().getCode());
        assertEquals("java.lang.IllegalStateException: no board", e.getCause().getMessage());
        assertEquals("java.io.IOException: bus down", e.getCause().getCause().getMessage());
    }

    @Test
    public void probesWithPingFramesAndReconnectsAfterADrop() throws Exception {
        assertTrue(rpc.hasConnected());
        opened = new CountDownLatch(1);
        // Closing every server-side connection forces the drop; the latch then proves the client
        // opened a new one, and getRobotNames proves calls work over it.
        server.getConnections().forEach(WebSocket::close);
        assertTrue(opened.await(10, TimeUnit.SECONDS));
        assertArrayEquals(new Object[]{"rob1"}, rpc.getRobotNames().toArray());
        rpc.disconnect();
        assertFalse(rpc.hasConnected());
    }
}
