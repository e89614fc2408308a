/*
 * Shows a user's saved contacts, name and phone number, in a two-column table and acts on the
 * selected row. A background runnable loads the user's phoneno rows into p_al, which MyTableModel
 * reads by index, so table row r is p_al entry r. Delete removes the matching database row and
 * list entry after a confirm dialog. Edit opens AddPhoneNo with the row's values and closes this
 * window, and Send SMS opens a message window for the row.
 */
package test4;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class showphone extends JFrame {
	
	/**
	 * Contacts in the order the query returned them, filled by data and shortened by the delete
	 * handler.
	 */
	ArrayList<phone> p_al;
	MyTableModel tm;
	/**
	 * Assigned only in the delete handler, which opens a fresh connection on each delete.
	 */
	Connection conn;
	String username;

	public showphone(String username) {
		this.username = username;
		p_al = new ArrayList<phone>();
		tm = new MyTableModel();
		initComponents();
		int width = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
		int height = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
		// The window takes the middle third of the screen's width and the screen height minus 200.
		// On a 1920x1080 screen that gives x 640, width 640 and height 880.
		setBounds(width / 3, 0, (width / 3), height - 200);
		setVisible(true);
		getContentPane().setBackground(Color.white);
		// The rows load on a separate thread after the window is shown, so the table starts out
		// empty.
		data obj = new data();
		Thread th = new Thread(obj);
		th.start();
	}

	/**
	 * Reads every phoneno row of username into p_al, then notifies the table once after all rows
	 * are added.
	 */
	class data implements Runnable {

		@Override
		public void run() {
			try {
				Class.forName("com.mysql.jdbc.Driver");
				System.out.println("Driver loaded successfully");
				Connection conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", System.getenv("DB_USER"), System.getenv("DB_PASSWORD"));

				System.out.println("Connection build");
				PreparedStatement stmt = conn.prepareStatement("select * from phoneno where user=?",
						ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
				System.out.println("statement created");

				stmt.setString(1, username);
				ResultSet rs = stmt.executeQuery();

				while (rs.next()) {
					String name = rs.getString("name");
					String phone = rs.getString("phonenumber");
					// The phone constructor takes the number first and then the name.
					p_al.add(new phone(phone, name));
				}

				tm.fireTableDataChanged();
				System.out.println("ResultSet created");
				// Closes this local connection, which shadows the conn field.
				conn.close();

			} catch (Exception e) {
				e.printStackTrace();

			}

		}

	}

	@SuppressWarnings("unchecked")

	private void initComponents() {

		jScrollPane1 = new JScrollPane();
		tb2 = new JTable();
		jLabel1 = new JLabel();
		jPanel1 = new JPanel();
		bt1 = new JButton();
		bt2 = new JButton();
		bt3 = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(null);

		// The table reads through tm, so its rows and headers come from p_al and title.
		tb2.setModel(tm);
		jScrollPane1.setViewportView(tb2);

		getContentPane().add(jScrollPane1);
		jScrollPane1.setBounds(30, 40, 362, 275);

		jLabel1.setFont(new Font("Serif", 1, 14)); // NOI18N
		jLabel1.setForeground(new Color(0, 0, 102));
		jLabel1.setText("View Phone No.");
		getContentPane().add(jLabel1);
		jLabel1.setBounds(170, 10, 160, 20);

		jPanel1.setLayout(null);

		bt1.setFont(new Font("Serif", 1, 14)); // NOI18N
		bt1.setForeground(new Color(0, 0, 102));
		bt1.setIcon(new ImageIcon(getClass().getResource("/images/Delete_Icon 1.png"))); // NOI18N
		bt1.setText("Delete");
		bt1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bt1ActionPerformed(evt);
			}
		});
		jPanel1.add(bt1);
		bt1.setBounds(10, 130, 140, 50);

		bt2.setFont(new Font("Serif", 1, 14)); // NOI18N
		bt2.setForeground(new Color(0, 0, 102));
		bt2.setIcon(new ImageIcon(getClass().getResource("/images/Edit icon 1.png"))); // NOI18N
		bt2.setText("Edit");
		bt2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bt2ActionPerformed(evt);
			}
		});
		jPanel1.add(bt2);
		bt2.setBounds(10, 70, 140, 50);

		bt3.setFont(new Font("Serif", 1, 14)); // NOI18N
		bt3.setForeground(new Color(0, 0, 102));
		bt3.setText("Send SMS");
		bt3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bt3ActionPerformed(evt);
			}
		});
		jPanel1.add(bt3);
		bt3.setBounds(10, 10, 140, 50);

		getContentPane().add(jPanel1);
		jPanel1.setBounds(30, 330, 160, 190);

		pack();
	}

	/**
	 * Deletes the selected contact only on a Yes answer; No, Cancel or closing the dialog does
	 * nothing.
	 */
	private void bt1ActionPerformed(ActionEvent evt) {
		int r = tb2.getSelectedRow();
		if (r == -1) {
			JOptionPane.showMessageDialog(this, "select any user first ");
		} else {
			String name = p_al.get(r).name;
			System.out.println("name = " + name);
			int x = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this number ??");
			if (x == JOptionPane.YES_OPTION) {

				try {
					Class.forName("com.mysql.jdbc.Driver");
					System.out.println("Driver loaded successfully");
					conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", System.getenv("DB_USER"), System.getenv("DB_PASSWORD"));
					System.out.println("Connection build");
					// The row is found by the name and this user.
					PreparedStatement stmt = conn.prepareStatement("select * from phoneno where name=? and user=?",
							ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
					System.out.println("statement created");

					stmt.setString(1, name);
					stmt.setString(2, username);
					ResultSet rs = stmt.executeQuery();

					System.out.println("ResultSet created");
					// Only the first row the query returns is deleted, and p_al loses the same
					// index only after that delete succeeds.
					if (rs.next()) {
						rs.deleteRow();
						p_al.remove(r);
						tm.fireTableDataChanged();
					} else {
						System.out.println("user not found");
					}
					conn.close();

				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a failed connection, is printed and reported with a
					// dialog; the list and table are left unchanged.
					JOptionPane.showMessageDialog(this, "number not deleted");
				}
			}

		}
	}

	private void bt2ActionPerformed(ActionEvent evt) {
		int r = tb2.getSelectedRow();
		if (r == -1) {
			JOptionPane.showMessageDialog(this, "select any user first ");
		} else {
			String name = p_al.get(r).name;
			String phone = p_al.get(r).phoneno;
			// AddPhoneNo receives the username, the number and the name, in that order.
			new AddPhoneNo(username,phone,name);
			dispose();

		}
	}

	/**
	 * Opens a message window for the selected contact, passing the number, the username and the
	 * name, in that order.
	 */
	private void bt3ActionPerformed(ActionEvent evt) {
		int r = tb2.getSelectedRow();
		if (r == -1) {
			JOptionPane.showMessageDialog(this, "select any user first ");
		} else {
			new message(p_al.get(r).phoneno,username,p_al.get(r).name);
		}
	}

	/**
	 * Opens the window for a sample user.
	 */
	public static void main(String args[]) {
		new showphone("demo_user");
	}

	// Variables declaration 
	private JButton bt1;
	private JButton bt2;
	private JButton bt3;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JTable tb2;
	// End of variables declaration

	class MyTableModel extends AbstractTableModel {
		/**
		 * Header text by column index, read by getColumnName.
		 */
		String title[] = { "Name", "Phone number" };

		@Override
		public int getRowCount() {
			return p_al.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (columnIndex == 0) {
				return p_al.get(rowIndex).name;
			} else if (columnIndex == 1) {
				return p_al.get(rowIndex).phoneno;
			}
			// Any column other than 0 or 1 yields null.
			return null;
		}
		/**
		 * Only indexes 0 and 1 exist in title, matching the two columns that getColumnCount
		 * reports.
		 */
		public String getColumnName(int columnIndex) {
			return title[columnIndex];
		}
	}
	/**
	 * One row of the table. The constructor takes the number first and then the name, the reverse
	 * of the field order.
	 */
	class phone {
		String name;
		String phoneno;

		public phone(String phone, String name) {
			this.name = name;
			this.phoneno = phone;
		}
	}
}
