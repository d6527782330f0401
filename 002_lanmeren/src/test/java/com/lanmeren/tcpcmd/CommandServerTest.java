package com.lanmeren.tcpcmd;

import org.junit.jupiter.api.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class CommandServerTest {

    static final CountDownLatch oneWay = new CountDownLatch(1);

    public static class Echo extends ACommandHandler {
        public CommandVO run(CommandVO command) {
            return CommandVO.OK.clone().put("r", command.pop("x", String.class) + "!");
        }
    }

    public static class Fail extends ACommandHandler {
        public CommandVO run(CommandVO command) throws Exception {
            throw new Exception("boom");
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
        CommandServer server = new CommandServer("127.0.0.1", 0);
        server.setCommandHandler("echo", Echo.class);
        server.setCommandHandler("fail", Fail.class);
        server.setCommandHandler("mark", Mark.class);
        server.start();
        CommandSession session = new CommandSession("127.0.0.1", server.dserver_ssckt.getLocalPort());

        assertEquals("a!", session.send(new CommandVO("echo").put("x", "a")).pop("r", String.class));

        CompletableFuture<CommandVO> async = new CompletableFuture<>();
        session.sendAsyn(new CommandVO("echo").put("x", "b"), async::complete);
        assertEquals("b!", async.get(5, TimeUnit.SECONDS).pop("r", String.class));

        session.sendOneWay(new CommandVO("mark"));
        assertTrue(oneWay.await(5, TimeUnit.SECONDS));

        Exception ex = assertThrows(Exception.class, () -> session.send("fail"));
        assertEquals("boom", ex.getMessage());

        session.close();
        server.stopServer();
        server.join(5000);
        assertFalse(server.isAlive());
    }
}
