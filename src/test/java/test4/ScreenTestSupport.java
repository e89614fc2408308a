/*
 * Gives every screen test a shared JDBC connection, per-test table resets, and helpers that reach
 * private Swing fields by reflection. Before each test the phoneno, templates and members tables
 * are emptied and demo_user's password is reset to demo. After each test every open window is
 * disposed, so windows left from one test cannot answer the next test's lookups. All widget access
 * goes through onEdt. The polling helpers, eventually and showing, wait for work the screens
 * finish on background threads or after a click.
 */
package test4;

import static org.junit.Assert.assertEquals;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;

/**
 * Drives the screens as a user would against the real test database: fields are typed, buttons
 * clicked, and every JOptionPane they open is answered YES (or OK) and its message returned.
 */
abstract class ScreenTestSupport {

    /**
     * Opened by the first test that runs and kept for the rest of the JVM; being static, it is
     * shared by every test class.
     */
    static Connection db;

    @Before
    public void emptyTables() throws Exception {
        if (db == null) {
            db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", System.getenv("DB_USER"), System.getenv("DB_PASSWORD"));
        }
        for (String table : new String[] { "phoneno", "templates", "members" }) {
            db.createStatement().executeUpdate("delete from " + table);
        }
        // demo_user's row is updated rather than deleted, so the account exists for every test
        // with password demo.
        sql("update users set password=? where username=?", "demo", "demo_user");
    }

    @After
    public void closeWindows() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    static PreparedStatement prepare(String sql, Object... params) throws Exception {
        PreparedStatement stmt = db.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // JDBC parameters are numbered from 1, so params[0] binds the first question mark.
            stmt.setObject(i + 1, params[i]);
        }
        return stmt;
    }

    static void sql(String sql, Object... params) throws Exception {
        prepare(sql, params).executeUpdate();
    }

    /** Each row of the query as its columns joined by "|". */
    static List<String> rows(String sql, Object... params) throws Exception {
        ResultSet rs = prepare(sql, params).executeQuery();
        List<String> rows = new ArrayList<>();
        while (rs.next()) {
            // The first column must not be null, because the StringBuilder constructor throws on a
            // null String; later null columns append as the text null. Example row:
            // "alice|9876543210|demo_user".
            StringBuilder row = new StringBuilder(rs.getString(1));
            for (int c = 2; c <= rs.getMetaData().getColumnCount(); c++) {
                row.append('|').append(rs.getString(c));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    static <T> T onEdt(Callable<T> task) throws Exception {
        // invokeAndWait throws when called from the event thread itself, so the task runs directly
        // there.
        if (SwingUtilities.isEventDispatchThread()) {
            return task.call();
        }
        FutureTask<T> f = new FutureTask<>(task);
        SwingUtilities.invokeAndWait(f);
        // An exception thrown by the task comes back wrapped in an ExecutionException.
        return f.get();
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object frame, String field) throws Exception {
        // getDeclaredField looks only at the frame's own class, so fields inherited from a
        // superclass are not found.
        Field f = frame.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(frame);
    }

    static void type(Object frame, String field, String text) throws Exception {
        JTextComponent c = get(frame, field);
        onEdt(() -> {
            c.setText(text);
            return null;
        });
    }

    /** Polls until actual gives expected, for up to ten seconds. */
    static <T> void eventually(T expected, Callable<T> actual) throws Exception {
        T last = null;
        for (int i = 0; i < 200; i++) {
            // Each attempt runs on the event thread. If the time runs out, the assertion below
            // reports the last value seen.
            last = onEdt(actual);
            if (Objects.equals(expected, last)) {
                return;
            }
            Thread.sleep(50);
        }
        assertEquals(expected, last);
    }

    /** The rows of a JTable of the frame, each row's cells joined by "|". */
    static List<String> table(Object frame, String field) throws Exception {
        JTable t = get(frame, field);
        return onEdt(() -> {
            List<String> rows = new ArrayList<>();
            for (int r = 0; r < t.getRowCount(); r++) {
                // String.valueOf turns a null first cell into "null" instead of throwing.
                StringBuilder row = new StringBuilder(String.valueOf(t.getValueAt(r, 0)));
                for (int c = 1; c < t.getColumnCount(); c++) {
                    row.append('|').append(t.getValueAt(r, c));
                }
                rows.add(row.toString());
            }
            return rows;
        });
    }

    static void select(Object frame, String field, int row) throws Exception {
        JTable t = get(frame, field);
        onEdt(() -> {
            // Replaces any existing selection with this single row.
            t.setRowSelectionInterval(row, row);
            return null;
        });
    }

    /** The labels of the AWT checkboxes in a container field of the frame. */
    static List<String> boxes(Object frame, String field) throws Exception {
        Container panel = get(frame, field);
        return onEdt(() -> {
            List<String> labels = new ArrayList<>();
            for (Component c : panel.getComponents()) {
                labels.add(((Checkbox) c).getLabel());
            }
            return labels;
        });
    }

    /** The showing window of the given type, once one has opened. */
    static <T> T showing(Class<T> type) throws Exception {
        Callable<T> find = () -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            return null;
        };
        // Waits until such a window is showing, then looks it up once more to return it.
        eventually(true, () -> find.call() != null);
        return onEdt(find);
    }

    /**
     * Clicks the button and answers every dialog it opens with YES, until the click has finished.
     * Returns the dialogs' messages, one per line.
     */
    static String click(Object frame, String button) throws Exception {
        JButton b = get(frame, button);
        CountDownLatch done = new CountDownLatch(1);
        // invokeLater rather than invokeAndWait, so the test thread stays free to answer modal
        // dialogs while doClick is blocked inside them.
        SwingUtilities.invokeLater(() -> {
            try {
                b.doClick();
            } finally {
                // Counting down in finally releases the wait loop even when the click handler
                // throws.
                done.countDown();
            }
        });
        List<String> messages = new ArrayList<>();
        // Every 50 ms wait that ends without the click finishing scans for a dialog. After 400
        // scans, about 20 seconds, the test fails.
        for (int i = 0; !done.await(50, TimeUnit.MILLISECONDS); i++) {
            if (i > 400) {
                throw new AssertionError("the click on " + button + " did not finish");
            }
            String message = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        for (Component c : ((JDialog) w).getContentPane().getComponents()) {
                            // setValue closes the option pane's dialog. YES_OPTION and OK_OPTION
                            // are both 0, so plain message boxes close the same way as confirm
                            // dialogs.
                            if (c instanceof JOptionPane) {
                                ((JOptionPane) c).setValue(JOptionPane.YES_OPTION);
                                return String.valueOf(((JOptionPane) c).getMessage());
                            }
                        }
                    }
                }
                return null;
            });
            // Null means no dialog was showing during this round.
            if (message != null) {
                messages.add(message);
            }
        }
        // Gives an empty string when the click opened no dialog.
        return String.join("\n", messages);
    }
}
