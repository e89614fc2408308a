/*
 * Checks the template screens: Addtemplates creating rows for demo_user, Showtemplate listing
 * them, and the edit round trip started by Showtemplate's Edit button. addTemplate types a
 * category and text and requires the success dialog, so a failed insert stops the test right
 * there. editTemplate also checks that an empty text is refused without touching the row. It then
 * checks that a successful update opens a list showing the new text.
 */
package test4;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

public class TemplatesTest extends ScreenTestSupport {

    static void addTemplate(Addtemplates f, String category, String template) throws Exception {
        type(f, "tf1", category);
        type(f, "ta1", template);
        assertEquals("template added successfully", click(f, "jButton1"));
    }

    @Test
    public void addTemplate() throws Exception {
        Addtemplates f = onEdt(() -> new Addtemplates("demo_user"));
        addTemplate(f, "greeting", "Hello there");
        assertEquals(Arrays.asList("greeting|Hello there|demo_user"), rows("select category, template, user from templates"));

        type(f, "ta1", "No category");
        assertEquals("enter category", click(f, "jButton1"));
        // Still one row: the missing category stopped the insert.
        assertEquals(1, rows("select id from templates").size());
    }

    @Test
    public void viewTemplates() throws Exception {
        Addtemplates f = onEdt(() -> new Addtemplates("demo_user"));
        addTemplate(f, "greeting", "Hello there");
        addTemplate(f, "late", "Running late");
        Showtemplate list = onEdt(() -> new Showtemplate());
        // Showtemplate loads on its own thread, so the table is polled until both rows appear.
        eventually(Arrays.asList("greeting|Hello there", "late|Running late"), () -> table(list, "tb1"));
    }

    @Test
    public void editTemplate() throws Exception {
        sql("insert into templates (category, template, user) values (?, ?, ?)", "greeting", "Hello there", "demo_user");
        Showtemplate list = onEdt(() -> new Showtemplate());
        eventually(1, () -> table(list, "tb1").size());
        // With no row selected, Edit only warns and opens nothing.
        assertEquals("select any template first", click(list, "bt1"));
        select(list, "tb1", 0);
        // The editor opens as a window, not a dialog, so no message is collected.
        assertEquals("", click(list, "bt1"));

        Addtemplates edit = showing(Addtemplates.class);
        assertEquals("greeting", ((JTextField) get(edit, "tf1")).getText());
        assertEquals("Hello there", ((JTextArea) get(edit, "ta1")).getText());
        type(edit, "ta1", "");
        assertEquals("enter phone template", click(edit, "jButton2"));
        // The refused update left the stored text unchanged.
        assertEquals(Arrays.asList("greeting|Hello there"), rows("select category, template from templates"));

        type(edit, "ta1", "Good morning");
        assertEquals("updated successfully ", click(edit, "jButton2"));
        assertEquals(Arrays.asList("greeting|Good morning"), rows("select category, template from templates"));
        // A successful update opens a new list, which must reload and show the new text.
        Showtemplate reopened = showing(Showtemplate.class);
        eventually(Arrays.asList("greeting|Good morning"), () -> table(reopened, "tb1"));
    }
}
