/*
 * Builds a full-screen window for editing which of a user's contacts belong to one group. On the
 * left, a scrolling panel holds one checkbox for each of the user's phone contacts that is not yet
 * in the group. On the right, a one-column table lists the group's current members. Two background
 * runnables fill these views from the local MySQL test database, each on its own connection, while
 * the button handlers use the shared conn opened in the constructor. Ticking boxes builds up al;
 * Add inserts those names into members and Remove deletes the selected table row, and each then
 * clears the panel and reruns both loaders.
 */
package test4;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The frame registers itself on every checkbox that addmembers creates, so each toggle reaches
 * itemStateChanged.
 */
public class manageMembers extends JFrame implements ItemListener {

    /**
     * Set once in the constructor and used only by the two button handlers; it stays null if the
     * constructor's setup throws before getConnection returns.
     */
    Connection conn;
    String username;
    String groupname;
    /**
     * Names currently ticked, toggled by itemStateChanged and consumed and cleared by
     * bt1ActionPerformed.
     */
    ArrayList<String> al = new ArrayList<String>();
    MyTableModel tm;
    /**
     * Member names in table row order: addnames fills it and MyTableModel reads it, so table row r
     * is m_al index r.
     */
    ArrayList<String> m_al = new ArrayList<String>();

    public manageMembers(String username, String groupname) {
        try {
            // tm must exist before initComponents, which installs it as jTable1's model.
            tm = new MyTableModel();
            initComponents();
            int width = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
            int height = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
            setBounds(0, 0, width, height);
            setVisible(true);
            getContentPane().setBackground(Color.white);
            // Both names are stored before the loader threads start, because the loaders read
            // them.
            this.groupname = groupname;
            this.username = username;

            Class.forName("com.mysql.jdbc.Driver");
            System.out.println("Driver loaded successfully");
            // Credentials come from the DB_USER and DB_PASSWORD environment variables.
            this.conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", System.getenv("DB_USER"), System.getenv("DB_PASSWORD"));

            // Both loaders open and close a connection of their own.
            Thread th2 = new Thread(new addmembers());
            th2.start();
            Thread th3 = new Thread(new addnames());
            th3.start();

        } catch (Exception ex) {
            // Any failure here, such as a missing driver or a refused connection, is only logged.
            // The window stays open, and if the failure happened before the threads started,
            // neither loader runs.
            Logger.getLogger(manageMembers.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Reloads the group's member names into m_al, which backs the table through tm. The list is
     * cleared first so a reload after add or remove does not duplicate names.
     */
    class addnames implements Runnable {

        @Override
        public void run() {
            try {
                m_al.clear();
                Class.forName("com.mysql.jdbc.Driver");
                System.out.println("Driver loaded successfully");
                Connection conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", System.getenv("DB_USER"), System.getenv("DB_PASSWORD"));

                System.out.println("Connection build");
                PreparedStatement stmt = conn.prepareStatement("select * from members where group1=?",
                        ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                System.out.println("statement created");

                // Only rows of this group are read, in the order the database returns them.
                stmt.setString(1, groupname);
                ResultSet rs = stmt.executeQuery();

                while (rs.next()) {
                    String name = rs.getString("name");
                    m_al.add(name);
                    // The table is notified after each name, so it repaints with the rows read so
                    // far.
                    tm.fireTableDataChanged();

                }
                System.out.println("ResultSet created");
                // Closes only this local connection, which shadows the shared conn field.
                conn.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        System.out.println(" name : " + e.getItem());
        Boolean flag = false;
        String name = e.getItem().toString();
        // An empty list skips the search and adds the name straight away.
        if (al.size() != 0) {
            for (int i = 0; i < al.size(); i++) {
                if (name.equals(al.get(i))) {
                    flag = true;
                    al.remove(i);
                }
            }
            if (flag != true) {
                al.add(name);
            }
        } else {
            al.add(name);
        }
    }

    /**
     * Adds one checkbox to jp for each of the user's contacts whose name is not already a member
     * of groupname, stacking them down the panel.
     */
    class addmembers implements Runnable {

        @Override
        public void run() {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                System.out.println("Driver loaded successfully");
                Connection conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", System.getenv("DB_USER"), System.getenv("DB_PASSWORD"));

                System.out.println("Connection build");
                // Lists every contact saved by this user. Each one is then checked against the
                // group on the same connection.
                PreparedStatement stmt = conn.prepareStatement("select * from phoneno where user=?",
                        ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                System.out.println("statement created");

                stmt.setString(1, username);
                ResultSet rs = stmt.executeQuery();
                System.out.println("ResultSet created");
                // y is the top of the next checkbox. Boxes are 40 apart from y=40, so the
                // third box sits at y=120.
                int y = 40;
                while (rs.next()) {
                    String name = rs.getString("name");
                    // A new statement is prepared for each contact to test membership by both name
                    // and group.
                    PreparedStatement stmt2 = conn.prepareStatement("select * from members where name=? and group1=?",
                            ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                    System.out.println("statement created");
                    stmt2.setString(1, name);
                    stmt2.setString(2, groupname);
                    ResultSet rs2 = stmt2.executeQuery();
                    // only contacts that are not yet in the group get a checkbox
                    if (!rs2.next()) {
                        System.out.println(" name : " + name);
                        Checkbox cb = new Checkbox(name);
                        jp.add(cb);
                        cb.setBounds(20, y, 200, 50);
                        // Grows the panel's preferred height to the bottom of the newest box so
                        // the scroll pane can reach it. A box at y=120 is 50 tall, so the height
                        // becomes 170.
                        jp.setPreferredSize(new Dimension(250, y + 50));
                        y += 40;
                        cb.addItemListener(manageMembers.this);

                    }

                }
                // Closes the local connection used for both queries.
                conn.close();

            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    }

    @SuppressWarnings("unchecked")

    private void initComponents() {

        jLabel1 = new JLabel();
        jLabel4 = new JLabel();
        bt1 = new JButton();
        jScrollPane1 = new JScrollPane();
        jp = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTable1 = new JTable();
        jButton1 = new JButton();
        jLabel2 = new JLabel();

        // Closing disposes only this window rather than exiting the program.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setAlwaysOnTop(true);
        getContentPane().setLayout(null);

        jLabel1.setFont(new Font("Serif", 1, 18)); // NOI18N
        jLabel1.setForeground(new Color(0, 0, 102));
        jLabel1.setText("Manage Members");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(280, 20, 160, 30);

        jLabel4.setFont(new Font("Serif", 1, 18)); // NOI18N
        jLabel4.setForeground(new Color(0, 0, 102));
        jLabel4.setText("Phone List");
        getContentPane().add(jLabel4);
        jLabel4.setBounds(140, 100, 100, 20);

        bt1.setFont(new Font("Serif", 1, 14)); // NOI18N
        bt1.setForeground(new Color(0, 0, 102));
        bt1.setIcon(new ImageIcon(getClass().getResource("/images/Add to group 1.png"))); // NOI18N
        bt1.setText("Add to group");
        bt1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bt1ActionPerformed(evt);
            }
        });
        getContentPane().add(bt1);
        bt1.setBounds(90, 510, 160, 50);

        // Starting size only: addmembers replaces it with the height its boxes need.
        jp.setPreferredSize(new Dimension(248, 2000));
        jp.setLayout(null);
        jScrollPane1.setViewportView(jp);

        getContentPane().add(jScrollPane1);
        jScrollPane1.setBounds(60, 130, 250, 370);

        // The table reads through tm, so it shows m_al.
        jTable1.setModel(tm);
        jScrollPane2.setViewportView(jTable1);

        getContentPane().add(jScrollPane2);
        jScrollPane2.setBounds(650, 140, 240, 350);

        jButton1.setFont(new Font("Serif", 1, 14)); // NOI18N
        jButton1.setForeground(new Color(0, 0, 102));
        jButton1.setIcon(new ImageIcon(getClass().getResource("/images/Remove 1.png"))); // NOI18N
        jButton1.setText("Remove");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        getContentPane().add(jButton1);
        jButton1.setBounds(690, 500, 160, 50);

        jLabel2.setFont(new Font("Serif", 1, 18)); // NOI18N
        jLabel2.setForeground(new Color(0, 0, 102));
        jLabel2.setText("Add Members");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(730, 100, 110, 30);

        // The constructor's setBounds call, made after this, replaces the size that pack chooses.
        pack();
    }

    /**
     * Inserts each ticked name as a member of groupname using the shared conn, then rebuilds both
     * views.
     */
    private void bt1ActionPerformed(ActionEvent evt) {
        // Each name has its own try block, so a failure on one name is printed and the loop moves
        // on to the rest.
        for (int i = 0; i < al.size(); i++) {
            try {
                PreparedStatement stmt = conn.prepareStatement("select * from members where name=? and group1=?",
                        ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                System.out.println("statement created");
                System.out.println(" name : " + al.get(i));
                System.out.println(" groupname " + groupname);
                stmt.setString(1, al.get(i));
                stmt.setString(2, groupname);
                ResultSet rs = stmt.executeQuery();
                // A row is inserted only when no member with this name and group exists, so a name
                // that is already a member is skipped. The insert goes through the empty result
                // set itself, which is why the statement is created updatable.
                if (!rs.next()) {
                    rs.moveToInsertRow();
                    rs.updateString("name", al.get(i));
                    rs.updateString("group1", groupname);
                    rs.insertRow();
                }
                System.out.println("ResultSet created");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // the checkboxes are rebuilt unchecked, so the selection starts over
        al.clear();
        // All checkboxes are removed before addmembers re-adds the contacts that are still outside
        // the group.
        jp.removeAll();
        Thread th2 = new Thread(new addmembers());
        th2.start();
        Thread th3 = new Thread(new addnames());
        th3.start();

    }

    /**
     * Deletes the member shown in the selected table row from both the database and m_al.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        int r = jTable1.getSelectedRow();
        if (r == -1) {
            JOptionPane.showMessageDialog(this, "Select any row first");
        } else {

            try {
                PreparedStatement stmt = conn.prepareStatement("select * from members where name=? and group1=?",
                        ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                // The selected row index works directly as an index into m_al because MyTableModel
                // reads m_al by row.
                stmt.setString(1, m_al.get(r));
                stmt.setString(2, groupname);
                ResultSet rs = stmt.executeQuery();
                // If no matching row exists, nothing changes and no message is shown.
                if (rs.next()) {
                    m_al.remove(r);
                    rs.deleteRow();
                    tm.fireTableDataChanged();
                    System.out.println(" deleted ");
                    // Clearing al and jp and rerunning both loaders brings the removed name back
                    // as an unticked checkbox.
                    al.clear();
                    jp.removeAll();
                    Thread th2 = new Thread(new addmembers());
                    th2.start();
                    Thread th3 = new Thread(new addnames());
                    th3.start();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Opens the window for a sample user and group.
     */
    public static void main(String args[]) {
        new manageMembers("demo_user", "friends");
    }

// Variables declaration 
    private JButton bt1;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTable jTable1;
    private JPanel jp;
// End of variables declaration   

    class MyTableModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return m_al.size();
        }

        @Override
        public int getColumnCount() {
            // There is one column, and with no getColumnName override the header uses
            // AbstractTableModel's default name.
            return 1;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // columnIndex is ignored because there is only one column.
            return m_al.get(rowIndex);
        }

    }

}
