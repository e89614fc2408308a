/*
 * Drives the manageMembers screen, which lists demo_user's contacts as AWT checkboxes in panel jp
 * and the group's members in jTable1, and writes to the members table. groupMembers adds two
 * ticked contacts to friends and then removes one. It checks that a box ticked before a Remove is
 * not carried into the next Add. Finally it compares MySQL's connected-thread count before and
 * after an Add.
 */
package test4;

import static org.junit.Assert.assertEquals;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.util.Arrays;

import javax.swing.JPanel;

import org.junit.Test;

public class ManageMembersTest extends ScreenTestSupport {

    /** Ticks the named box as a click would: the box changes state and its listeners hear of it. */
    static void tick(manageMembers f, String name) throws Exception {
        JPanel jp = get(f, "jp");
        onEdt(() -> {
            for (Component c : jp.getComponents()) {
                // Every child of jp must be a Checkbox; any other component makes this cast throw.
                Checkbox cb = (Checkbox) c;
                if (cb.getLabel().equals(name)) {
                    cb.setState(true);
                    // Checkbox.setState fires no ItemEvent, so one is dispatched by hand for the
                    // screen's item listeners to hear.
                    cb.dispatchEvent(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, name, ItemEvent.SELECTED));
                }
            }
            return null;
        });
    }

    static int connections() throws Exception {
        // The status query yields one row such as "Threads_connected|5"; the number after the bar
        // is parsed.
        return Integer.parseInt(rows("show status like 'Threads_connected'").get(0).split("\\|")[1]);
    }

    @Test
    public void groupMembers() throws Exception {
        for (String name : new String[] { "alice", "bob", "carol" }) {
            sql("insert into phoneno values (?, ?, ?)", name, "9876543210", "demo_user");
        }
        sql("insert into phoneno values (?, ?, ?)", "zed", "5555555555", "other");
        manageMembers f = onEdt(() -> new manageMembers("demo_user", "friends"));
        eventually(Arrays.asList("alice", "bob", "carol"), () -> boxes(f, "jp"));

        tick(f, "alice");
        tick(f, "bob");
        click(f, "bt1");
        String members = "select name, group1 from members order by name";
        assertEquals(Arrays.asList("alice|friends", "bob|friends"), rows(members));
        eventually(Arrays.asList("alice", "bob"), () -> table(f, "jTable1"));
        eventually(Arrays.asList("carol"), () -> boxes(f, "jp"));

        // a box ticked before a Remove is not added by the next Add to group
        tick(f, "carol");
        // Row 1 of the member table is bob, so Remove takes bob out of friends.
        select(f, "jTable1", 1);
        click(f, "jButton1");
        assertEquals(Arrays.asList("alice|friends"), rows(members));
        eventually(Arrays.asList("alice"), () -> table(f, "jTable1"));
        eventually(Arrays.asList("bob", "carol"), () -> boxes(f, "jp"));
        // Connection count taken before the Add, so any connections its reload opens must be
        // released afterwards.
        int open = connections();
        click(f, "bt1");
        assertEquals(Arrays.asList("alice|friends"), rows(members));
        // the reload after Add to group closes the connections it opens
        eventually(true, () -> connections() <= open);
    }
}
