/*
 * Window for creating or editing text templates grouped by category in the templates table. The
 * username constructor sets up add mode with Update hidden, while the package-level constructor
 * takes an existing template, its category and its row id and sets up edit mode with Add hidden.
 * Each button opens its own database connection and works through an updatable result set. Each
 * closes that connection once its database steps finish without error. After a successful edit the
 * template list window is opened and this one is closed.
 */
package test4;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class Addtemplates extends JFrame {
     /**
      * Replaced with a new connection on each button press; neither constructor opens one.
      */
     Connection conn;
    /**
     * Owner written to the user column on insert. Only the add-mode constructor sets it; edit mode
     * leaves it empty, and Update never writes the user column.
     */
    String user = "";
    /**
     * Row id of the template being edited; only edit mode sets it, and Update selects by it.
     */
    int id;
    /**
     * Add mode. The window takes the middle third of the screen width and the top half of the
     * height, e.g. 1366x768 gives x=455, y=0 and size 455x384 after integer division.
     */
    public Addtemplates(String username) {
        initComponents();
        int width = (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        int height = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight();
        setBounds(width/3, 0, width/3, height/2);
        setVisible(true);
         this.getContentPane().setBackground(Color.white);
         user=username;
         jButton2.setVisible(false);
    }
    
    /**
     * Edit mode; fills the category field and template area with the stored values so they can be
     * changed in place.
     */
    Addtemplates(String template, String category, int id)
    {
        this.id=id;
        initComponents();
        int width = (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        int height = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight();
        setBounds(width/3, 0, width/3, height/2);
        setVisible(true);
        tf1.setText(category);
        ta1.setText(template);
        jButton1.setVisible(false);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        tf1 = new JTextField();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        ta1 = new JTextArea();
        jButton1 = new JButton();
        jButton2 = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(null);

        jLabel1.setFont(new java.awt.Font("Serif", 1, 18));
        jLabel1.setForeground(new java.awt.Color(0, 0, 102));
        jLabel1.setText("Add Templates");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(130, 10, 130, 32);

        jLabel2.setFont(new java.awt.Font("Serif", 1, 16));
        jLabel2.setForeground(new java.awt.Color(0, 0, 102));
        jLabel2.setText("Category");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(40, 60, 100, 30);

        tf1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tf1ActionPerformed(evt);
            }
        });

        getContentPane().add(tf1);
        tf1.setBounds(120, 60, 180, 30);

        jLabel3.setFont(new java.awt.Font("Serif", 1, 16));
        jLabel3.setForeground(new java.awt.Color(0, 0, 102));
        jLabel3.setText("Templates");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(40, 150, 70, 40);

        ta1.setColumns(20);
        ta1.setRows(5);
        jScrollPane1.setViewportView(ta1);

        getContentPane().add(jScrollPane1);
        jScrollPane1.setBounds(120, 120, 180, 110);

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
        jButton1.setBounds(40, 270, 120, 50);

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
        jButton2.setBounds(200, 270, 130, 50);

        pack();
    }//GEN-END:initComponents

    private void tf1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tf1ActionPerformed
    }//GEN-LAST:event_tf1ActionPerformed

    /**
     * Add handler. Requires a non-empty category, then a non-empty template, then inserts through
     * the insert row of a result set over the whole table. The query only supplies an updatable
     * cursor and its rows are not read. No id is written, so that column is left to the table.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        if(tf1.getText().equals(""))
            JOptionPane.showMessageDialog(this, "enter category");
        else if(ta1.getText().equals(""))
            JOptionPane.showMessageDialog(this, "enter templates");
        else
        {
            try
            {
                Statement stmt;
                ResultSet rs;
                Class.forName("com.mysql.jdbc.Driver");
                conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", System.getenv("DB_USER"), System.getenv("DB_PASSWORD"));
                stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                System.out.println("statement created");
                rs=stmt.executeQuery("select * from templates");
                System.out.println("ResultSet created");
                rs.moveToInsertRow();
                rs.updateString("category", tf1.getText());
                rs.updateString("user", user);
                rs.updateString("template", ta1.getText());
                // The connection is closed before the success message and the clearing of the
                // fields, so a failure at any database step skips both and keeps the input.
                rs.insertRow();
                conn.close();
                JOptionPane.showMessageDialog(this,"template added successfully");
                tf1.setText("");
                ta1.setText("");
                }
                catch(Exception e)
                {
                    // Any failure, from driver loading to the insert, is printed and reported with
                    // one message.
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(this,"check template");
                }
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Update handler. It runs the same empty checks, then selects the row whose id was given to
     * the edit constructor, with the id placed in the query as a quoted literal.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        if(tf1.getText().equals(""))
            JOptionPane.showMessageDialog(this, "enter your Category");
        else if(ta1.getText().equals(""))
            JOptionPane.showMessageDialog(this, "enter phone template");
        else
        {
            try
            {
                Statement stmt;
                ResultSet rs;
                Class.forName("com.mysql.jdbc.Driver");
                conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", System.getenv("DB_USER"), System.getenv("DB_PASSWORD"));
                stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                System.out.println("statement created");
                rs=stmt.executeQuery("select * from templates where id='"+id+"'");
                System.out.println("ResultSet created");
                // Zero rows means that id is not in the table; nothing is changed or shown, and
                // the connection is just closed.
                if(rs.next())
                {
                    rs.updateString("category", tf1.getText());
                    rs.updateString("template", ta1.getText());
                    // Category and template are both overwritten; the user column keeps its stored
                    // value.
                    rs.updateRow();
                    JOptionPane.showMessageDialog(this,"updated successfully ");
                    tf1.setText("");
                    ta1.setText("");
                    // Opens the template list, which takes no user, then closes this editor.
                    new Showtemplate();
                    dispose();
                }
                conn.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                JOptionPane.showMessageDialog(this,"check template");
            }
        }
    }

    /**
     * Starts add mode for a fixed demo user.
     */
    public static void main(String args[]) {
        new Addtemplates("demo_user");
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JScrollPane jScrollPane1;
    private JTextArea ta1;
    private JTextField tf1;
    // End of variables declaration//GEN-END:variables

}
