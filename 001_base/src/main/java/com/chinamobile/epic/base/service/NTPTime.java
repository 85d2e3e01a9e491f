/*
 * Reads the current time from a remote NTP server over UDP and falls back to the local clock when
 * the lookup or the exchange fails.
 */
package com.chinamobile.epic.base.service;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 获取远程时间
 */
@Component
public class NTPTime {
    private static final Logger log = LoggerFactory.getLogger(NTPTime.class);

    @Value("${ntp.remote.address}")
    public String addr;

    public Date getNTPTime() {

        NTPUDPClient timeClient = new NTPUDPClient();
        // Waits up to ten seconds for a reply; a timeout raises an IOException, which selects the
        // local-time fallback.
        timeClient.setDefaultTimeout(10000);
        // Preset to the local time so the catch path has a value to return.
        Date date = new Date();
        try {
            timeClient.open();
            // An unresolvable host throws UnknownHostException, also an IOException, so that case
            // also returns local time.
            InetAddress timeServerAddress = InetAddress.getByName(addr);
            log.debug("远程时钟服务器> " + timeServerAddress.getHostName() + "/" + timeServerAddress.getHostAddress());
            TimeInfo timeInfo = timeClient.getTime(timeServerAddress);
            // Uses the server's transmit timestamp as sent, with no correction for network delay.
            date = timeInfo.getMessage().getTransmitTimeStamp().getDate();
        } catch (IOException e) {
            e.printStackTrace();
            log.error("时钟服务器无法连接:" + e.getMessage());
        } finally {
            // Closes the UDP socket on both the success and the failure path.
            timeClient.close();
        }
        return date;
    }

}
