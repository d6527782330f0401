package com.lanmeren.tcpmsg;

import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class MsgServerTest {

    static final BlockingQueue<MsgService> services = new LinkedBlockingQueue<>();

    static class UpperService extends MsgService {
        UpperService(Socket sckt, MsgServer server) throws IOException {
            super(sckt, server);
            services.add(this);
        }

        protected List<MsgObject> onData(MsgObject im, MsgObject om) {
            Object in = im.getDataObject();
            String text = in instanceof String[] ? String.join(",", (String[]) in) : im.getDataString();
            if ("bad".equals(text)) {
                om.msg = RET_ERROR;
                om.data = MsgUtil.getBytes("bad input");
                return null;
            }
            om.data = MsgUtil.getBytes(text.toUpperCase());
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
            received.add(im.msg + ":" + im.getDataString());
        }
    }

    private static int startServer() throws IOException {
        MsgServer server = new MsgServer("127.0.0.1", 0) {
            public MsgService getService(Socket sckt, MsgServer server) throws IOException {
                return new UpperService(sckt, server);
            }
        };
        server.start();
        return server.dserver_ssckt.getLocalPort();
    }

    @Test
    void syncSessionGetsAnswersAndErrors() throws Exception {
        MsgSyncSession session = new MsgSyncSession("127.0.0.1", startServer()) {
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

        session.sendString("bad");
        session.flushSender();
        assertThrows(IOException.class, () -> session.readMessage(im));
        assertEquals("bad input", im.getDataString());

        session.sendCloseSession();
        session.readMessage(im);
        assertEquals(MsgInterface.CMD_CLOSE_SESSION, im.msg);
    }

    @Test
    void asyncSessionAndServiceEndOnClose() throws Exception {
        services.clear();
        Client client = new Client(startServer());
        client.sendString("hi");
        client.flushSender();
        assertEquals("2:HI", client.received.poll(5, TimeUnit.SECONDS));

        client.sendString("bad");
        client.flushSender();
        assertEquals(MsgInterface.RET_ERROR + ":bad input", client.received.poll(5, TimeUnit.SECONDS));
        client.sendString("ok");
        client.flushSender();
        assertEquals("2:OK", client.received.poll(5, TimeUnit.SECONDS));

        MsgService service = services.poll(5, TimeUnit.SECONDS);
        client.dispose();
        service.join(5000);
        assertFalse(service.isAlive());
    }
}
