/*
 * Exercises the contact screens against the phoneno table, whose columns are inserted as name,
 * number and owning user. Each test seeds rows with sql and opens a screen for demo_user on the
 * event thread. It then drives the screen through type, select and click, and checks both the
 * dialog messages and the database rows. Rows owned by another user are seeded to show that each
 * screen keeps to demo_user's own rows. sendSms also starts an in-process HTTP server and points
 * sms.url at it, so the message window's posts can be captured.
 */
package test4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class ContactsTest extends ScreenTestSupport {

    @Test
    public void addContact() throws Exception {
        // Seeds the same name under another user, so adding alice for demo_user must still
        // succeed.
        sql("insert into phoneno values (?, ?, ?)", "alice", "5555555555", "another");
        AddPhoneNo f = onEdt(() -> new AddPhoneNo("demo_user"));
        type(f, "tf1", "alice");
        type(f, "tf2", "9876543210");
        assertEquals("Data added successfully", click(f, "jButton1"));
        type(f, "tf1", "bob");
        type(f, "tf2", "1234567890");
        assertEquals("Data added successfully", click(f, "jButton1"));

        // None of these entries may reach the table: the final row check expects only the seeded
        // row plus the two accepted contacts.
        String[][] refused = { { "", "5555555555", "enter your name" }, { "carol", "12345", "enter a valid phone no." },
                { "carol", "12345abcde", "check your phone number" }, { "alice", "5555555555", "User already Exists" } };
        for (String[] c : refused) {
            type(f, "tf1", c[0]);
            type(f, "tf2", c[1]);
            assertEquals(c[2], click(f, "jButton1"));
        }
        assertEquals(Arrays.asList("alice|5555555555|another", "alice|9876543210|demo_user", "bob|1234567890|demo_user"),
                rows("select name, phonenumber, user from phoneno order by name, user"));
    }

    @Test
    public void viewContacts() throws Exception {
        sql("insert into phoneno values (?, ?, ?)", "alice", "9876543210", "demo_user");
        sql("insert into phoneno values (?, ?, ?)", "zed", "5555555555", "other");
        showphone f = onEdt(() -> new showphone("demo_user"));
        // The list fills asynchronously, so the table is polled; zed belongs to another user and
        // must never appear.
        eventually(Arrays.asList("alice|9876543210"), () -> table(f, "tb2"));
    }

    @Test
    public void deleteContact() throws Exception {
        sql("insert into phoneno values (?, ?, ?)", "alice", "9876543210", "demo_user");
        sql("insert into phoneno values (?, ?, ?)", "bob", "1234567890", "demo_user");
        sql("insert into phoneno values (?, ?, ?)", "bob", "5555555555", "another");
        showphone f = onEdt(() -> new showphone("demo_user"));
        // Waits until both of demo_user's rows are loaded, so the selection below points at a real
        // row.
        eventually(2, () -> table(f, "tb2").size());
        assertEquals("select any user first ", click(f, "bt1"));

        // Row 1 is demo_user's bob. The confirm dialog is answered YES by click, and the other
        // user's bob must survive the delete.
        select(f, "tb2", 1);
        assertEquals("Are you sure you want to delete this number ??", click(f, "bt1"));
        assertEquals(Arrays.asList("alice|demo_user", "bob|another"), rows("select name, user from phoneno order by name"));
        assertEquals(Arrays.asList("alice|9876543210"), table(f, "tb2"));
    }

    @Test
    public void editContact() throws Exception {
        sql("insert into phoneno values (?, ?, ?)", "alice", "9876543210", "demo_user");
        sql("insert into phoneno values (?, ?, ?)", "alice", "5555555555", "another");
        showphone list = onEdt(() -> new showphone("demo_user"));
        eventually(1, () -> table(list, "tb2").size());
        select(list, "tb2", 0);
        // Edit opens a window rather than a dialog, so click collects no messages.
        assertEquals("", click(list, "bt2"));

        AddPhoneNo edit = showing(AddPhoneNo.class);
        assertEquals("alice", ((JTextField) get(edit, "tf1")).getText());
        assertEquals("9876543210", ((JTextField) get(edit, "tf2")).getText());
        // The name is fixed while editing; only the number may change.
        assertFalse(((JTextField) get(edit, "tf1")).isEditable());
        type(edit, "tf2", "1112223333");
        assertEquals("updated successfully ", click(edit, "jButton2"));
        // Only demo_user's alice is updated; the other user's alice keeps 5555555555.
        assertEquals(Arrays.asList("another|5555555555", "demo_user|1112223333"),
                rows("select user, phonenumber from phoneno where name=? order by user", "alice"));
        // A successful update opens a fresh list, which must show the new number once it has
        // loaded.
        showphone reopened = showing(showphone.class);
        eventually(Arrays.asList("alice|1112223333"), () -> table(reopened, "tb2"));
    }

    @Test
    public void sendSms() throws Exception {
        List<String> received = new ArrayList<>();
        // Kept in an array so the handler lambda can read a status the test later changes to 500.
        int[] status = { 200 };
        // Port 0 lets the system pick a free port, which is then read back for sms.url.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/sms", ex -> {
            received.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(status[0], -1);
            ex.close();
        });
        gateway.start();
        System.setProperty("sms.url", "http://127.0.0.1:" + gateway.getAddress().getPort() + "/sms");
        try {
            sql("insert into phoneno values (?, ?, ?)", "alice", "9876543210", "demo_user");
            sql("insert into templates (category, template, user) values (?, ?, ?)", "hello", "Hi there", "demo_user");
            sql("insert into templates (category, template, user) values (?, ?, ?)", "late", "Running late & sorry", "demo_user");
            sql("insert into templates (category, template, user) values (?, ?, ?)", "theirs", "Not mine", "other");
            showphone list = onEdt(() -> new showphone("demo_user"));
            eventually(1, () -> table(list, "tb2").size());
            select(list, "tb2", 0);
            assertEquals("", click(list, "bt3"));

            message m = showing(message.class);
            JComboBox<String> templates = get(m, "jComboBox1");
            // Two items only: the template owned by "other" is left out.
            assertEquals(2, templates.getItemCount());
            onEdt(() -> {
                templates.setSelectedIndex(1);
                return null;
            });
            assertEquals("Running late & sorry", onEdt(() -> ((javax.swing.JTextArea) get(m, "ta1")).getText()));
            assertEquals("message sent successfully", click(m, "jButton1"));
            assertEquals(Arrays.asList("to=9876543210&from=demo_user&text=Running+late+%26+sorry"), received);

            // Clearing the area leaves it empty, which Send must refuse without posting.
            type(m, "ta1", "");
            assertEquals("enter message", click(m, "jButton1"));
            // Still one request: the refused empty message never reached the gateway.
            assertEquals(1, received.size());

            status[0] = 500;
            type(m, "ta1", "Hi");
            assertEquals("message not sent", click(m, "jButton1"));
        } finally {
            // Stopping the server and clearing the property keep later tests from posting to a
            // dead port.
            gateway.stop(0);
            System.clearProperty("sms.url");
        }
    }
}
