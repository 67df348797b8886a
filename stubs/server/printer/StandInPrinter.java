// Stand-in for a network receipt printer (a device, not to be had here): a TCP listener on this machine
// that keeps every byte the app sends it, answers the ESC/POS status request DLE EOT n with "ready",
// and answers the printer search of WifiPrinterIPUtil (UDP, port 3040) with its MAC, the address
// 127.0.0.1 and its type name. Plain Java for tests and for running alone:
//   java -cp target/test-classes printer.StandInPrinter [tcpPort=9100] [searchPort=3040]
package printer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class StandInPrinter implements Closeable {
    public static final int SEARCH_PORT = 3040;
    public static final String TYPE = "StandIn-Printer";
    /** A locally administered MAC, shown by the app as "2:0:0:0:0:1". */
    private static final byte[] MAC = {0x02, 0x00, 0x00, 0x00, 0x00, 0x01};
    /** ESC/POS real-time status answer with no error bits set: online, cover shut, paper present. */
    private static final int STATUS_READY = 0x12;

    private final ServerSocket server;
    private final DatagramSocket search;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private int connections;
    private volatile boolean running = true;

    /** Listens on tcpPort (0 = any free port) of 127.0.0.1, and on searchPort for searches (-1 = none). */
    public StandInPrinter(int tcpPort, int searchPort) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), tcpPort));
        if (searchPort >= 0) {
            search = new DatagramSocket(null);
            search.setReuseAddress(true);
            search.bind(new InetSocketAddress(searchPort));
            start("printer-search", this::answerSearches);
        } else {
            search = null;
        }
        start("printer-accept", this::acceptConnections);
    }

    public StandInPrinter(int tcpPort) throws IOException {
        this(tcpPort, SEARCH_PORT);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Every byte received so far, over all connections. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    public synchronized int connections() {
        return connections;
    }

    public synchronized void clear() {
        received.reset();
        connections = 0;
    }

    @Override
    public void close() {
        running = false;
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
        if (search != null) {
            search.close();
        }
    }

    private static void start(String name, Runnable work) {
        Thread t = new Thread(work, name);
        t.setDaemon(true);
        t.start();
    }

    private void acceptConnections() {
        while (running) {
            try {
                final Socket s = server.accept();
                synchronized (this) {
                    connections++;
                }
                start("printer-connection", () -> serve(s));
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
            byte[] buf = new byte[4096];
            int prev2 = -1, prev1 = -1;
            int n;
            while ((n = in.read(buf)) > 0) {
                synchronized (this) {
                    received.write(buf, 0, n);
                }
                for (int i = 0; i < n; i++) {
                    int b = buf[i] & 0xFF;
                    if (prev2 == 0x10 && prev1 == 0x04 && b >= 1 && b <= 4) {
                        out.write(STATUS_READY);
                        out.flush();
                    }
                    prev2 = prev1;
                    prev1 = b;
                }
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    /** A search is 4 bytes: 0, 0 and two id bytes; the answer echoes the id (bytes 2-3), then gives
     *  the MAC (14-19), the IPv4 address (20-23) and the type name from byte 32, zero-terminated. */
    private void answerSearches() {
        byte[] buf = new byte[256];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                search.receive(p);
                if (p.getLength() != 4 || buf[0] != 0 || buf[1] != 0) {
                    continue;
                }
                byte[] answer = new byte[256];
                answer[1] = 1;
                answer[2] = buf[2];
                answer[3] = buf[3];
                System.arraycopy(MAC, 0, answer, 14, 6);
                System.arraycopy(InetAddress.getLoopbackAddress().getAddress(), 0, answer, 20, 4);
                byte[] type = TYPE.getBytes(StandardCharsets.UTF_8);
                System.arraycopy(type, 0, answer, 32, type.length);
                search.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
            } catch (IOException e) {
                // closed, or the asker is gone
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        int searchPort = args.length > 1 ? Integer.parseInt(args[1]) : SEARCH_PORT;
        StandInPrinter printer = new StandInPrinter(port, searchPort);
        System.out.println("stand-in printer on 127.0.0.1:" + printer.getPort() + ", search port " + searchPort);
        int last = 0;
        while (true) {
            Thread.sleep(1000);
            int now = printer.received().length;
            if (now != last) {
                System.out.println("received " + now + " bytes over " + printer.connections() + " connection(s)");
                last = now;
            }
        }
    }
}
