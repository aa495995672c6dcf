/*
 * Robolectric tests for Google Play billing through JniService. Setup refreshes purchases and
 * sends subscription details to the engine, and a pay succeeds or fails depending on the
 * BillingClient's static paid flag. Results are read from the UnityPlayer, NFSDK and BillingClient
 * logs. The @After step resets the paid flag and the in-app SKU list so one test does not change
 * the next.
 */
package com.nf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.nf.pay.GoogleBillingService;
import com.nf.service.JniService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unpaid() {
        BillingClient.setPaid(false);
        GoogleBillingService.setInAppSkus("");
    }

    @Test
    public void p1_setupChecksSubscriptionsAndReportsTheirDetails() throws Exception {
        StartTest.start();
        // Starting the activity is enough for setup to ask the engine to refresh purchases and to
        // send the subscription details.
        assertTrue(Logs.of("UnityPlayer").contains("Platform.RefreshPurchase()"));
        assertTrue(Logs.has("UnityPlayer", "Platform.RefreshSubscriptionData([{\"productId\":\"1\",\"type\":\"subs\"},"));
    }

    @Test
    public void p2_unpaidFlowFailsAndUnknownPositionErrs() throws Exception {
        GoogleBillingService.setInAppSkus("coins");
        StartTest.start();
        // toPay takes a position and a type, as the paid test's report of mPayId 1 and mPayType 2
        // for toPay(1, 2) shows.
        JniService.toPay(1, 2);
        JniService.toPay(0, 1);
        idle();
        // Both unpaid pays, one subscription and one in-app, log the same response-code-1 line.
        assertEquals(2, Logs.of("NFSDK").stream().filter(m -> m.equals("操作失败:tag=PURCHASE,responseCode=1")).count());
        // With only coins as an in-app SKU, position 1 of type 1 does not exist, and neither does
        // position 5 of type 2, so both log the other line and no payment is reported.
        JniService.toPay(5, 2);
        JniService.toPay(1, 1);
        assertEquals(2, Logs.of("NFSDK").stream().filter(m -> m.equals("发生错误:tag=PURCHASE")).count());
        assertFalse(Logs.has("UnityPlayer", "PaymentReturnData"));
    }

    @Test
    public void p2_paidSubscriptionIsReportedAcknowledgedAndChecked() throws Exception {
        StartTest.start();
        BillingClient.setPaid(true);
        JniService.toPay(1, 2);
        idle();
        // The engine gets the pay with state 1, carrying the purchase JSON with its quotes
        // escaped, and the purchase is then acknowledged.
        assertTrue(Logs.has("UnityPlayer", "Platform.PaymentReturnData({\"mPayType\":2,\"mPayId\":1,\"mState\":1,"));
        assertTrue(Logs.has("UnityPlayer", "\\\"productId\\\":\\\"subscription\\\""));
        assertTrue(Logs.has("NFSDK", "确认购买商品成功"));
        // The check reports the acknowledged subscription as the last line sent to the engine.
        JniService.CheckSubscription();
        String reported = Logs.of("UnityPlayer").get(Logs.of("UnityPlayer").size() - 1);
        assertTrue(reported, reported.matches("Platform.RefreshPurchase\\(\\[\\{\"productId\":\"subscription\".*\"acknowledged\":true}]\\)"));
    }
}
