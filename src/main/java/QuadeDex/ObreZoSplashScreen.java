/*
 * Shows an undecorated AWT window, 300 by 220, holding a large "ObreZo" label. Only the
 * Frame-owner constructor runs initialize, which lays out the label and attaches a handler that
 * disposes the window on a closing event.
 */
package QuadeDex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.WindowEvent;

public class ObreZoSplashScreen extends Window
{
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private Label ivjLabel1 = null;

class IvjEventHandler implements java.awt.event.WindowListener 
{
	public void windowActivated(java.awt.event.WindowEvent e) {;};
	public void windowClosed(java.awt.event.WindowEvent e) {;};
	public void windowClosing(java.awt.event.WindowEvent e) 
	{
		if (e.getSource() == ObreZoSplashScreen.this)
			connEtoC1(e);
	};
	public void windowDeactivated(java.awt.event.WindowEvent e) {;};
	public void windowDeiconified(java.awt.event.WindowEvent e) {;};
	public void windowIconified(java.awt.event.WindowEvent e) {;};
	public void windowOpened(java.awt.event.WindowEvent e) {;};
};

public ObreZoSplashScreen(Frame owner)
{
	super(owner);
	initialize();
}

public ObreZoSplashScreen(Window owner)
{
	super(owner);
}

private void connEtoC1(WindowEvent arg1)
{
	try
	{
		this.dispose();
	} catch (Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}

private Label getLabel1()
{
	if (ivjLabel1 == null)
	{
		try
		{
			ivjLabel1 = new Label();
			ivjLabel1.setName("Label1");
			ivjLabel1.setFont(new java.awt.Font("dialog", Font.PLAIN, 48));
			ivjLabel1.setText("ObreZo");
			ivjLabel1.setBackground(Color.red);
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjLabel1;
}

private void handleException(Throwable exception)
{
}

private void initConnections() throws Exception
{
	this.addWindowListener(ivjEventHandler);
}

private void initialize()
{
	try
	{
		this.setName("ObreZoSplashScreen");
		this.setLayout(new BorderLayout());
		// Color(255, 255, 0) is full red plus full green, which gives yellow.
		this.setBackground(new Color(255, 255, 0));
		this.setSize(300, 220);
		// The label is the only component and sits in CENTER, so it stretches over the whole
		// window and its red background covers that area.
		this.add(getLabel1(), BorderLayout.CENTER);
		initConnections();
	} catch (Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}

public static void main(String args[])
{
	try
	{
		ObreZoSplashScreen aObreZoSplashScreen;
		aObreZoSplashScreen = new ObreZoSplashScreen(new Frame());
		aObreZoSplashScreen.addWindowListener(new java.awt.event.WindowAdapter() { public void windowClosing(java.awt.event.WindowEvent e) { System.exit(0); }; });
		// A plain Window is not modal, so setVisible returns at once and main ends while the
		// window stays open. Closing it runs both this exit listener and the class's dispose
		// handler.
		aObreZoSplashScreen.setVisible(true);
	} catch (Throwable exception)
	{
		System.err.println("Exception occurred in main() of java.awt.Window");
		exception.printStackTrace(System.out);
	}
}
}
