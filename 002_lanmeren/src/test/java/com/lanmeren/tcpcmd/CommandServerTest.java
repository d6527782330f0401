/*
 * Integration tests that run CommandServer on a loopback port and talk to it through
 * CommandSession, plus a test of ThreadedStream over piped object streams. The nested handlers are
 * registered by command name and class, and their replies or exceptions come back to the session.
 * The static latch lets the one-way test see that a handler ran although no reply is sent.
 */
package com.lanmeren.tcpcmd;

import org.junit.jupiter.api.Test;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class CommandServerTest {

    static final CountDownLatch oneWay = new CountDownLatch(1);

    public static class Echo extends ACommandHandler {
        public CommandVO run(CommandVO command) {
            // Works on a clone of the shared OK reply rather than on OK itself; for x = "a" the
            // reply carries r = "a!".
            return CommandVO.OK.clone().put("r", command.pop("x", String.class) + "!");
        }
    }

    public static class Fail extends ACommandHandler {
        public CommandVO run(CommandVO command) throws Exception {
            throw new Exception("boom");
        }
    }

    public static class Slow extends ACommandHandler {
        public CommandVO run(CommandVO command) throws Exception {
            Thread.sleep(300);
            return new Echo().run(command);
        }
    }

    public static class Mark extends ACommandHandler {
        public CommandVO run(CommandVO command) {
            oneWay.countDown();
            return null;
        }
    }

    @Test
    void sessionTalksToServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server socket after
        // start.
        CommandServer server = new CommandServer("127.0.0.1", 0);
        server.setCommandHandler("echo", Echo.class);
        server.setCommandHandler("fail", Fail.class);
        server.setCommandHandler("mark", Mark.class);
        server.setCommandHandler("slow", Slow.class);
        server.start();
        int port = server.dserver_ssckt.getLocalPort();
        CommandSession session = new CommandSession("127.0.0.1", port);

        assertEquals("a!", session.send(new CommandVO("echo").put("x", "a")).pop("r", String.class));

        CompletableFuture<CommandVO> async = new CompletableFuture<>();
        CompletableFuture<CommandVO> slow = new CompletableFuture<>();
        // The slow command is sent first and the echo 100 ms later. Each reply must reach the
        // callback of its own command: "s!" for slow and "b!" for echo.
        session.sendAsyn(new CommandVO("slow").put("x", "s"), slow::complete);
        Thread.sleep(100);
        session.sendAsyn(new CommandVO("echo").put("x", "b"), async::complete);
        assertEquals("b!", async.get(5, TimeUnit.SECONDS).pop("r", String.class));
        assertEquals("s!", slow.get(5, TimeUnit.SECONDS).pop("r", String.class));

        // a handler that returns nothing answers OK, without changing the shared CommandVO.OK
        CommandSession once = new CommandSession("127.0.0.1", port);
        once.setKeepAlive(false);
        assertEquals("OK", once.send("mark").command);
        assertTrue(CommandVO.OK.keepAlive);

        // only the classes of the server's filter are read from a client
        CommandSession filtered = new CommandSession("127.0.0.1", port);
        // A java.io.File value must be refused; the test only expects the send to fail with some
        // exception.
        assertThrows(Exception.class, () -> filtered.send(new CommandVO("mark").put("x", new File("a"))));

        // No reply comes back for a one-way send, so the latch counted down by Mark shows that the
        // handler ran.
        session.sendOneWay(new CommandVO("mark"));
        assertTrue(oneWay.await(5, TimeUnit.SECONDS));

        // The handler's exception reaches the caller with its message "boom".
        Exception ex = assertThrows(Exception.class, () -> session.send("fail"));
        assertEquals("boom", ex.getMessage());

        session.close();
        server.stopServer();
        server.join(5000);
        assertFalse(server.isAlive());
    }

    @Test
    void stopCommandStopsServerOnlyFromThisMachine() throws Exception {
        // Bound to all interfaces so that a non-loopback address can reach it.
        CommandServer server = new CommandServer("0.0.0.0", 0);
        server.setCommandHandler("echo", Echo.class);
        server.start();
        int port = server.dserver_ssckt.getLocalPort();

        InetAddress outer = NetworkInterface.networkInterfaces().flatMap(NetworkInterface::inetAddresses)
                .filter(a -> a instanceof Inet4Address && !a.isLoopbackAddress()).findFirst().orElse(null);
        // Skipped when the machine has no non-loopback IPv4 address.
        if (outer != null) {
            CommandSession remote = new CommandSession(outer.getHostAddress(), port);
            // A stop from an outside address is answered with "CS", and the server keeps running
            // for at least the 500 ms waited.
            assertEquals("CS", remote.send("stop").command);
            server.join(500);
            assertTrue(server.isAlive());
        }

        // stop after an earlier command of the same session
        CommandSession session = new CommandSession("127.0.0.1", port);
        assertEquals("a!", session.send(new CommandVO("echo").put("x", "a")).pop("r", String.class));
        session.send("stop");
        server.join(5000);
        assertFalse(server.isAlive());
    }

    @Test
    void threadedStreamHandsOnSyncRepliesAndEndsWithItsStream() throws Exception {
        PipedInputStream in = new PipedInputStream();
        // The header written by the ObjectOutputStream constructor is flushed into the pipe before
        // the ObjectInputStream constructor reads it, which would otherwise block.
        ObjectOutputStream out = new ObjectOutputStream(new PipedOutputStream(in));
        out.flush();
        ThreadedStream stream = new ThreadedStream(new ObjectInputStream(in), new HashMap<>());
        stream.start();
        // readObject waits for the next object, so it runs on another thread while this one writes
        // the reply.
        CompletableFuture<CommandVO> reply = CompletableFuture.supplyAsync(stream::readObject);
        out.writeObject(new CommandVO("reply"));
        out.flush();
        assertEquals("reply", reply.get(5, TimeUnit.SECONDS).command);

        // Closing the writing end ends the stream's thread, after which readObject returns null.
        out.close();
        stream.join(5000);
        assertFalse(stream.isAlive());
        assertNull(stream.readObject());
    }
}
