/*
 * Window that lets a user change their password. The constructor shows the username, opens a
 * database connection kept in a field, and only then sizes and shows the window. The button checks
 * that all three password fields are filled and that the new password matches its confirmation. It
 * then looks up the users row matching the username and old password through an updatable result
 * set and writes the new password into that row. A wrong old password leaves the row untouched.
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

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public class ChangePassword extends JFrame {

    /**
     * Opened once in the constructor and reused by every click of the button.
     */
    Connection conn;
    /**
     * Account whose row is looked up; also shown in the label beside "Username".
     */
    String username;

    public ChangePassword(String username) {
        initComponents();
        this.getContentPane().setBackground(Color.white);
        this.username = username;
        jLabel2.setText(username);
        int width = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        int height = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
        // A connection failure is only printed; the window still opens, and conn stays null so a
        // later click ends in "password not changed".
        try {
            Class.forName("com.mysql.jdbc.Driver");
            System.out.println("Driver loaded successfully");
            conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", System.getenv("DB_USER"), System.getenv("DB_PASSWORD"));
            System.out.println("Connection build");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the connection attempt, so the window appears only once that attempt has
        // finished; 1920x1080 gives x=640, y=0 and size 640x540.
        setBounds(width / 3, 0, width / 3, height / 2);
        setVisible(true);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jButton1 = new JButton();
        jPasswordField1 = new JPasswordField();
        jPasswordField2 = new JPasswordField();
        jPasswordField3 = new JPasswordField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(null);

        jLabel1.setFont(new java.awt.Font("Serif", 1, 16));
        jLabel1.setForeground(new java.awt.Color(0, 0, 102));
        jLabel1.setText("Username");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(50, 30, 70, 20);

        jLabel2.setFont(new java.awt.Font("Serif", 1, 16));
        jLabel2.setForeground(new java.awt.Color(0, 0, 102));
        jLabel2.setText("jLabel2");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(260, 30, 130, 20);

        jLabel3.setFont(new java.awt.Font("Serif", 1, 16));
        jLabel3.setForeground(new java.awt.Color(0, 0, 102));
        jLabel3.setText("Enter old password");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(34, 90, 140, 22);

        jLabel4.setFont(new java.awt.Font("Serif", 1, 16));
        jLabel4.setForeground(new java.awt.Color(0, 0, 102));
        jLabel4.setText("Enter new password");
        getContentPane().add(jLabel4);
        jLabel4.setBounds(30, 140, 140, 22);

        jLabel5.setFont(new java.awt.Font("Serif", 1, 16));
        jLabel5.setForeground(new java.awt.Color(0, 0, 102));
        jLabel5.setText("Conform new password");
        getContentPane().add(jLabel5);
        jLabel5.setBounds(34, 190, 160, 22);

        jButton1.setFont(new java.awt.Font("Serif", 1, 14));
        jButton1.setForeground(new java.awt.Color(0, 0, 102));
        jButton1.setText("Change Password ");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        getContentPane().add(jButton1);
        jButton1.setBounds(150, 250, 170, 40);
        getContentPane().add(jPasswordField1);
        jPasswordField1.setBounds(250, 90, 160, 30);
        getContentPane().add(jPasswordField2);
        jPasswordField2.setBounds(250, 140, 160, 30);
        getContentPane().add(jPasswordField3);
        jPasswordField3.setBounds(250, 190, 160, 30);

        pack();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        // Checks run in order: any field empty, then new and confirmation differing, e.g. "abc1"
        // and "abc2" stop here before any database call.
        if (jPasswordField1.getText().equals("") || jPasswordField2.getText().equals("") || jPasswordField3.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "fields are empty");
        } else if (!jPasswordField2.getText().equals(jPasswordField3.getText())) {
            JOptionPane.showMessageDialog(this, "Passwords do not match");
        } else {
            try {
                PreparedStatement stmt;
                ResultSet rs;
                // && is MySQL's logical AND, so a row matches only when both username and old
                // password agree; the result set is updatable so the match can be edited in place.
                stmt = conn.prepareStatement("select * from users where username=? && password=?", ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                System.out.println("statement created");
                stmt.setString(1, username);
                stmt.setString(2, jPasswordField1.getText());
                rs = stmt.executeQuery();
                System.out.println("ResultSet created");
                // The first matching row gets the new password and updateRow writes it; the window
                // closes only on this path.
                if (rs.next()) {
                    rs.updateString("password", jPasswordField2.getText());
                    rs.updateRow();
                    JOptionPane.showMessageDialog(this, "Password changed successfully");
                    dispose();
                } else {
                    // No row has this username with this old password.
                    JOptionPane.showMessageDialog(this, "invalid password");
                }
            } catch (Exception e) {
                // Any database error, including a null connection, is printed and reported with
                // one message.
                e.printStackTrace();
                JOptionPane.showMessageDialog(this, "password not changed");
            }
        }
    }

    /**
     * Opens the window for a fixed demo user.
     */
    public static void main(String args[]) {
        new ChangePassword("demo_user");
    }
    // Variables declaration - do not modify
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPasswordField jPasswordField1;
    private JPasswordField jPasswordField2;
    private JPasswordField jPasswordField3;
    // End of variables declaration
}
