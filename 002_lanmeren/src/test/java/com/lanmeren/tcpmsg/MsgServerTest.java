/*
 * Integration tests for MsgServer with MsgSyncSession and the asynchronous MsgSession. Each test
 * server gives every connection an UpperService. That service answers text or string arrays in
 * upper case with the byte length as message code, or with RET_ERROR for "bad". Services record
 * themselves in a static queue, so tests can wait for a connection's service thread to end.
 */
package com.lanmeren.tcpmsg;

import org.junit.jupiter.api.Test;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class MsgServerTest {

    /**
     * Shared by all tests, so the async test clears it before use.
     */
    static final BlockingQueue<MsgService> services = new LinkedBlockingQueue<>();

    static class UpperService extends MsgService {
        UpperService(Socket sckt, MsgServer server) throws IOException {
            super(sckt, server);
            services.add(this);
        }

        protected List<MsgObject> onData(MsgObject im, MsgObject om) {
            Object in = im.getDataObject();
            // A String[] payload is joined with commas, e.g. {"x","y"} becomes "x,y" and then
            // "X,Y".
            String text = in instanceof String[] ? String.join(",", (String[]) in) : im.getDataString();
            if ("bad".equals(text)) {
                // Answers with the RET_ERROR code and an error text in place of the upper-cased
                // input.
                om.msg = RET_ERROR;
                om.data = MsgUtil.getBytes("bad input");
                return null;
            }
            om.data = MsgUtil.getBytes(text.toUpperCase());
            // The message code is the length of the reply bytes, so "hi" gives "HI" with code 2,
            // which the client records as "2:HI".
            om.msg = om.data.length;
            return null;
        }

        protected List<MsgObject> onCommand(MsgObject im, MsgObject om) {
            return null;
        }
    }

    static class Client extends MsgSession {
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();

        Client(int port) throws IOException {
            super("127.0.0.1", port);
        }

        public void onMessage(MsgObject im) {
            // Records code and text as "code:text", so each assert compares one string.
            received.add(im.msg + ":" + im.getDataString());
        }
    }

    private static MsgServer startServer() throws IOException {
        // Overridden so that each connection gets an UpperService.
        MsgServer server = new MsgServer("127.0.0.1", 0) {
            public MsgService getService(Socket sckt, MsgServer server) throws IOException {
                return new UpperService(sckt, server);
            }
        };
        server.start();
        return server;
    }

    @Test
    void syncSessionGetsAnswersAndErrors() throws Exception {
        MsgSyncSession session = new MsgSyncSession("127.0.0.1", startServer().dserver_ssckt.getLocalPort()) {
        };
        MsgObject im = new MsgObject();
        session.sendString("abc");
        session.flushSender();
        assertTrue(session.readMessage(im));
        assertEquals("ABC", im.getDataString());

        session.sendObject(new String[] {"x", "y"});
        session.flushSender();
        session.readMessage(im);
        assertEquals("X,Y", im.getDataString());
        assertNull(MsgUtil.getObject(MsgUtil.getBytes(new File("a")))); // outside MsgUtil.serialFilter

        session.sendString("bad");
        session.flushSender();
        // An error reply makes readMessage throw IOException, yet the message object still holds
        // the error text.
        assertThrows(IOException.class, () -> session.readMessage(im));
        assertEquals("bad input", im.getDataString());

        session.sendCloseSession();
        // A close-session request is answered with CMD_CLOSE_SESSION.
        session.readMessage(im);
        assertEquals(MsgInterface.CMD_CLOSE_SESSION, im.msg);
    }

    @Test
    void asyncSessionAndServiceEndOnClose() throws Exception {
        services.clear();
        int port = startServer().dserver_ssckt.getLocalPort();
        Client client = new Client(port);
        client.sendString("hi");
        client.flushSender();
        assertEquals("2:HI", client.received.poll(5, TimeUnit.SECONDS));

        client.sendString("bad");
        client.flushSender();
        assertEquals(MsgInterface.RET_ERROR + ":bad input", client.received.poll(5, TimeUnit.SECONDS));
        // The session keeps working after an error reply.
        client.sendString("ok");
        client.flushSender();
        assertEquals("2:OK", client.received.poll(5, TimeUnit.SECONDS));

        MsgService service = services.poll(5, TimeUnit.SECONDS);
        // Disposing the client ends the service thread on the server side.
        client.dispose();
        service.join(5000);
        assertFalse(service.isAlive());

        // an idle session is ended at its timeout
        Client idle = new Client(port);
        idle.sendString("hi");
        idle.flushSender();
        assertEquals("2:HI", idle.received.poll(5, TimeUnit.SECONDS));
        service = services.poll(5, TimeUnit.SECONDS);
        // Passes a time ten minutes ahead; the test expects that to be past the idle timeout, so
        // the service ends.
        service.checkTimeout(System.currentTimeMillis() + 10 * 60000);
        service.join(5000);
        assertFalse(service.isAlive());
    }

    @Test
    void stopCommandStopsServerOnlyFromThisMachine() throws Exception {
        MsgServer server = new MsgServer() {
            public MsgService getService(Socket sckt, MsgServer server) throws IOException {
                return new UpperService(sckt, server);
            }
        };
        // Constructed without an address, then started on all interfaces with a system-chosen
        // port.
        server.start("0.0.0.0", 0);
        int port = server.dserver_ssckt.getLocalPort();
        MsgObject im = new MsgObject();

        InetAddress outer = NetworkInterface.networkInterfaces().flatMap(NetworkInterface::inetAddresses)
                .filter(a -> a instanceof Inet4Address && !a.isLoopbackAddress()).findFirst().orElse(null);
        if (outer != null) {
            MsgSyncSession remote = new MsgSyncSession(outer.getHostAddress(), port) {
            };
            // The outside session still reads a reply, and the server keeps running for at least
            // the 500 ms waited.
            remote.sendMessage(MsgInterface.CMD_STOP_SERVER);
            remote.flushSender();
            remote.readMessage(im);
            server.join(500);
            assertTrue(server.isAlive());
        }

        MsgSyncSession session = new MsgSyncSession("127.0.0.1", port) {
        };
        session.sendMessage(MsgInterface.CMD_STOP_SERVER);
        session.flushSender();
        session.readMessage(im);
        // A stop from this machine is answered with CMD_CLOSE_SESSION, and then the server thread
        // ends.
        assertEquals(MsgInterface.CMD_CLOSE_SESSION, im.msg);
        server.join(5000);
        assertFalse(server.isAlive());
    }
}
