/*
 * Opens a window for texting one contact. The constructor shows the name and number and loads the
 * current user's templates; the Send button posts the text to an HTTP SMS gateway. Templates go
 * into two parallel lists in query order: their texts into t_al and their categories into the
 * combo box. Because of that, a combo index is also an index into t_al. Picking a category copies
 * its text into the editable text area, and Send takes whatever the area holds at that moment. The
 * database is used only inside the constructor; sending needs none.
 */
package test4;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Sends an SMS to one contact through the gateway at the system property sms.url. The user's
 * templates fill the message text.
 */
public class message extends JFrame {

    /**
     * Used only while the constructor reads templates, and closed there once they are loaded.
     */
    Connection conn;
    String phone;
    String username;
    /**
     * Template texts, kept index-for-index with the categories added to jComboBox1.
     */
    ArrayList<String> t_al = new ArrayList<String>();

    public message(String phone, String username, String name) {
        this.phone = phone;
        this.username = username;
        initComponents();
        // Example: name alice and phone 9876543210 show as "alice (9876543210)".
        jLabel2.setText(name + " (" + phone + ")");
        int width = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        int height = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
        // Example: on a 1920x1080 screen the window sits at x=640, y=0, 640 wide by 540 tall.
        setBounds(width / 3, 0, width / 3, height / 2);
        setVisible(true);
        this.getContentPane().setBackground(Color.white);
        try {
            Class.forName("com.mysql.jdbc.Driver");
            conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", System.getenv("DB_USER"), System.getenv("DB_PASSWORD"));
            PreparedStatement stmt = conn.prepareStatement("select * from templates where user=?");
            stmt.setString(1, username);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                // Must come before addItem. Adding the first item to an empty combo selects it and
                // fires the action listener, which immediately reads t_al.get(0) and puts the
                // first template's text into ta1.
                t_al.add(rs.getString("template"));
                jComboBox1.addItem(rs.getString("category"));
            }
            conn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jComboBox1 = new JComboBox<String>();
        jScrollPane1 = new JScrollPane();
        ta1 = new JTextArea();
        jButton1 = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(null);

        jLabel1.setFont(new java.awt.Font("Serif", 1, 16));
        jLabel1.setForeground(new java.awt.Color(0, 0, 102));
        jLabel1.setText("To");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(40, 20, 80, 30);

        jLabel2.setFont(new java.awt.Font("Serif", 1, 16));
        jLabel2.setForeground(new java.awt.Color(0, 0, 102));
        getContentPane().add(jLabel2);
        jLabel2.setBounds(120, 20, 250, 30);

        jLabel3.setFont(new java.awt.Font("Serif", 1, 16));
        jLabel3.setForeground(new java.awt.Color(0, 0, 102));
        jLabel3.setText("Template");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(30, 70, 90, 30);

        jComboBox1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBox1ActionPerformed(evt);
            }
        });
        getContentPane().add(jComboBox1);
        jComboBox1.setBounds(120, 70, 180, 30);

        ta1.setColumns(20);
        ta1.setRows(5);
        // Wraps long messages inside the 180-pixel-wide area instead of scrolling sideways.
        ta1.setLineWrap(true);
        jScrollPane1.setViewportView(ta1);

        getContentPane().add(jScrollPane1);
        jScrollPane1.setBounds(120, 120, 180, 110);

        jButton1.setFont(new java.awt.Font("Serif", 1, 14));
        jButton1.setForeground(new java.awt.Color(0, 0, 102));
        jButton1.setText("Send");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        getContentPane().add(jButton1);
        jButton1.setBounds(120, 260, 120, 50);

        pack();
    }

    private void jComboBox1ActionPerformed(ActionEvent evt) {
        // Index i selects t_al.get(i) because both lists were filled in the same loop; the
        // template replaces anything the user had typed.
        ta1.setText(t_al.get(jComboBox1.getSelectedIndex()));
    }

    /**
     * Posts to, from and text as a form to the gateway; only HTTP 200 counts as sent.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        // Only an exactly empty text is refused; text made only of spaces is still sent.
        if (ta1.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "enter message");
        } else {
            try {
                // Encoding each value keeps &, = and spaces from splitting the form. Example:
                // "Running late & sorry" becomes text=Running+late+%26+sorry.
                String body = "to=" + URLEncoder.encode(phone, "UTF-8")
                        + "&from=" + URLEncoder.encode(username, "UTF-8")
                        + "&text=" + URLEncoder.encode(ta1.getText(), "UTF-8");
                // The system property is read on every send, so changing sms.url while the window
                // is open takes effect at the next click. Without the property, the local default
                // gateway is used.
                HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("sms.url", "http://localhost:8090/sms")).openConnection();
                http.setRequestMethod("POST");
                // Required before getOutputStream, or HttpURLConnection refuses to send a request
                // body.
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = http.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
                // The request is sent and the status read here. Any status other than 200, 201 or
                // 204 included, is reported as not sent.
                if (http.getResponseCode() == 200) {
                    JOptionPane.showMessageDialog(this, "message sent successfully");
                } else {
                    JOptionPane.showMessageDialog(this, "message not sent");
                }
            } catch (Exception e) {
                // Connection failures and bad URLs give the same "message not sent" dialog as a
                // non-200 answer.
                e.printStackTrace();
                JOptionPane.showMessageDialog(this, "message not sent");
            }
        }
    }

    // Variables declaration
    private JButton jButton1;
    private JComboBox<String> jComboBox1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JScrollPane jScrollPane1;
    private JTextArea ta1;
    // End of variables declaration
}
