/*
 * Checks NTPTime in two ways. The first uses a one-shot UDP responder that the test thread starts
 * on the configured address. The second uses a host that cannot resolve, where the local clock
 * must come back. Both comparisons allow 5000 ms of slack.
 */
package com.chinamobile.epic.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.within;

import com.chinamobile.epic.base.service.NTPTime;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The NTP server is a responder on 127.0.0.2:123 (tests run as root) whose clock is a day ahead,
 * so its answer can't be mistaken for the local clock.
 */
class NTPTimeTest extends ExampleContextTest {

    @Autowired
    NTPTime ntpTime;

    @Test
    void timeComesFromTheServer() throws Exception {
        // 86 400 000 ms is 24 hours, far outside the 5000 ms tolerance, so an answer from the
        // local clock fails this test.
        long serverTime = System.currentTimeMillis() + 86_400_000L;
        // The socket is bound before the query is sent, so no request can arrive before something
        // listens; try-with-resources closes it, which ends a responder still waiting.
        try (DatagramSocket socket = new DatagramSocket(123, InetAddress.getByName("127.0.0.2"))) {
            new Thread(() -> answer(socket, serverTime)).start();

            assertThat(ntpTime.getNTPTime().getTime()).isCloseTo(serverTime, within(5000L));
        }
    }

    @Test
    void unreachableServerGivesTheLocalClock() {
        NTPTime unreachable = new NTPTime();
        // The .invalid top-level domain is reserved and never resolves, so this reaches the case
        // where the assertion expects the local clock.
        unreachable.addr = "ntp.invalid";

        assertThat(unreachable.getNTPTime().getTime()).isCloseTo(System.currentTimeMillis(), within(5000L));
    }

    private static void answer(DatagramSocket socket, long time) {
        try {
            DatagramPacket request = new DatagramPacket(new byte[48], 48);
            socket.receive(request);
            NtpV3Packet asked = new NtpV3Impl();
            asked.setDatagramPacket(request);
            NtpV3Packet answer = new NtpV3Impl();
            answer.setMode(NtpV3Packet.MODE_SERVER);
            // Echoing the client's transmit time as the originate time lets the client match this
            // answer to its request.
            answer.setOriginateTimeStamp(asked.getTransmitTimeStamp());
            answer.setTransmitTime(TimeStamp.getNtpTime(time));
            DatagramPacket packet = answer.getDatagramPacket();
            packet.setSocketAddress(request.getSocketAddress());
            socket.send(packet);
        } catch (IOException e) {
            // the socket closed before a request came: the test has failed already
        }
    }
}
