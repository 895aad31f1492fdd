/*
 * Shows a message dialog: the constructor lays out one bold label per message line above a single
 * OK button, sizes and positions the window, then shows it. Since it is shown from inside the
 * constructor, a modal box makes the constructor block until the user dismisses it. Clicking OK
 * reaches actionPerformed, which hides and disposes the dialog.
 */
package valdenia.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AlertBox
extends JDialog
implements ActionListener {

	//*****************************************************************
	//ATTRIBUTES
	//*****************************************************************

	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final String SPACE = "  ";

	private JButton okButton;
	private JPanel textPanel;
	private JPanel buttonPanel;

	//*****************************************************************
	//CONSTRUCTORS
	//*****************************************************************

	public AlertBox(JFrame frame, String message[]) {
		// The one-argument form is always modal, titled "Attention!" and centred.
		this(frame, "Attention!", true, message);
	}

	public AlertBox(JFrame frame, String title, boolean modal, String message[]) {
		this(frame, title, modal, message, CENTER);
	}

	public AlertBox(JFrame frame, String title, boolean modal, String message[], int alignment) {
		super(frame, title, modal);
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		c.setBackground(Color.lightGray);

		textPanel = new JPanel();
		// Zero rows with one column stacks the labels vertically, one per array entry; an empty
		// array leaves only the button, and a null array throws at message.length.
		textPanel.setLayout(new GridLayout(0, 1));
		// map this class's alignment constants to Swing's label alignment
		int a = (alignment == LEFT) ? JLabel.LEFT : JLabel.CENTER;
		for(int i = 0; i < message.length; i++) {
			// Each line is padded with SPACE on both sides, so "Hi" becomes "  Hi  " and text does
			// not touch the dialog edges.
			JLabel label = new JLabel(
				new StringBuffer()
					.append(SPACE)
					.append(message[i])
					.append(SPACE)
				.toString(),
				a
			);
			label.setFont(new Font("Serif", Font.BOLD, 13));
			textPanel.add(label);
		}

		okButton = new JButton(SPACE + "OK" + SPACE);
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(okButton);

		c.add("Center", textPanel);
		c.add("South", buttonPanel);
		// Packing must come before setLocation, because getWidth is only the real width once the
		// layout has been sized.
		pack();

		// Centres horizontally and puts the top edge 100 pixels above mid-screen; a
		// 1920-pixel-wide screen and a 300-pixel dialog give x = 960 - 150 = 810.
		setLocation(
			(
				Toolkit.getDefaultToolkit().getScreenSize().width / 2
			) - (
				this.getWidth() / 2
			),
			Toolkit.getDefaultToolkit().getScreenSize().height / 2 - 100
		);
		setVisible(true);
	}

	//*****************************************************************
	//ACTIONPERFORMED METHOD
	//*****************************************************************

	public void actionPerformed(ActionEvent evt) {
		// Only the OK button's action command closes the box.
		if ("OK".equals(evt.getActionCommand())) {
			setVisible(false);
			dispose();
		}
	}

	//*****************************************************************
	//END
	//*****************************************************************

}
