/*
 * Window for one user's phone book entries, working in one of two modes chosen by the constructor.
 * Add mode opens a database connection up front and shows only the Add button. Edit mode prefills
 * a name and number, locks the name, and shows only the Update button. Both buttons check for a
 * non-empty name and a ten-digit numeric number, then find the row in the phoneno table by name
 * and owning user through an updatable result set. Add inserts a row only when that lookup finds
 * nothing, while Update rewrites the number on the found row, reopens the showphone list and
 * closes this window.
 */
package test4;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class AddPhoneNo extends JFrame {
  /**
   * Opened by the add-mode constructor and used by the Add handler; the Update handler replaces it
   * with a fresh connection each time it runs.
   */
  Connection conn;
     /**
      * Owner of the entries, written to the user column on insert and paired with the name as the
      * lookup key, so the same name can exist once per user.
      */
     String user = "";
    /**
     * Add mode. The window takes the middle third of the screen width and the top half of its
     * height, e.g. 1920x1080 places it at x=640, y=0 with size 640x540. A failure loading the
     * driver or connecting is only logged, leaving conn null so a later Add ends in "data not
     * added".
     */
    public AddPhoneNo(String user) {
        try {
            initComponents();
            int width = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
            int height = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
            setBounds(width / 3, 0, width / 3, height / 2);
            setVisible(true);
            this.getContentPane().setBackground(Color.white);
            // Update is hidden because add mode has no existing row to edit.
            jButton2.setVisible(false);
            this.user = user;
            Class.forName("com.mysql.jdbc.Driver");
            System.out.println("Driver loaded successfully");
            conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", System.getenv("DB_USER"), System.getenv("DB_PASSWORD"));
            System.out.println("Connection build");
        } catch (Exception ex) {
            Logger.getLogger(AddPhoneNo.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    
    /**
     * Edit mode for an existing entry. No connection is opened here; the Update handler connects
     * on its own, and the Add button that relies on conn is hidden.
     */
    public AddPhoneNo(String username, String phone, String name)
    {
        initComponents();
        // The name is the lookup key for Update, so it is locked to keep the handler pointed at
        // the row that was opened.
        tf1.setEditable(false);
        jLabel3.setText("Edit phone number");
        user= username;
        int width = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        int height = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
        setBounds(width / 3, 0, width / 3, height / 2);
        setVisible(true);
        tf1.setText(name);
        tf2.setText(phone);
        jButton1.setVisible(false);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        tf1 = new JTextField();
        tf2 = new JTextField();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jLabel3 = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(null);

        jLabel1.setFont(new java.awt.Font("Serif", 1, 16));
        jLabel1.setForeground(new java.awt.Color(0, 0, 102));
        jLabel1.setText("Name");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(60, 56, 109, 25);

        jLabel2.setFont(new java.awt.Font("Serif", 1, 16));
        jLabel2.setForeground(new java.awt.Color(0, 0, 102));
        jLabel2.setText("Phone No.");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(60, 108, 109, 26);

        tf1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tf1ActionPerformed(evt);
            }
        });

        getContentPane().add(tf1);
        tf1.setBounds(187, 52, 168, 33);

        tf2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tf2ActionPerformed(evt);
            }
        });

        getContentPane().add(tf2);
        tf2.setBounds(187, 103, 168, 31);

        jButton1.setFont(new java.awt.Font("Serif", 1, 14));
        jButton1.setForeground(new java.awt.Color(0, 0, 102));
        jButton1.setIcon(new ImageIcon(getClass().getResource("/images/Add 1.png")));
        jButton1.setText("Add");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        getContentPane().add(jButton1);
        jButton1.setBounds(30, 180, 142, 50);

        jButton2.setFont(new java.awt.Font("Serif", 1, 14));
        jButton2.setForeground(new java.awt.Color(0, 0, 102));
        jButton2.setIcon(new ImageIcon(getClass().getResource("/images/Update 1.png")));
        jButton2.setText("Update");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        getContentPane().add(jButton2);
        jButton2.setBounds(230, 180, 130, 50);

        jLabel3.setFont(new java.awt.Font("Serif", 1, 18));
        jLabel3.setForeground(new java.awt.Color(0, 0, 102));
        jLabel3.setText("Add Phone Number");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(120, 20, 160, 24);

        pack();
    }//GEN-END:initComponents

    private void tf1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tf1ActionPerformed
    }//GEN-LAST:event_tf1ActionPerformed

    private void tf2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tf2ActionPerformed
    }//GEN-LAST:event_tf2ActionPerformed

    /**
     * Add handler. Checks run in order and stop at the first failure: empty name, empty number, a
     * length other than 10, then a non-numeric value; e.g. "98765 4321" passes the length check
     * but fails parsing and shows "check your phone number".
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        if (tf1.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "enter your name");
        } else if (tf2.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "enter phone number");
        } else if (tf2.getText().length() != 10) {
            JOptionPane.showMessageDialog(this, "enter a valid phone no.");
        } else {
            try {
                // throws for non-numeric phone numbers
                Long.parseLong(tf2.getText());
                PreparedStatement stmt;
                ResultSet rs;
                Class.forName("com.mysql.jdbc.Driver");
                // Scroll-sensitive and updatable so that one query both detects an existing entry
                // and serves as the cursor for the insert.
                stmt = conn.prepareStatement("select * from phoneno where name=? and user=?", ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                System.out.println("statement created");
                stmt.setString(1, tf1.getText());
                stmt.setString(2, user);
                rs = stmt.executeQuery();
                System.out.println("ResultSet created");
                // A row with this name for this user already exists, so nothing is written; the
                // match is on name, not on number.
                if (rs.next()) {
                    JOptionPane.showMessageDialog(this, "User already Exists");
                } else {
                    // The row is built on the result set's insert row and sent by insertRow; the
                    // fields are cleared only after that succeeds, so a failed insert keeps the
                    // input.
                    rs.moveToInsertRow();
                    rs.updateString("name", tf1.getText());
                    rs.updateString("phonenumber", tf2.getText());
                    rs.updateString("user", user);
                    rs.insertRow();
                    JOptionPane.showMessageDialog(this, "Data added successfully");
                    tf1.setText("");
                    tf2.setText("");
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, "check your phone number");
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "data not added");
            }
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Update handler with the same check order as Add. It opens its own connection before parsing
     * the number, so it works in edit mode where the constructor opened none.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        if (tf1.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "enter your name");
        } else if (tf2.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "enter phone number");
        } else if (tf2.getText().length() != 10) {
            JOptionPane.showMessageDialog(this, "enter a valid phone no.");
        } else {
            try {
                PreparedStatement stmt;
                ResultSet rs;
                Class.forName("com.mysql.jdbc.Driver");
                conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", System.getenv("DB_USER"), System.getenv("DB_PASSWORD"));
                // throws for non-numeric phone numbers
                Long.parseLong(tf2.getText());
                stmt = conn.prepareStatement("select * from phoneno where name=? and user=?", ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                System.out.println("statement created");
                stmt.setString(1, tf1.getText());
                stmt.setString(2, user);
                rs = stmt.executeQuery();
                System.out.println("ResultSet created");
                // Only the first matching row is changed; with no match nothing is shown and the
                // connection is just closed.
                if (rs.next()) {
                    rs.updateString("phonenumber", tf2.getText());
                    rs.updateRow();
                    JOptionPane.showMessageDialog(this, "updated successfully ");
                    tf1.setText("");
                    tf2.setText("");
                    // Returns to the phone list for the same user, then closes this editor.
                    new showphone(user);
                    dispose();
                }
                conn.close();
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, "check your phone number");
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "number not updated");
            }
        }
    }

    /**
     * Starts the window in add mode for a fixed demo user.
     */
    public static void main(String args[]) {
        new AddPhoneNo("demo_user");
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JTextField tf1;
    private JTextField tf2;
    // End of variables declaration//GEN-END:variables

}
