/* Stand-in for the native player's CPU probe (com.sohu.player.CPUInfo), which cannot be had: it reads
   /proc/cpuinfo and reports no ARMv6/NEON support for the native codecs. */
package com.sohu.player;

import java.io.BufferedReader;
import java.io.FileReader;

public class CPUInfo {
    private static final CPUInfo instance = new CPUInfo();

    public static CPUInfo getInstance() {
        return instance;
    }

    public boolean isARMv6() {
        return false;
    }

    public boolean isSupportNEON() {
        return false;
    }

    public String getInfomation() {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader r = new BufferedReader(new FileReader("/proc/cpuinfo"));
            try {
                String line = r.readLine();
                if (line != null) sb.append(line.trim());
            } finally {
                r.close();
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }
}
