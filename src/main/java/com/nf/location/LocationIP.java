/*
 * Looks up the device's country from its public IP on a background thread. One GET returns the IP
 * as plain text, and a second GET to the address service with that IP returns JSON whose
 * countryCode and regionName are read. A successful lookup hands the country code to
 * NFLocation.competeCountryCode as an IP result, and every failure goes through ReturnEmpty, which
 * reports an empty code. In punish mode it also starts an NFIPTable check on the IP and matches
 * country and region against LConfig.PunishedCountryCode; both report through
 * NFLocation.onPunishChecked, which can therefore be called more than once for one lookup.
 */
package com.nf.location;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nf.util.NFDebug;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class LocationIP {

    /**
     * Same as the two-argument form with debug off.
     */
    public static void getWebIp(boolean isPunished) {
        getWebIp(isPunished, false);
    }

    public static void getWebIp(boolean isPunished, boolean isDebug) {
        // The network work runs off the calling thread, so NFLocation callbacks and listener calls
        // happen on this new thread.
        new Thread() {
            public void run() {
                try {
                    System.out.println(">>> NFLocation ip http");
                    URL url = new URL(LConfig.URL_IP);// 建立http连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // The 3000 ms connect and 2000 ms read timeouts are set only outside punish
                    // mode; in punish mode the connection keeps HttpURLConnection's default
                    // timeouts.
                    if (!isPunished) {
                        conn.setConnectTimeout(3000);
                        conn.setReadTimeout(2000);
                    }

                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // 读取响应
                        StringBuffer in = new StringBuffer();
                        try (BufferedReader reader = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()))) {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                in.append(line);
                            }
                        }
                        NFDebug.LogI(">> NFLocation " + in.toString());
                        // Lines are joined without separators because readLine strips line
                        // endings, so a trailing newline from the service does not end up in the
                        // IP.
                        String ip = in.toString();
                        if (ip == null || ip.isEmpty()) {
                            ReturnEmpty(isPunished, isDebug);
                            return;
                        }

                        if (isPunished) {
                            NFDebug.LogI("NFLocation isPunished checkIp ");
                            // Runs alongside the address lookup below; in debug the table's answer
                            // is ignored and punishment is reported as true.
                            NFIPTable.getInstance().checkIp(ip, new NFIPTableListener() {
                                @Override
                                public void onComplete(boolean result) {
                                    NFLocation.getInstance().onPunishChecked(isDebug ? true : result);
                                }
                            });
                        }

                        // The second request depends on the first: the fetched IP text is appended
                        // to URL_ADDRESS as the last part of the path.
                        URL url1 = new URL(LConfig.URL_ADDRESS + ip);// 建立http连接
                        HttpURLConnection conn1 = (HttpURLConnection) url1.openConnection();
                        conn1.setRequestMethod("GET");
                        if (!isPunished) {
                            conn1.setConnectTimeout(3000);
                            conn1.setReadTimeout(2000);
                        }

                        if (conn1.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // 读取响应
                            StringBuffer in1 = new StringBuffer();
                            try (BufferedReader reader1 = new BufferedReader(
                                    new InputStreamReader(conn1.getInputStream()))) {
                                String line1;
                                while ((line1 = reader1.readLine()) != null) {
                                    in1.append(line1);
                                }
                            }
                            NFDebug.LogI(">> NFLocation " + in1.toString());
                            String jsonResult = in1.toString();
                            if (jsonResult == null || jsonResult.isEmpty()) {
                                NFDebug.LogI(" NFLocation api http response null");
                                ReturnEmpty(isPunished, isDebug);
                                return;
                            }
                            // A body that is not a JSON object fails in the parse or the cast and
                            // lands in the catch, which reports an empty code.
                            JSONObject json = (JSONObject) JSON.parse(jsonResult);
                            // 获取国家编码
                            String countryCode = json.getString("countryCode");

                            String region = json.getString("regionName");
                            // The country and region check runs before the code is reported, but
                            // competeCountryCode ignores results while punish mode is on.
                            if (isPunished) {
                                CheckCountryPunish(countryCode, region, isDebug);
                            }

                            NFLocation.getInstance().competeCountryCode(LConfig.TYPE_IP, countryCode);
                        } else {
                            NFDebug.LogI(" NFLocation api http error");
                            ReturnEmpty(isPunished, isDebug);
                        }
                    } else {
                        NFDebug.LogI(">> NFLocation ip net error");
                        ReturnEmpty(isPunished, isDebug);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    NFDebug.LogI(" NFLocation api error");
                    // On any exception the empty result is reported first, and then the listener's
                    // onError receives the message.
                    ReturnEmpty(isPunished, isDebug);
                    if(NFLocation.GetListener() != null){
                        NFLocation.GetListener().onError("NFLocation error " + e.getMessage());
                    }
                }
            }
        }.start();
    }

    /**
     * Builds an upper-case code joined to the region and reports punishment for the first list
     * entry contained anywhere in that text; for ua with Crimea the text UA_Crimea contains the
     * entry UA_Crimea, and for IR with Tehran the text IR_Tehran contains IR. When nothing
     * matches, nothing is reported from here.
     */
    public static void CheckCountryPunish(String countryCode, String region, boolean isDebug) {
        if (countryCode == null || countryCode.isEmpty()) {
            return;
        }
        String code = countryCode.toUpperCase();
        if (region != null) {
            // A non-null region adds the underscore even when empty: IR with region "" gives IR_,
            // which still contains IR.
            code += "_" + region;
        }
        NFDebug.LogI("NFLocation CheckCountryPunish " + code);
        for (int i = 0; i < LConfig.PunishedCountryCode.length; i++) {
            if (code.indexOf(LConfig.PunishedCountryCode[i]) >= 0) {
                NFDebug.LogI("NFLocation CheckCountryPunish true");
                NFLocation.getInstance().onPunishChecked(true);
                return;
            }
        }
        // 测试设置广东 归属地 模拟封禁
        if (isDebug) {
            if (code.indexOf("CN_Guangdong") >= 0) {
                NFDebug.LogI("NFLocation CheckCountryPunish true");
                NFLocation.getInstance().onPunishChecked(true);
                return;
            }
        }
    }

    /**
     * In punish mode a failed lookup reports the debug flag as the verdict, so debug treats a
     * failure as punished and normal mode treats it as not; the empty code then lets NFLocation
     * fall back to the system locale when punish mode is off.
     */
    private static void ReturnEmpty(Boolean isPunished, Boolean isDebug) {
        if (isPunished) {
            NFLocation.getInstance().onPunishChecked(isDebug);
        }
        NFLocation.getInstance().competeCountryCode(LConfig.TYPE_IP, "");
    }
}
