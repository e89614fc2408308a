/*
 * Shows rows of the templates table in a two-column Swing table and lets the user pick one to
 * edit. The constructor builds the widgets around the shared table model, sizes the window, and
 * starts a background thread that fills t_al from the database. The model reads t_al directly, so
 * the table stays empty until the loader calls fireTableDataChanged. The Edit button uses the
 * selected row index as an index into t_al and passes that row's text, category and id to
 * Addtemplates before disposing this window.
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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Lists the saved templates and opens the selected one in Addtemplates to edit it.
 */
public class Showtemplate extends JFrame {

	/**
	 * Shared by the loader thread and the table model. Table row r is t_al.get(r), so rows appear
	 * in the order the query returned them.
	 */
	ArrayList<template> t_al;
	MyTableModel tm;

	public Showtemplate() {
		t_al = new ArrayList<template>();
		// Must exist before initComponents, which installs it on the table, because
		// JTable.setModel rejects null.
		tm = new MyTableModel();
		initComponents();
		int width = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
		int height = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
		// The setBounds call overrides the size pack chose. Example: on a 1920x1080 screen the
		// window sits at x=640, y=0 and is 640 wide by 880 tall.
		setBounds(width / 3, 0, (width / 3), height - 200);
		setVisible(true);
		getContentPane().setBackground(Color.white);
		// Running the query off the event thread lets the window appear at once; rows show up when
		// the loader finishes.
		Thread th = new Thread(new data());
		th.start();
	}

	/**
	 * Loads every templates row into t_al, then refreshes the table.
	 */
	class data implements Runnable {

		@Override
		public void run() {
			try {
				Class.forName("com.mysql.jdbc.Driver");
				Connection conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", System.getenv("DB_USER"), System.getenv("DB_PASSWORD"));
				PreparedStatement stmt = conn.prepareStatement("select * from templates");
				ResultSet rs = stmt.executeQuery();
				while (rs.next()) {
					t_al.add(new template(rs.getInt("id"), rs.getString("category"), rs.getString("template")));
				}
				// Without this notification the table keeps the row count it read before loading,
				// which was zero.
				tm.fireTableDataChanged();
				conn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initComponents() {

		jScrollPane1 = new JScrollPane();
		tb1 = new JTable();
		jLabel1 = new JLabel();
		bt1 = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// With no layout manager, each component shows only where its own setBounds places it.
		getContentPane().setLayout(null);

		tb1.setModel(tm);
		jScrollPane1.setViewportView(tb1);

		getContentPane().add(jScrollPane1);
		jScrollPane1.setBounds(30, 40, 362, 275);

		jLabel1.setFont(new Font("Serif", 1, 14)); // NOI18N
		jLabel1.setForeground(new Color(0, 0, 102));
		jLabel1.setText("View Templates");
		getContentPane().add(jLabel1);
		jLabel1.setBounds(170, 10, 160, 20);

		bt1.setFont(new Font("Serif", 1, 14)); // NOI18N
		bt1.setForeground(new Color(0, 0, 102));
		bt1.setIcon(new ImageIcon(getClass().getResource("/images/Edit icon 1.png"))); // NOI18N
		bt1.setText("Edit");
		bt1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bt1ActionPerformed(evt);
			}
		});
		getContentPane().add(bt1);
		bt1.setBounds(40, 340, 140, 50);

		pack();
	}

	/**
	 * Hands the selected template, category and id to Addtemplates, then closes this window.
	 */
	private void bt1ActionPerformed(ActionEvent evt) {
		int r = tb1.getSelectedRow();
		// getSelectedRow returns -1 when no row is selected.
		if (r == -1) {
			JOptionPane.showMessageDialog(this, "select any template first");
		} else {
			// No row sorter is installed, so the view row r is also the model row and indexes t_al
			// directly.
			template t = t_al.get(r);
			new Addtemplates(t.template, t.category, t.id);
			dispose();
		}
	}

	public static void main(String args[]) {
		new Showtemplate();
	}

	// Variables declaration
	private JButton bt1;
	private JLabel jLabel1;
	private JScrollPane jScrollPane1;
	private JTable tb1;
	// End of variables declaration

	class MyTableModel extends AbstractTableModel {
		/**
		 * Headers for columns 0 and 1, matching the fixed column count of 2.
		 */
		String title[] = { "Category", "Template" };

		@Override
		public int getRowCount() {
			return t_al.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Column 0 is the category; any other index falls through to the template text.
			if (columnIndex == 0) {
				return t_al.get(rowIndex).category;
			}
			return t_al.get(rowIndex).template;
		}

		public String getColumnName(int columnIndex) {
			return title[columnIndex];
		}
	}

	/**
	 * Holds one templates row; id is kept only to hand to Addtemplates for editing.
	 */
	class template {
		int id;
		String category;
		String template;

		public template(int id, String category, String template) {
			this.id = id;
			this.category = category;
			this.template = template;
		}
	}
}
