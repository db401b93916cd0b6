/*
 * Sends a bug report through the Report screen to a local ReportServer and checks the alert that
 * follows, both when the server is reachable and when it is absent.
 */
package com.weldadex.bakastg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import reportserver.ReportServer;

/** The report server's name points at this machine through the hosts file that the pom hands the test JVM. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /** Types the message, presses Send and returns the alert that follows, once the progress dialog is gone. */
    private static AlertDialog send(Report report, String message) throws Exception {
        ((EditText) report.findViewById(R.id.editText1)).setText(message);
        report.findViewById(R.id.sendbtn).performClick();
        Launch.until(() -> !report.progressDialog.isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Report open() {
        return Robolectric.buildActivity(Report.class, new Intent(RuntimeEnvironment.getApplication(), Report.class)).setup().get();
    }

    @Test
    public void reportReachesServerAndOkCloses() throws Exception {
        // Listens on port 80 and records each message it receives; the finally block stops it so
        // that later tests find no server.
        ReportServer server = new ReportServer(80);
        try {
            Report report = open();
            AlertDialog done = send(report, "boss froze");
            assertEquals("送信完了", shadowOf(done).getTitle().toString());
            // The message begins with the typed text and a newline, followed by device details
            // that include a CPU_ABI line.
            assertTrue(server.messages.get(0).startsWith("boss froze\nハードウェア名"));
            assertTrue(server.messages.get(0).contains("\nCPU_ABI"));
            done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // OK on the success alert closes the Report screen.
            assertTrue(report.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void noServerSaysFail() throws Exception {
        // With no server listening, the send fails and the alert title is fail!!.
        assertEquals("fail!!", shadowOf(send(open(), "anything")).getTitle().toString());
    }
}
